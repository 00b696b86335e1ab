/*
 * Carries the local and remote canvases and the remote user from a successful call onto the UI
 * thread as a Runnable. run hands them unchanged to VideoChatFragment.applyCallSuccess, which does
 * the work, so the fields must be set before the task is posted.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import com.ding.rtc.DingRtcEngine;
import com.ding.rtc.DingRtcRemoteUserInfo;

/**
 * Posted to the UI thread by VideoChatFragment.callSuccess with the remote user and both canvases.
 */
public final class VideoChatCallSuccessTask implements Runnable {
    public final int mode;
    public final VideoChatFragment fragment;
    public final DingRtcEngine.DingRtcVideoCanvas localVideoCanvas;
    public final DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas;
    public final DingRtcRemoteUserInfo userInfo;

    public VideoChatCallSuccessTask(VideoChatFragment fragment, DingRtcEngine.DingRtcVideoCanvas localVideoCanvas, DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas, DingRtcRemoteUserInfo userInfo, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.localVideoCanvas = localVideoCanvas;
        this.remoteVideoCanvas = remoteVideoCanvas;
        this.userInfo = userInfo;
    }

    /**
     * Runs on whatever thread executes the task, so it must be posted to the UI thread for the
     * view changes in applyCallSuccess.
     */
    public final void run() {
        VideoChatFragment.applyCallSuccess(this.fragment, this.localVideoCanvas, this.remoteVideoCanvas, this.userInfo);
    }
}
