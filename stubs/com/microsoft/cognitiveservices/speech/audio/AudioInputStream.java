// Stand-in for the cloud speech SDK (see README): an audio input stream; recognizers fed by one hear the input lines.
package com.microsoft.cognitiveservices.speech.audio;

public class AudioInputStream {
    AudioInputStream() {
    }

    public static PushAudioInputStream createPushStream() {
        return new PushAudioInputStream();
    }
}
