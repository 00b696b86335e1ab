package com.lantevan.aiot.hyper.mzt.activity;

import android.os.Bundle;

import com.lantevan.aiot.hyper.mzt.R;

public class TranslateActivity extends BaseActivity {
    public static TranslateActivity INSTANCE = null;
    public static boolean ACTIVE = false;
    public boolean translating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        INSTANCE = this;
    }

    public void updateMessage(boolean isFinal, int index, String speech, String translate) {
    }

    public void addMessage(int index, String speech, String translate) {
    }

    public void userClickSpeaker(String text) {
    }

    public static void runDispatched(TranslateActivity receiver) {
    }
}
