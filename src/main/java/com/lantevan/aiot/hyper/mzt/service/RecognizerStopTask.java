/*
 * Runs one service's recognizer shutdown off the caller's thread. Each translate service builds
 * this task with the audio config and recognizer it has just detached, plus its own kind, and
 * run() forwards them to that service's static stop method.
 */
package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;

public final class RecognizerStopTask implements Runnable {
    public final AudioConfig audioConfig;
    public final int kind;
    public final TranslationRecognizer recognizer;

    public RecognizerStopTask(AudioConfig audioConfig, TranslationRecognizer translationRecognizer, int kind) {
        this.kind = kind;
        this.audioConfig = audioConfig;
        this.recognizer = translationRecognizer;
    }

    @Override
    public final void run() {
        // Kind 0 is the dual-end service and 1 the single translate service; any other value is
        // the video service.
        switch (this.kind) {
            case 0:
                SpeechTranslateDualEndService.stopTranslateRecognizer(this.audioConfig, this.recognizer);
                return;
            case 1:
                SpeechTranslateService.stopRecognizer(this.audioConfig, this.recognizer);
                return;
            default:
                SpeechVideoTranslateService.stopRecognizer(this.audioConfig, this.recognizer);
                return;
        }
    }
}
