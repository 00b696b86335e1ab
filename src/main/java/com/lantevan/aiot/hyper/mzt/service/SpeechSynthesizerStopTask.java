package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

/**
 * Runs synthesizer cleanup on its own thread, because stopping blocks. kind 0 selects the
 * dual-end service's stop method, any other value the single service's.
 */
public final class SpeechSynthesizerStopTask implements Runnable {
    public final AudioConfig audioConfig;
    public final int kind;
    public final SpeechSynthesizer synthesizer;

    public SpeechSynthesizerStopTask(AudioConfig audioConfig, SpeechSynthesizer speechSynthesizer, int kind) {
        this.kind = kind;
        this.audioConfig = audioConfig;
        this.synthesizer = speechSynthesizer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SpeechTranslateDualEndService.stopSynthesizer(this.audioConfig, this.synthesizer);
                return;
            default:
                SpeechTranslateService.stopSynthesizer(this.audioConfig, this.synthesizer);
                return;
        }
    }
}
