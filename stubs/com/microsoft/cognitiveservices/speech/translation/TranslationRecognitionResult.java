// Stand-in for the cloud speech SDK (see README): a translation result: the heard text and its translation per target language.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.RecognitionResult;
import com.microsoft.cognitiveservices.speech.ResultReason;

import java.util.Map;

public final class TranslationRecognitionResult extends RecognitionResult {
    private final Map<String, String> translations;

    TranslationRecognitionResult(ResultReason reason, String text, Map<String, String> translations) {
        super(reason, text);
        this.translations = translations;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}
