// Stand-in for the cloud speech SDK (see README): audio in/out. What a recognizer "hears" is the next unheard line of the file named by -Dstubs.speech.input.
package com.microsoft.cognitiveservices.speech.audio;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AudioConfig implements AutoCloseable {
    // One cursor for the whole JVM: each line is heard once. A new input file starts over.
    private static String source;
    private static int consumed;
    private volatile boolean closed;

    public static AudioConfig fromDefaultMicrophoneInput() {
        return new AudioConfig();
    }

    public static AudioConfig fromStreamInput(AudioInputStream stream) {
        return new AudioConfig();
    }

    public static AudioConfig fromDefaultSpeakerOutput() {
        return new AudioConfig();
    }

    /** Waits for the next non-blank input line; null once this config is closed or stop says so. */
    public String nextLine(BooleanSupplier stop) {
        while (!closed && !stop.getAsBoolean()) {
            String line = take();
            if (line != null) {
                return line;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private static synchronized String take() {
        String file = System.getProperty("stubs.speech.input");
        if (file == null) {
            return null;
        }
        if (!file.equals(source)) {
            source = file;
            consumed = 0;
        }
        try {
            // Read again each time, so lines appended while running are heard.
            List<String> lines = Files.readAllLines(Path.of(file), StandardCharsets.UTF_8);
            while (consumed < lines.size()) {
                String line = lines.get(consumed++).trim();
                if (!line.isEmpty()) {
                    return line;
                }
            }
        } catch (Exception e) {
            // no input file yet: nothing heard
        }
        return null;
    }

    @Override
    public void close() {
        closed = true;
    }
}
