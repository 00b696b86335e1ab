package com.lantevan.aiot.hyper.mzt.ui.fragment;

/**
 * Carries a text and an enabled flag to a LoginFragment. Mode 0 calls applyContinueButton, and any
 * other mode calls applyVerifyButton.
 */
public final class LoginButtonTask implements Runnable {
    public final int mode;
    public final LoginFragment fragment;
    public final String text;
    public final boolean enabled;

    public LoginButtonTask(LoginFragment fragment, String text, boolean enabled, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.text = text;
        this.enabled = enabled;
    }

    public void run() {
        switch (mode) {
            case 0:
                LoginFragment.applyContinueButton(fragment, text, enabled);
                break;
            default:
                LoginFragment.applyVerifyButton(fragment, text, enabled);
                break;
        }
    }
}
