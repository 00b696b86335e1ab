package com.lantevan.aiot.hyper.mzt.ui.fragment;

/**
 * Carries a text and an enabled flag to a LoginFragment. Mode 0 calls applyLoginText, and any
 * other mode calls applyLoginStatus.
 */
public final class LoginDelayedTask implements Runnable {
    public final int mode;
    public final LoginFragment fragment;
    public final String text;
    public final boolean enabled;

    public LoginDelayedTask(LoginFragment fragment, String text, boolean enabled, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.text = text;
        this.enabled = enabled;
    }

    public void run() {
        switch (mode) {
            case 0:
                LoginFragment.applyLoginText(fragment, text, enabled);
                break;
            default:
                LoginFragment.applyLoginStatus(fragment, text, enabled);
                break;
        }
    }
}
