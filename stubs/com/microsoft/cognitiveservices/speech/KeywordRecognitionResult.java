// Stand-in for the cloud speech SDK (see README): the result of keyword spotting.
package com.microsoft.cognitiveservices.speech;

public final class KeywordRecognitionResult extends RecognitionResult {
    KeywordRecognitionResult(ResultReason reason, String text) {
        super(reason, text);
    }
}
