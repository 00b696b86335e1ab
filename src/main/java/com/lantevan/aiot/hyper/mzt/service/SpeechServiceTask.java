/*
 * Runnable that calls one of two static SpeechService methods on a given service instance, chosen
 * by kind.
 */
package com.lantevan.aiot.hyper.mzt.service;

public final class SpeechServiceTask implements Runnable {
    public final int kind;
    public final SpeechService service;

    public SpeechServiceTask(SpeechService speechService, int kind) {
        this.kind = kind;
        this.service = speechService;
    }

    @Override
    public final void run() {
        // Kind 0 runs speech recognition; any other value runs keyword listening.
        switch (kind) {
            case 0:
                SpeechService.runRecognizeSpeech(this.service);
                return;
            default:
                SpeechService.runListenKeyword(this.service);
                return;
        }
    }
}
