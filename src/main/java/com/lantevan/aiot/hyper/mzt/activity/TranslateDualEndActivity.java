package com.lantevan.aiot.hyper.mzt.activity;

import android.os.Bundle;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.Message;

public class TranslateDualEndActivity extends BaseActivity {
    public static TranslateDualEndActivity INSTANCE = null;
    public boolean translating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_dual_end);
        INSTANCE = this;
    }

    public void updateMessage(boolean isFinal, int index, String speech, String translate) {
    }

    public void addMessage(int index, String speech, String translate) {
    }

    public void switchTranslate(int index, boolean speeched) {
    }

    public void userClickSpeaker(Message message, String text) {
    }
}
