// Stand-in for the cloud speech SDK (see README): keyword spotting: hears lines until one contains the model's keyword.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.util.Locale;
import java.util.concurrent.Future;

public final class KeywordRecognizer extends Recognizer {
    public KeywordRecognizer(AudioConfig audioConfig) {
        super(audioConfig);
    }

    public Future<KeywordRecognitionResult> recognizeOnceAsync(KeywordRecognitionModel model) {
        String keyword = model.keyword;
        return async(() -> {
            for (String line; (line = hear()) != null; ) {
                // Unlike the real SDK, which spots the keyword in audio through the model, this
                // stub matches the keyword as text within heard lines, ignoring case.
                if (line.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    return new KeywordRecognitionResult(ResultReason.RecognizedKeyword, keyword);
                }
            }
            return new KeywordRecognitionResult(ResultReason.Canceled, "");
        });
    }

    public Future<Void> stopRecognitionAsync() {
        return stopLoop();
    }
}
