package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * One listener class serves three inputs. Mode 0 is the email field, 1 the phone field and any
 * other value the code field. Returning true consumes the key.
 */
public final class LoginKeyListener implements View.OnKeyListener {
    public final int mode;
    public final LoginFragment fragment;

    public LoginKeyListener(LoginFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (mode) {
            case 0:
                return LoginFragment.onEmailKey(fragment, view, keyCode, keyEvent);
            case 1:
                return LoginFragment.onPhoneKey(fragment, view, keyCode, keyEvent);
            default:
                return LoginFragment.onCodeKey(fragment, view, keyCode, keyEvent);
        }
    }
}
