// Stand-in for the cloud speech SDK (see README): the result of one speech recognition.
package com.microsoft.cognitiveservices.speech;

public final class SpeechRecognitionResult extends RecognitionResult {
    SpeechRecognitionResult(ResultReason reason, String text) {
        super(reason, text);
    }
}
