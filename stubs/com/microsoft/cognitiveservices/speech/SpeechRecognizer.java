// Stand-in for the cloud speech SDK (see README): single-shot speech recognition of the next heard line; a pause (blank line) is NoMatch, as after the service's silence timeout.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.util.concurrent.Future;

public final class SpeechRecognizer extends Recognizer {
    public SpeechRecognizer(SpeechConfig speechConfig, AutoDetectSourceLanguageConfig languageConfig, AudioConfig audioConfig) {
        super(audioConfig);
    }

    public Future<SpeechRecognitionResult> recognizeOnceAsync() {
        return async(() -> {
            String line = hear();
            return line == null || line.isEmpty()
                    ? new SpeechRecognitionResult(ResultReason.NoMatch, "")
                    : new SpeechRecognitionResult(ResultReason.RecognizedSpeech, speech(line));
        });
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        return stopLoop();
    }
}
