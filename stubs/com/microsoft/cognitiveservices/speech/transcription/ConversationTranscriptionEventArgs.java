// Stand-in for the cloud speech SDK (see README): a transcribing/transcribed event.
package com.microsoft.cognitiveservices.speech.transcription;

public final class ConversationTranscriptionEventArgs {
    private final ConversationTranscriptionResult result;

    ConversationTranscriptionEventArgs(ConversationTranscriptionResult result) {
        this.result = result;
    }

    public ConversationTranscriptionResult getResult() {
        return result;
    }
}
