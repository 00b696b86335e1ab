/*
 * Wraps one of four deferred calls as a Runnable, chosen by mode, so it can be posted and run
 * later. Modes 0, 1 and 2 each cast target to a different callback type, and every other mode
 * treats target as a MeetingDetailAudioContent.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final void run() {
        // The cast must match the mode. For example, mode 2 with a LoginResultCallback target
        // throws ClassCastException when run, not when the task is built.
        switch (mode) {
            case 0:
                SendCodeResultCallback.invokeShowResult((SendCodeResultCallback) this.target);
                break;
            case 1:
                LoginResultCallback.invokeToastCodeError((LoginResultCallback) this.target);
                break;
            case 2:
                ResendCountdown.invokeTick((ResendCountdown) this.target);
                break;
            default:
                MeetingDetailAudioContent.invokeRender((MeetingDetailAudioContent) this.target);
                break;
        }

    }
}
