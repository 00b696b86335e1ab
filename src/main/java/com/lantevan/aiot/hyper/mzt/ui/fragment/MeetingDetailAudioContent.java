package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

public class MeetingDetailAudioContent {
    public void toggleAudioContent(boolean show) {
    }

    public void prepare() {
    }

    public void onDestroy() {
    }

    public static boolean onProgressTouch(MeetingDetailAudioContent receiver, View view, MotionEvent event) {
        return true;
    }

    public static boolean onPanelTouch(MeetingDetailAudioContent receiver, View view, MotionEvent event) {
        return true;
    }

    public static void runDeferred(MeetingDetailAudioContent receiver) {
    }
}
