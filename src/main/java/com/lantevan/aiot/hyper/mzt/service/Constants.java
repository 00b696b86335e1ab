package com.lantevan.aiot.hyper.mzt.service;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide tables and timings. The maps keep insertion order, which is the order screens list them.
 */
public class Constants {
    // spoken app name (as the AI prompt in SpeechService lists it) -> package id
    public static final Map<String, String> APP_NAME_MAP = new LinkedHashMap<>();
    // package id -> display name, and package id -> store page, for the apps the home screen opens
    public static final Map<String, String> APP_PACKAGE_NAME_MAP = new LinkedHashMap<>();
    public static final Map<String, String> APP_PACKAGE_URL_MAP = new LinkedHashMap<>();
    // app languages
    public static final List<String> LANGUAGE_LIST = new ArrayList<>();
    public static final Map<String, String> LANGUAGE_MAP = new LinkedHashMap<>();
    public static final Map<String, Locale> LANGUAGE_LOCALE_MAP = new LinkedHashMap<>();
    // speech language tag -> display name
    public static final Map<String, String> SPEECH_LANGUAGE_MAP = new LinkedHashMap<>();

    // poll interval for incoming calls, and silence after which a dual-end turn ends (ms)
    public static final int VIDEO_WAIT_TIME = 3000;
    public static final int SPEECH_WAIT_TIME = 3000;
    public static final int TOAST_EXIT_TIME = Toast.LENGTH_SHORT;

    /**
     * Runs on every start of MainActivity. The maps are filled again as they are; the language list is
     * rebuilt, so it holds each language once.
     */
    public static void init() {
        String[][] apps = {
                {"google map", "com.google.android.apps.maps", "Google Maps"},
                {"instagram", "com.instagram.android", "Instagram"},
                {"x", "com.twitter.android", "X"},
                {"tiktok", "com.zhiliaoapp.musically", "TikTok"},
                {"rednote", "com.xingin.xhs", "RedNote"},
                {"facebook", "com.facebook.katana", "Facebook"},
                {"telegram", "org.telegram.messenger", "Telegram"},
                {"snapchat", "com.snapchat.android", "Snapchat"},
                {"youtube", "com.google.android.youtube", "YouTube"},
                {"uber", "com.ubercab", "Uber"},
        };
        for (String[] app : apps) {
            APP_NAME_MAP.put(app[0], app[1]);
            APP_PACKAGE_NAME_MAP.put(app[1], app[2]);
            APP_PACKAGE_URL_MAP.put(app[1], "https://play.google.com/store/apps/details?id=" + app[1]);
        }

        LANGUAGE_LIST.clear();
        LANGUAGE_LIST.add("en");
        LANGUAGE_LIST.add("zh");
        LANGUAGE_MAP.put("en", "English");
        LANGUAGE_MAP.put("zh", "简体中文");
        LANGUAGE_LOCALE_MAP.put("en", Locale.ENGLISH);
        LANGUAGE_LOCALE_MAP.put("zh", Locale.SIMPLIFIED_CHINESE);

        SPEECH_LANGUAGE_MAP.put("en-US", "English");
        SPEECH_LANGUAGE_MAP.put("zh-CN", "中文");
        SPEECH_LANGUAGE_MAP.put("ja-JP", "日本語");
        SPEECH_LANGUAGE_MAP.put("ko-KR", "한국어");
        SPEECH_LANGUAGE_MAP.put("fr-FR", "Français");
        SPEECH_LANGUAGE_MAP.put("de-DE", "Deutsch");
        SPEECH_LANGUAGE_MAP.put("es-ES", "Español");
    }
}
