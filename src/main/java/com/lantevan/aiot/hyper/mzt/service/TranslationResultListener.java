package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;

/**
 * Binds a recognizer event to the single translate service together with the session token
 * captured at start. index is the speaking side.
 */
public final class TranslationResultListener implements EventHandler {
    public final int index;
    public final int kind;
    public final long translateTime;

    public TranslationResultListener(int index, long translateTime, int kind) {
        this.kind = kind;
        this.translateTime = translateTime;
        this.index = index;
    }

    @Override
    public final void onEvent(Object sender, Object eventArgs) {
        // Kind 0 is for the recognizing event; any other value is for recognized.
        switch (this.kind) {
            case 0:
                SpeechTranslateService.onTranslatingResult(this.translateTime, this.index, sender, (TranslationRecognitionEventArgs) eventArgs);
                return;
            default:
                SpeechTranslateService.onTranslatedSpeech(this.translateTime, this.index, sender, (TranslationRecognitionEventArgs) eventArgs);
                return;
        }
    }
}
