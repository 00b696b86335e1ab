package com.lantevan.aiot.hyper.mzt.ui.fragment;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.service.Http;

/**
 * SendCode result for continue and resend: the continue button comes back, and a sent code opens
 * the verification panel for the account (a failed resend only re-enables resend).
 */
class SendCodeResultCallback extends Http.SendCodeCallback {
    final LoginFragment fragment;
    final String account;
    private boolean sent;

    public SendCodeResultCallback(LoginFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    public static void invokeShowResult(SendCodeResultCallback task) {
        task.showResult();
    }

    private void showResult() {
        if (this.sent) {
            this.fragment.showVerification(this.account);
        } else {
            this.fragment.renderVerify();
        }
    }

    @Override
    public void run(boolean sent) {
        this.sent = sent;
        MainActivity.INSTANCE.runOnUiThread(new LoginButtonTask(this.fragment, this.fragment.getString(R.string.login_continue), true, 0));
        MainActivity.INSTANCE.runOnUiThread(new DeferredTask(this, 0));
    }
}
