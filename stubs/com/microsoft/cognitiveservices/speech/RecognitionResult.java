// Stand-in for the cloud speech SDK (see README): a recognition result: its reason and the heard text.
package com.microsoft.cognitiveservices.speech;

public class RecognitionResult {
    private final ResultReason reason;
    private final String text;

    protected RecognitionResult(ResultReason reason, String text) {
        this.reason = reason;
        this.text = text;
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }
}
