// Stand-in for the cloud speech SDK (see README): continuous transcription of the heard lines; "Guest-2: thanks" is "thanks" said by Guest-2, a line without a speaker is said by Guest-1.
package com.microsoft.cognitiveservices.speech.transcription;

import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageConfig;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConversationTranscriber extends Recognizer {
    private static final Pattern SPEAKER = Pattern.compile("([^\\s:]+):(.*)");
    public final EventHandlerImpl<ConversationTranscriptionEventArgs> transcribing = new EventHandlerImpl<>();
    public final EventHandlerImpl<ConversationTranscriptionEventArgs> transcribed = new EventHandlerImpl<>();

    public ConversationTranscriber(SpeechConfig speechConfig, AutoDetectSourceLanguageConfig languageConfig, AudioConfig audioConfig) {
        super(audioConfig);
    }

    public Future<Void> startTranscribingAsync() {
        return startLoop((text, done) -> {
            Matcher speaker = SPEAKER.matcher(text);
            boolean named = speaker.matches();
            (done ? transcribed : transcribing).fireEvent(this, new ConversationTranscriptionEventArgs(new ConversationTranscriptionResult(
                    done ? ResultReason.RecognizedSpeech : ResultReason.RecognizingSpeech, speech(named ? speaker.group(2) : text), named ? speaker.group(1) : "Guest-1")));
        });
    }

    public Future<Void> stopTranscribingAsync() {
        return stopLoop();
    }
}
