package com.lantevan.aiot.hyper.mzt.ui.fragment;

/**
 * Hands the language picker's events to its callback: close, or the chosen language.
 */
public abstract class SpeechLanguageCallbackHelper {
    public static void bindSpeechLanguageCallback(SpeechLanguagesSelect.SpeechLanguageSelectCallback callback) {
        callback.close();
    }

    public static void bindSpeechLanguageText(SpeechLanguagesSelect.SpeechLanguageSelectCallback t, String text) {
        t.selectLanguage(text);
    }
}
