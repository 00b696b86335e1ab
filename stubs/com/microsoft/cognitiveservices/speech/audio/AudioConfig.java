// Stand-in for the cloud speech SDK (see README): audio in/out. What a recognizer "hears" is the next unheard line of the file named by -Dstubs.speech.input.
package com.microsoft.cognitiveservices.speech.audio;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class AudioConfig implements AutoCloseable {
    // One cursor per input file for the whole JVM: each line is heard once. A config hears the file
    // named when it was opened.
    private static final Map<String, Integer> consumed = new HashMap<>();
    private final String file = System.getProperty("stubs.speech.input");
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
            String line = take(file);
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

    private static synchronized String take(String file) {
        if (file == null) {
            return null;
        }
        try {
            // Read again each time, so lines appended while running are heard.
            List<String> lines = Files.readAllLines(Path.of(file), StandardCharsets.UTF_8);
            int next = consumed.getOrDefault(file, 0);
            while (next < lines.size()) {
                String line = lines.get(next++).trim();
                consumed.put(file, next);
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
