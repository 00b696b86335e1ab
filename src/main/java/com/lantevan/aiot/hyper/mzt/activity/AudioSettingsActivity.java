/*
 * Lets the user turn off noise reduction, echo cancellation and automatic gain for speech audio,
 * storing each choice in LocalStorage as a boolean. A switch shows as on when its key is false or
 * absent, and the clear button sets every key back to false.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

/**
 * Three switches for the speech audio processing that SpeechServiceBase.GetAudioProcessingOptions reads.
 * A switch that is on keeps the processing; turning it off stores the matching DISABLE key.
 */
public class AudioSettingsActivity extends BaseActivity {
    /**
     * SWITCHES and KEYS are paired by index, so both arrays must keep the same order and length.
     */
    private static final int[] SWITCHES = {
            R.id.audio_settings_noise_reduction_switch,
            R.id.audio_settings_echo_cancellation_switch,
            R.id.audio_settings_automatic_gain_control_switch,
    };
    private static final String[] KEYS = {
            "LOCAL_STORAGE_KEY_AUDIO_DISABLE_NOISE_REDUCTION",
            "LOCAL_STORAGE_KEY_AUDIO_DISABLE_ECHO_CANCELLATION",
            "LOCAL_STORAGE_KEY_AUDIO_DISABLE_AUTOMATIC_GAIN",
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_settings);

        // Rendered before the listeners are attached, so setting the initial states stores
        // nothing.
        render();
        for (int i = 0; i < SWITCHES.length; i++) {
            // A checked switch stores false, meaning that processing stays on.
            final String key = KEYS[i];
            ((CompoundButton) findViewById(SWITCHES[i])).setOnCheckedChangeListener((button, checked) -> LocalStorage.setBoolean(key, !checked));
        }
        findViewById(R.id.audio_settings_back).setOnClickListener(view -> finish());
        findViewById(R.id.audio_settings_clear).setOnClickListener(view -> {
            for (String key : KEYS) {
                LocalStorage.setBoolean(key, false);
            }
            // After clearing, render checks every switch, and the listeners store false again,
            // which matches the keys.
            render();
            Helper.ToastText(this, getString(R.string.audio_settings_cleared));
        });
    }

    private void render() {
        for (int i = 0; i < SWITCHES.length; i++) {
            ((CompoundButton) findViewById(SWITCHES[i])).setChecked(!LocalStorage.getBoolean(KEYS[i], false));
        }
    }
}
