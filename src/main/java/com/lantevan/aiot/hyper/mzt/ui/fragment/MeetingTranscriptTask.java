/*
 * Defers one of two MeetingDetailTranscriptFragment actions so it can be posted as a Runnable.
 * Mode 0 runs invokeReset, and any other mode runs invokeUpdate on the same fragment.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

public final class MeetingTranscriptTask implements Runnable {
    public final int mode;
    public final MeetingDetailTranscriptFragment fragment;

    public MeetingTranscriptTask(MeetingDetailTranscriptFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MeetingDetailTranscriptFragment.invokeReset(fragment);
                break;
            default:
                MeetingDetailTranscriptFragment.invokeUpdate(fragment);
                break;
        }
    }
}
