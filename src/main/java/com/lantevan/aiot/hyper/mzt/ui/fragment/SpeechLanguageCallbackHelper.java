package com.lantevan.aiot.hyper.mzt.ui.fragment;

/**
 * Hands the language picker's events to its callback: close, or the chosen language.
 */
public abstract class SpeechLanguageCallbackHelper {
    public static void close(SpeechLanguagesSelect.SpeechLanguageSelectCallback callback) {
        callback.close();
    }

    public static void selectLanguage(SpeechLanguagesSelect.SpeechLanguageSelectCallback callback, String text) {
        callback.selectLanguage(text);
    }
}
