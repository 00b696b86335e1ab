// Stand-in for the cloud speech SDK (see README): audio in/out. What a recognizer "hears" is the first unheard line it wants of the file named by -Dstubs.speech.input; a blank line is a pause.
// Microphone processing options are kept as given and applied to nothing: the input is text.
package com.microsoft.cognitiveservices.speech.audio;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

public final class AudioConfig implements AutoCloseable {
    // The lines heard of each input file, for the whole JVM: each line is heard once, by the first
    // recognizer that wants it. A config hears the file named when it was opened.
    private static final Map<String, BitSet> heard = new HashMap<>();
    private final String file = System.getProperty("stubs.speech.input");
    private volatile boolean closed;
    private AudioProcessingOptions options;

    public static AudioConfig fromDefaultMicrophoneInput(AudioProcessingOptions options) {
        AudioConfig config = new AudioConfig();
        config.options = options;
        return config;
    }

    public static AudioConfig fromStreamInput(AudioInputStream stream) {
        return new AudioConfig();
    }

    public static AudioConfig fromDefaultSpeakerOutput() {
        return new AudioConfig();
    }

    /** Waits for the first unheard input line that wanted takes ("" for a pause); null once this config is closed or stop says so. */
    public String nextLine(BooleanSupplier stop, Predicate<String> wanted) {
        while (!closed && !stop.getAsBoolean()) {
            String line = take(file, wanted);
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

    private static synchronized String take(String file, Predicate<String> wanted) {
        if (file == null) {
            return null;
        }
        try {
            // Read again each time, so lines appended while running are heard.
            List<String> lines = Files.readAllLines(Path.of(file), StandardCharsets.UTF_8);
            BitSet done = heard.computeIfAbsent(file, f -> new BitSet());
            for (int i = done.nextClearBit(0); i < lines.size(); i = done.nextClearBit(i + 1)) {
                String line = lines.get(i).trim();
                if (wanted.test(line)) {
                    done.set(i);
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
