package com.lantevan.aiot.hyper.mzt.service.DingRTC;

public class DingRTCService {
    public void joinChannel(String channelID, boolean isCaller) {
    }

    public void leaveChannel() {
    }

    public void toggleMicrophone(boolean on) {
    }

    public void toggleSpeaker(boolean on) {
    }

    public void listenVideoUserSpeechForTranslate() {
    }

    public void onDestroy() {
    }
}
