// Stand-in for the cloud speech SDK (see README): microphone processing flags (no effect on text input).
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioProcessingOptions {
    private AudioProcessingOptions() {
    }

    public static AudioProcessingOptions create(int flags) {
        return new AudioProcessingOptions();
    }
}
