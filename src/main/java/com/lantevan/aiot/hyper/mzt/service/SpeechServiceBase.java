/*
 * Supplies the shared Speech SDK setup. A token and region are cached in LocalStorage and
 * refreshed over Http once ten minutes have passed. It also gives microphone or push-stream audio
 * inputs with processing flags taken from user settings, English/Chinese auto-detection, and
 * AudioManager routing between phone, speaker and Bluetooth. LoadSpeechData either parses the
 * cached JSON into SPEECH_DATA or starts a fetch whose callback fills SPEECH_DATA, the cache and a
 * latch. GetSpeechConfig and GetSpeechTranslationConfig call LoadSpeechData, then block on that
 * latch while SPEECH_DATA is still null.
 */
package com.lantevan.aiot.hyper.mzt.service;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.google.gson.Gson;
import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageConfig;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream;
import com.microsoft.cognitiveservices.speech.audio.AudioProcessingOptions;
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.bean.SpeechData;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.webrtc.mozi.voiceengine.WebRtcAudioUtils;

public class SpeechServiceBase {
    /**
     * Written by LoadSpeechData, from the cache or from a fetch callback. A failed fetch leaves
     * the previous value in place.
     */
    public static SpeechData SPEECH_DATA = null;
    /**
     * Counts down once the latest fetch has answered, so a config getter can wait for the first one.
     */
    private static volatile CountDownLatch SPEECH_DATA_FETCH = new CountDownLatch(0);

    public SpeechServiceBase() {

    }

    public static void LoadSpeechData() {
        String speechDataString = LocalStorage.get("LOCAL_STORAGE_SPEECH_DATA");
        long speechDataStringTime = LocalStorage.getLong("LOCAL_STORAGE_SPEECH_DATA_TIME");

        // 10分钟更换一次
        if (speechDataString.isEmpty() || speechDataStringTime <= 0 || Helper.GetTime() >= speechDataStringTime + (10 * 60 * 1000)) {
            // The callback counts down this local latch, not the field, so an older fetch never
            // releases a latch that a later LoadSpeechData has put in the field.
            CountDownLatch fetch = SPEECH_DATA_FETCH = new CountDownLatch(1);
            Http.GetSpeechData(new Http.GetSpeechCallback() {
                @Override
                public void run(SpeechData speechData) {
                    // A failed fetch still counts down, so waiters are released and not blocked
                    // forever. SPEECH_DATA and the cache stay as they were.
                    if (speechData == null) {
                        fetch.countDown();
                        return;
                    }

                    SPEECH_DATA = speechData;
                    LocalStorage.set("LOCAL_STORAGE_SPEECH_DATA", new Gson().toJson(speechData));
                    // The timestamp is written after the JSON, so the cache only counts as fresh
                    // once its data is stored.
                    LocalStorage.setLong("LOCAL_STORAGE_SPEECH_DATA_TIME", Helper.GetTime());
                    fetch.countDown();
                }
            });
        } else {
            // While the cache is fresh, each call parses it again and replaces SPEECH_DATA with a
            // new object.
            SPEECH_DATA = new Gson().fromJson(speechDataString, SpeechData.class);
        }
    }

    public static PushAudioInputStream GetPushAudioInputStream() {
        return AudioInputStream.createPushStream();
    }

    public static AudioConfig GetAudioConfig() {
        return AudioConfig.fromDefaultMicrophoneInput(GetAudioProcessingOptions());
    }

    /**
     * Flags start at 1. Disabling noise reduction replaces them with 5, and the other two settings
     * OR in 0x10 and 8. With all three disabled the value is 5 | 16 | 8 = 29; with only echo
     * cancellation disabled it is 1 | 16 = 17.
     */
    public static AudioProcessingOptions GetAudioProcessingOptions() {
        boolean disableNoiseReduction = LocalStorage.getBoolean("LOCAL_STORAGE_KEY_AUDIO_DISABLE_NOISE_REDUCTION", false);
        boolean disableEchoCancellation = LocalStorage.getBoolean("LOCAL_STORAGE_KEY_AUDIO_DISABLE_ECHO_CANCELLATION", false);
        boolean disableAutomaticGain = LocalStorage.getBoolean("LOCAL_STORAGE_KEY_AUDIO_DISABLE_AUTOMATIC_GAIN", false);

        // 音频处理标志位
        int flags = 1;

        if (disableNoiseReduction) {
            flags = 5;
        }

        if (disableEchoCancellation) {
            flags |= 0x10;
        }

        if (disableAutomaticGain) {
            flags |= 8;
        }

        return AudioProcessingOptions.create(flags);
    }

    public static AutoDetectSourceLanguageConfig GetLanguageConfig() {
        // Recognizers built with this config detect which of these two locales is being spoken.
        List<String> autoDetectSourceLanguages = Arrays.asList("en-US", "zh-CN");
        return AutoDetectSourceLanguageConfig.fromLanguages(autoDetectSourceLanguages);
    }

    /**
     * The config getters run on worker threads. With nothing cached yet (a first start), they wait
     * for the fetch that LoadSpeechData started; only a failed fetch leaves SPEECH_DATA null.
     */
    private static void AwaitSpeechData() {
        try {
            if (SPEECH_DATA == null) {
                SPEECH_DATA_FETCH.await();
            }
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag, and the caller goes on with whatever SPEECH_DATA holds.
            Thread.currentThread().interrupt();
        }
    }

    public static SpeechConfig GetSpeechConfig() {
        LoadSpeechData();
        AwaitSpeechData();
        // If the fetch failed, SPEECH_DATA is still null and this dereference throws
        // NullPointerException.
        return SpeechConfig.fromAuthorizationToken(SPEECH_DATA.token, SPEECH_DATA.region);
    }

    public static SpeechTranslationConfig GetSpeechTranslationConfig() {
        LoadSpeechData();
        AwaitSpeechData();
        // Uses the same wait as GetSpeechConfig and dereferences SPEECH_DATA the same way.
        return SpeechTranslationConfig.fromAuthorizationToken(SPEECH_DATA.token, SPEECH_DATA.region);
    }

    public static void AudioInPhone() {
        // Below Android M none of these routing calls run. AudioOutPhoneUp still enables the
        // WebRTC echo canceler there, since that call sits outside its check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) MainActivity.INSTANCE.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioManager.setWiredHeadsetOn(true);
        }
    }

    public static void AudioOutPhone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) MainActivity.INSTANCE.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public static void AudioOutPhoneUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) MainActivity.INSTANCE.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
    }

    public static void AudioInBlueTooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) MainActivity.INSTANCE.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        }
    }

    public static void AudioOutBlueTooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) MainActivity.INSTANCE.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Default route: input through the phone with Bluetooth SCO turned off and the wired headset
     * flag set, and output in normal mode with the speakerphone off.
     */
    public static void AudioDefault() {
        AudioInPhone();
        AudioOutBlueTooth();
    }
}
