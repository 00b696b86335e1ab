// Stand-in for the cloud speech SDK (see README): the service credentials of a recognizer or synthesizer.
package com.microsoft.cognitiveservices.speech;

public final class SpeechConfig {
    private SpeechConfig() {
    }

    public static SpeechConfig fromAuthorizationToken(String token, String region) {
        return new SpeechConfig();
    }
}
