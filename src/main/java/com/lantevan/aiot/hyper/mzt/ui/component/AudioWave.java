package com.lantevan.aiot.hyper.mzt.ui.component;

import android.app.Activity;
import android.view.View;

public class AudioWave {
    public static void AudioRecording(Activity activity, View container) {
    }

    public static void RenderForMeetingRecording(Activity activity, View container) {
    }

    public static void RenderForAudio(Activity activity, View container) {
    }
}
