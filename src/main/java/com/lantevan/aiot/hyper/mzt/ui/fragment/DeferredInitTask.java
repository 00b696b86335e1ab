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
                SendCodeResultCallback.runDeferred((SendCodeResultCallback) this.target);
                break;
            case 1:
                LoginResultCallback.runDeferred((LoginResultCallback) this.target);
                break;
            case 2:
                ResendCountdown.runDeferred((ResendCountdown) this.target);
                break;
            default:
                MeetingDetailAudioContent.runDeferred((MeetingDetailAudioContent) this.target);
                break;
        }

    }
}
