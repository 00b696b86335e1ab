/*
 * Routes conversation transcription events to static handlers in SpeechTranscribeService, choosing
 * the handler by the kind fixed at construction.
 */
package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.transcription.ConversationTranscriptionEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;

public final class ConversationTranscriptionHandler implements EventHandler {
    public final int kind;

    public ConversationTranscriptionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onEvent(Object sender, Object eventArgs) {
        int kind = this.kind;
        // Event arguments of any other type make this cast throw.
        ConversationTranscriptionEventArgs conversationTranscriptionEventArgs = (ConversationTranscriptionEventArgs) eventArgs;
        // Kind 0 goes to the transcribing handler; every other value, not only 1, goes to the
        // recognized-speech handler.
        switch (kind) {
            case 0:
                SpeechTranscribeService.handleTranscribing(sender, conversationTranscriptionEventArgs);
                return;
            default:
                SpeechTranscribeService.handleRecognizedSpeech(sender, conversationTranscriptionEventArgs);
                return;
        }
    }
}
