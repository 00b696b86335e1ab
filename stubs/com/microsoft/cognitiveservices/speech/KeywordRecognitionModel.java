// Stand-in for the cloud speech SDK (see README): a keyword model; the stand-in spots the keyword given with it in the heard lines.
package com.microsoft.cognitiveservices.speech;

import java.io.IOException;
import java.io.InputStream;

public final class KeywordRecognitionModel {
    final String keyword;

    private KeywordRecognitionModel(String keyword) {
        this.keyword = keyword;
    }

    public static KeywordRecognitionModel fromStream(InputStream stream, String keyword, boolean isCompressed) throws IOException {
        try (stream) {
            stream.readAllBytes();
        }
        return new KeywordRecognitionModel(keyword);
    }
}
