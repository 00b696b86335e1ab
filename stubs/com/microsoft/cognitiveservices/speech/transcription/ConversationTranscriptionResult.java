// Stand-in for the cloud speech SDK (see README): a transcription result: the heard text and who said it.
package com.microsoft.cognitiveservices.speech.transcription;

import com.microsoft.cognitiveservices.speech.RecognitionResult;
import com.microsoft.cognitiveservices.speech.ResultReason;

public final class ConversationTranscriptionResult extends RecognitionResult {
    private final String speakerId;

    ConversationTranscriptionResult(ResultReason reason, String text, String speakerId) {
        super(reason, text);
        this.speakerId = speakerId;
    }

    public String getSpeakerId() {
        return speakerId;
    }
}
