/*
 * Listener attached to a dual-end recognizer's events. It carries the session token and speaking
 * side captured when that recognizer was built, and passes them with each event to the service's
 * handler, which drops events from stale sessions.
 */
package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;

public final class TranslationEventListener implements EventHandler {
    public final int index;
    public final int kind;
    public final SpeechTranslateDualEndService service;
    public final long translateTime;

    public TranslationEventListener(SpeechTranslateDualEndService speechTranslateDualEndService, long translateTime, int index, int kind) {
        this.kind = kind;
        this.service = speechTranslateDualEndService;
        this.translateTime = translateTime;
        this.index = index;
    }

    @Override
    public final void onEvent(Object sender, Object eventArgs) {
        // Kind 0 is registered on recognizing and reaches the interim handler; any other kind,
        // such as 1 on recognized, reaches the final handler.
        switch (this.kind) {
            case 0:
                this.service.onTranslatingResult(this.translateTime, this.index, sender, (TranslationRecognitionEventArgs) eventArgs);
                return;
            default:
                this.service.onTranslatedSpeech(this.translateTime, this.index, sender, (TranslationRecognitionEventArgs) eventArgs);
                return;
        }
    }
}
