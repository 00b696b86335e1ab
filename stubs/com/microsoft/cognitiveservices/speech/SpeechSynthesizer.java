// Stand-in for the cloud speech SDK (see README): speech synthesis: "speaks" by printing `speaker: <text>` to stdout.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class SpeechSynthesizer implements AutoCloseable {
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCompleted = new EventHandlerImpl<>();

    public SpeechSynthesizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
    }

    public Future<SpeechSynthesisResult> StartSpeakingTextAsync(String text) {
        return Recognizer.async(() -> {
            System.out.println("speaker: " + text);
            SynthesisCompleted.fireEvent(this, new SpeechSynthesisEventArgs());
            return new SpeechSynthesisResult();
        });
    }

    public Future<Void> StopSpeakingAsync() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void close() {
    }
}
