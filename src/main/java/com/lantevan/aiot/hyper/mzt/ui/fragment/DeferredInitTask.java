package com.lantevan.aiot.hyper.mzt.ui.fragment;

/**
 * Runs a deferred step on a target chosen by mode. The target must match that mode's cast or run
 * throws ClassCastException. Any mode above 2 expects a MeetingDetailAudioContent.
 */
public final class DeferredInitTask implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredInitTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final void run() {
        switch (mode) {
            case 0:
                LoginFragment$4.runDeferred((LoginFragment$4) this.target);
                break;
            case 1:
                LoginFragment$6.runDeferred((LoginFragment$6) this.target);
                break;
            case 2:
                LoginFragment$7.runDeferred((LoginFragment$7) this.target);
                break;
            default:
                MeetingDetailAudioContent.runDeferred((MeetingDetailAudioContent) this.target);
                break;
        }

    }
}
