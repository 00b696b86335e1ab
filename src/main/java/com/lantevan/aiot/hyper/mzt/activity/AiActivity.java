package com.lantevan.aiot.hyper.mzt.activity;

import android.os.Bundle;

import com.lantevan.aiot.hyper.mzt.R;

public class AiActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai);
    }

    public static void runDispatched(AiActivity receiver) {
    }
}
