/*
 * Defers one of three VideoChatFragment view updates so it can be posted to the UI thread. Mode 0
 * refreshes the message views, mode 1 the clock labels, and any other mode rebuilds the message
 * list.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

public final class VideoChatUiTask implements Runnable {
    public final int mode;
    public final VideoChatFragment fragment;

    public VideoChatUiTask(VideoChatFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final void run() {
        // updateMessage posts mode 0, refreshTime posts mode 1, and addMessage posts mode 2.
        switch (this.mode) {
            case 0:
                VideoChatFragment.applyUpdateMessage(this.fragment);
                break;
            case 1:
                VideoChatFragment.applyRefreshTime(this.fragment);
                break;
            default:
                VideoChatFragment.applyAddMessage(this.fragment);
                break;
        }

    }
}
