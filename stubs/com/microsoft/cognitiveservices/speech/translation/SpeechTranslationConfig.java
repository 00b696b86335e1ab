// Stand-in for the cloud speech SDK (see README): the languages of a translation.
package com.microsoft.cognitiveservices.speech.translation;

import java.util.ArrayList;
import java.util.List;

public final class SpeechTranslationConfig {
    final List<String> targetLanguages = new ArrayList<>();

    private SpeechTranslationConfig() {
    }

    public static SpeechTranslationConfig fromAuthorizationToken(String token, String region) {
        return new SpeechTranslationConfig();
    }

    public void setSpeechRecognitionLanguage(String language) {
        // The heard lines are text already; the spoken part is whatever precedes the first tag.
    }

    public void addTargetLanguage(String language) {
        targetLanguages.add(language);
    }
}
