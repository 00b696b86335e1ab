/*
 * Carries a boolean to a VideoChatFragment so it can be applied on the UI thread. Mode 0 calls
 * applyContentToggle, and any other mode calls applyRemoteMode.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

public final class VideoChatContentTask implements Runnable {
    public final int mode;
    public final VideoChatFragment fragment;
    public final boolean enabled;

    public VideoChatContentTask(VideoChatFragment fragment, boolean enabled, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.enabled = enabled;
    }

    /**
     * Runs from VideoChatActivity.runOnUiThread, because both targets change view visibility.
     */
    public final void run() {
        switch(this.mode) {
            case 0:
                VideoChatFragment.applyContentToggle(this.fragment, this.enabled);
                break;
            default:
                VideoChatFragment.applyRemoteMode(this.fragment, this.enabled);
                break;
        }

    }
}
