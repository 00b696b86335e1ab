package com.lantevan.aiot.hyper.mzt.ui.fragment;

/**
 * The resend countdown: one tick a second on the fragment's view until no seconds are left. A
 * countdown the fragment has dropped or replaced stops, and so does one whose view is gone.
 */
class ResendCountdown {
    final LoginFragment fragment;
    int seconds;

    public ResendCountdown(LoginFragment fragment, int seconds) {
        this.fragment = fragment;
        this.seconds = seconds;
    }

    public static void invokeTick(ResendCountdown task) {
        task.tick();
    }

    void schedule() {
        this.fragment.requireView().postDelayed(new DeferredTask(this, 2), 1000);
    }

    private void tick() {
        if (this.fragment.countdown != this || this.fragment.getView() == null) return;
        this.seconds--;
        // a full code keeps its verify (or verifying) button
        if (this.fragment.codeEditText.length() < LoginFragment.CODE_TEXT_IDS.length) this.fragment.renderVerify();
        if (this.seconds > 0) schedule();
    }
}
