/*
 * Inflates the banner layout, hands touches on its root to a ViewTouchDispatcher built with 2, and
 * attaches a BannerClickListener to the login view. The static helpers let other code open the
 * login screen through MainActivity's shared instance, or swallow a touch.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.ViewTouchDispatcher;

public class BannerFragment extends Fragment
{
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,   Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, so the fragment manager adds the view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_banner, container, false);

        rootView.setOnTouchListener(new ViewTouchDispatcher(2));

        rootView.findViewById(R.id.banner_login).setOnClickListener(new BannerClickListener());

        return rootView;
    }

    public static void showLogin(View view){
        MainActivity.INSTANCE.showLoginFragment();
    }

    // Swallows every touch so it does not reach the views below the banner
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }
}
