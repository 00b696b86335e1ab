package com.lantevan.aiot.hyper.mzt.service.DingRTC;

import com.ding.rtc.DingRtcEngine;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.VideoChatActivity;
import com.lantevan.aiot.hyper.mzt.bean.RTCData;
import com.lantevan.aiot.hyper.mzt.service.Http;
import com.lantevan.aiot.hyper.mzt.service.SpeechVideoTranslateService;
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream;

/**
 * The media side of a call: joins the RTC channel with a token from the backend, hands the fragment
 * the other party and both canvases once it is in the channel, feeds each side's audio to its
 * caption translator (1 the other party, 2 this user) and ends the call when the other party
 * leaves. Engine callbacks arrive on the engine's thread.
 */
public class DingRTCService implements DingRtcEngine.DingRtcEngineEventListener, DingRtcEngine.DingRtcAudioFrameObserver {
    private final DingRtcEngine engine;
    private final SpeechVideoTranslateService otherSpeech = new SpeechVideoTranslateService();
    private final SpeechVideoTranslateService mySpeech = new SpeechVideoTranslateService();
    private volatile String channelID = null;
    private volatile String remoteUserID = null;

    public DingRTCService() {
        engine = DingRtcEngine.create(VideoChatActivity.INSTANCE);
        engine.setRtcEngineEventListener(this);
        engine.registerAudioFrameObserver(this);
    }

    /**
     * The caller's panel comes up here; the callee's is already up. No token, or one the engine
     * refuses, ends the call.
     */
    public void joinChannel(String channelID, boolean isCaller) {
        this.channelID = channelID;
        if (isCaller) {
            VideoChatActivity.VIDEO_CHAT_FRAGMENT.toggleContent(true);
        }
        Http.GetRTCData(channelID, new Http.GetRTCDataCallback() {
            @Override
            public void run(RTCData rtcData) {
                // Hung up while the token was on its way.
                if (!channelID.equals(DingRTCService.this.channelID)) {
                    return;
                }
                if (rtcData == null || engine.joinChannel(rtcData.token, rtcData.appid, channelID, MainActivity.CURRENT_USERINFO.userKey) != 0) {
                    endCall();
                }
            }
        });
    }

    /**
     * Hides the panel as well, since the hang-up paths only leave.
     */
    public void leaveChannel() {
        channelID = null;
        remoteUserID = null;
        engine.leaveChannel();
        otherSpeech.stopListenVideoUserSpeechForTranslate();
        mySpeech.stopListenVideoUserSpeechForTranslate();
        VideoChatActivity.VIDEO_CHAT_FRAGMENT.toggleRemoteMode(false);
        VideoChatActivity.VIDEO_CHAT_FRAGMENT.toggleContent(false);
    }

    public void toggleMicrophone(boolean on) {
        engine.muteLocalAudio(!on);
    }

    public void toggleSpeaker(boolean on) {
        engine.enableSpeakerphone(on);
    }

    /**
     * (Re)starts both translators with the current languages; nothing to hear before the other
     * party is in.
     */
    public void listenVideoUserSpeechForTranslate() {
        if (remoteUserID == null) {
            return;
        }
        otherSpeech.listenVideoUserSpeechForTranslate(1);
        mySpeech.listenVideoUserSpeechForTranslate(2);
    }

    public void onDestroy() {
        leaveChannel();
        engine.destroy();
    }

    @Override
    public void onRemoteUserOnLineNotify(String uid) {
        if (channelID == null || remoteUserID != null) {
            return;
        }
        remoteUserID = uid;
        VideoChatActivity.INSTANCE.runOnUiThread(() -> connected(uid));
    }

    @Override
    public void onRemoteUserOffLineNotify(String uid) {
        if (uid.equals(remoteUserID)) {
            endCall();
        }
    }

    @Override
    public void onCapturedAudioFrame(byte[] data) {
        push(mySpeech, data);
    }

    @Override
    public void onRemoteUserAudioFrame(String uid, byte[] data) {
        push(otherSpeech, data);
    }

    private static void push(SpeechVideoTranslateService speech, byte[] data) {
        PushAudioInputStream stream = speech.pushAudioInputStream;
        if (stream != null) {
            stream.write(data);
        }
    }

    /**
     * On the UI thread, which the canvases' views need. A voice call shows no video.
     */
    private void connected(String uid) {
        if (!uid.equals(remoteUserID)) {
            return;
        }
        DingRtcEngine.DingRtcVideoCanvas localVideoCanvas = null;
        DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas = null;
        if (VideoChatActivity.IsVideoMode()) {
            localVideoCanvas = new DingRtcEngine.DingRtcVideoCanvas();
            remoteVideoCanvas = new DingRtcEngine.DingRtcVideoCanvas();
            engine.setupLocalVideo(localVideoCanvas);
            engine.setupRemoteVideo(remoteVideoCanvas, uid);
            VideoChatActivity.VIDEO_CHAT_FRAGMENT.toggleRemoteMode(true);
        }
        VideoChatActivity.VIDEO_CHAT_FRAGMENT.callSuccess(engine.getUserInfo(uid), localVideoCanvas, remoteVideoCanvas);
        listenVideoUserSpeechForTranslate();
    }

    private void endCall() {
        VideoChatActivity activity = VideoChatActivity.INSTANCE;
        if (activity != null) {
            activity.runOnUiThread(activity::cancelCall);
        }
    }
}
