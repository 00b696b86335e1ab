// Stand-in for the cloud speech SDK (see README): continuous transcription of the heard lines, the speakers taking turns as Guest-1 and Guest-2.
package com.microsoft.cognitiveservices.speech.transcription;

import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageConfig;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.concurrent.Future;

public final class ConversationTranscriber extends Recognizer {
    public final EventHandlerImpl<ConversationTranscriptionEventArgs> transcribing = new EventHandlerImpl<>();
    public final EventHandlerImpl<ConversationTranscriptionEventArgs> transcribed = new EventHandlerImpl<>();

    public ConversationTranscriber(SpeechConfig speechConfig, AutoDetectSourceLanguageConfig languageConfig, AudioConfig audioConfig) {
        super(audioConfig);
    }

    public Future<Void> startTranscribingAsync() {
        return startLoop((text, done) -> (done ? transcribed : transcribing).fireEvent(this, new ConversationTranscriptionEventArgs(
                new ConversationTranscriptionResult(done ? ResultReason.RecognizedSpeech : ResultReason.RecognizingSpeech, speech(text), "Guest-" + (heard % 2 + 1)))));
    }

    public Future<Void> stopTranscribingAsync() {
        return stopLoop();
    }
}
