// Stand-in for the cloud speech SDK (see README): continuous translation of the heard lines; "hello [zh-CN] 你好" is "hello" translated to zh-CN as "你好".
// A recognizer hears the lines with no tag or a tag for one of its target languages, and leaves the others for the recognizer they are meant for.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TranslationRecognizer extends Recognizer {
    private static final Pattern TAG = Pattern.compile("\\[([^\\]]+)\\]([^\\[]*)");
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    private final SpeechTranslationConfig config;

    public TranslationRecognizer(SpeechTranslationConfig config, AudioConfig audioConfig) {
        super(audioConfig);
        this.config = config;
    }

    public Future<Void> startContinuousRecognitionAsync() {
        return startLoop((text, done) -> (done ? recognized : recognizing).fireEvent(this, new TranslationRecognitionEventArgs(
                new TranslationRecognitionResult(done ? ResultReason.TranslatedSpeech : ResultReason.TranslatingSpeech, speech(text), translate(text)))));
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        return stopLoop();
    }

    @Override
    protected boolean hears(String line) {
        Matcher m = TAG.matcher(line);
        boolean tagged = false;
        while (m.find()) {
            tagged = true;
            for (String language : config.targetLanguages) {
                if (sameLanguage(m.group(1).trim(), language)) {
                    return true;
                }
            }
        }
        return !tagged;
    }

    /** Each target language gets the text tagged with it (exactly, else by the part before '-'), or the spoken text. */
    private Map<String, String> translate(String line) {
        Map<String, String> translations = new LinkedHashMap<>();
        for (String language : config.targetLanguages) {
            String text = null;
            for (Matcher m = TAG.matcher(line); m.find(); ) {
                String tag = m.group(1).trim();
                if (tag.equalsIgnoreCase(language)) {
                    text = m.group(2);
                    break;
                }
                if (text == null && sameLanguage(tag, language)) {
                    text = m.group(2);
                }
            }
            translations.put(language, text == null ? speech(line) : text.trim());
        }
        return translations;
    }

    /** A tag and a language are the same language when the parts before '-' match. */
    private static boolean sameLanguage(String tag, String language) {
        return tag.split("-")[0].equalsIgnoreCase(language.split("-")[0]);
    }
}
