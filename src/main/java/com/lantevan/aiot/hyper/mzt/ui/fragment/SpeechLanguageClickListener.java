/*
 * One click listener class serves two screens. Mode 0 passes the click to
 * MeetingDetailTranscriptFragment.invokeEndViewClick, and any other mode passes it to
 * SpeechLanguagesSelect.invokeCloseCallback.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.view.View;

public final class SpeechLanguageClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SpeechLanguageClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // target is cast only when clicked, so a target that does not match its mode fails at
        // click time with ClassCastException.
        switch (mode) {
            case 0:
                MeetingDetailTranscriptFragment.invokeEndViewClick((MeetingDetailTranscriptFragment) target, view);
                break;
            default:
                SpeechLanguagesSelect.invokeCloseCallback((SpeechLanguagesSelect.SpeechLanguageSelectCallback)target, view);
                break;
        }

    }
}
