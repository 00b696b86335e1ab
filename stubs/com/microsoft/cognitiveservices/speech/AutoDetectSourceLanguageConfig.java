// Stand-in for the cloud speech SDK (see README): the languages a recognizer may hear (any line is taken as heard).
package com.microsoft.cognitiveservices.speech;

import java.util.List;

public final class AutoDetectSourceLanguageConfig {
    private AutoDetectSourceLanguageConfig() {
    }

    public static AutoDetectSourceLanguageConfig fromLanguages(List<String> languages) {
        return new AutoDetectSourceLanguageConfig();
    }
}
