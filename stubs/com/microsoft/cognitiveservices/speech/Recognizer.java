// Stand-in for the cloud speech SDK (see README): what the recognizers share: they hear the input lines through their AudioConfig.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.BiConsumer;

public abstract class Recognizer implements AutoCloseable {
    private final AudioConfig audioConfig;
    private volatile boolean stopped;
    private Thread loop;

    protected Recognizer(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    /** The next heard line ("" for a pause), or null once stopped, closed or the audio config is closed. */
    protected String hear() {
        return audioConfig.nextLine(() -> stopped, this::hears);
    }

    /** Whether this recognizer hears a line or leaves it for another: every line here. */
    protected boolean hears(String line) {
        return true;
    }

    /** The spoken part of a line: the text before its first [language] tag. */
    protected static String speech(String line) {
        int tag = line.indexOf('[');
        return (tag < 0 ? line : line.substring(0, tag)).trim();
    }

    /** Runs work on a daemon thread. */
    protected static <T> Future<T> async(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        Thread thread = new Thread(task, "speech");
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    /** Continuous recognition: for each heard line, raise(prefix, false) word by word, then raise(line, true); pauses pass. */
    protected Future<Void> startLoop(BiConsumer<String, Boolean> raise) {
        loop = new Thread(() -> {
            for (String line; (line = hear()) != null; ) {
                if (line.isEmpty()) {
                    continue;
                }
                StringBuilder prefix = new StringBuilder();
                for (String word : line.split("\\s+")) {
                    prefix.append(prefix.length() == 0 ? "" : " ").append(word);
                    if (!word.endsWith("]")) {
                        raise.accept(prefix.toString(), false);
                    }
                }
                raise.accept(line, true);
            }
        }, "speech-loop");
        loop.setDaemon(true);
        loop.start();
        return CompletableFuture.completedFuture(null);
    }

    /** Stops hearing; the future completes once the continuous loop (if any) has ended. */
    protected Future<Void> stopLoop() {
        stopped = true;
        Thread thread = loop;
        return async(() -> {
            if (thread != null) {
                thread.join();
            }
            return null;
        });
    }

    @Override
    public void close() {
        stopped = true;
    }
}
