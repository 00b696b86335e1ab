/*
 * One touch listener class serves two views of a MeetingDetailAudioContent. Mode 0 sends touches
 * to onProgressTouch and any other mode sends them to onPanelTouch.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class MeetingAudioTouchListener implements View.OnTouchListener {
    public final int mode;
    public final MeetingDetailAudioContent content;

    public MeetingAudioTouchListener(MeetingDetailAudioContent content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The handler's boolean is returned unchanged, so the handler alone decides whether
        // Android treats the touch as consumed.
        switch(mode) {
            case 0:
                return MeetingDetailAudioContent.onProgressTouch(content, view, motionEvent);
            default:
                return MeetingDetailAudioContent.onPanelTouch(content, view, motionEvent);
        }
    }
}
