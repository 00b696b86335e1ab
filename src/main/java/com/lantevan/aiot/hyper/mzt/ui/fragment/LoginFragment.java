package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lantevan.aiot.hyper.mzt.R;

public class LoginFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return rootView;
    }

    public void init() {
    }

    public static boolean handleTouch(View view, MotionEvent event) {
        return true;
    }

    public static boolean handleTouchEvent(View view, MotionEvent event) {
        return true;
    }

    public static boolean onViewTouch(View view, MotionEvent event) {
        return true;
    }

    public static boolean onAccountKey(LoginFragment fragment, View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean onPasswordKey(LoginFragment fragment, View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean onCodeKey(LoginFragment fragment, View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static void applyLoginText(LoginFragment fragment, String text, boolean enabled) {
    }

    public static void applyLoginStatus(LoginFragment fragment, String text, boolean enabled) {
    }
}
