package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;

/**
 * Binds a recognizer event of a video call's push stream to its service. index is the speaking
 * side: 1 the other party, 2 this user.
 */
public final class VideoTranslationResultListener implements EventHandler {
    public final int index;
    public final int kind;
    public final SpeechVideoTranslateService service;

    public VideoTranslationResultListener(SpeechVideoTranslateService speechVideoTranslateService, int index, int kind) {
        this.kind = kind;
        this.service = speechVideoTranslateService;
        this.index = index;
    }

    @Override
    public final void onEvent(Object sender, Object eventArgs) {
        // Kind 0 is for the recognizing event; any other value is for recognized.
        switch (this.kind) {
            case 0:
                this.service.onTranslatingResult(this.index, sender, (TranslationRecognitionEventArgs) eventArgs);
                return;
            default:
                this.service.onTranslatedSpeech(this.index, sender, (TranslationRecognitionEventArgs) eventArgs);
                return;
        }
    }
}
