// Stand-in for the cloud speech SDK (see README): a stream the app pushes recorded audio into.
package com.microsoft.cognitiveservices.speech.audio;

public final class PushAudioInputStream extends AudioInputStream {
    PushAudioInputStream() {
    }

    public void write(byte[] data) {
        // The pushed audio is not analysed: recognizers on this stream hear the input lines.
    }
}
