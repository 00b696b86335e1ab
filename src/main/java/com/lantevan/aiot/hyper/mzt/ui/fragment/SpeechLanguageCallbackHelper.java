package com.lantevan.aiot.hyper.mzt.ui.fragment;

/**
 * Both methods have empty bodies, so calling them has no effect.
 */
public abstract class SpeechLanguageCallbackHelper {
    public static void bindSpeechLanguageCallback(SpeechLanguagesSelect.SpeechLanguageSelectCallback callback) {
    }

    public static void bindSpeechLanguageText(SpeechLanguagesSelect.SpeechLanguageSelectCallback t, String text) {
    }
}
