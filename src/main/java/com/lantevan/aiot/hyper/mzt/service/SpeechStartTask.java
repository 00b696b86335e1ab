package com.lantevan.aiot.hyper.mzt.service;

/**
 * Starts recognition on a background thread. The constructor fixes kind, so the cast in run()
 * matches the service type.
 */
public final class SpeechStartTask implements Runnable {
    public final int kind;
    public final SpeechServiceBase service;
    public final int userSpeechDevice;
    public final String sourceLanguage;
    public final String targetLanguage;
    public final long translateTime;

    /**
     * The two constructors take userSpeechDevice in different positions: second here, last in the
     * other. Both set the same field.
     */
    public SpeechStartTask(SpeechTranslateDualEndService speechTranslateDualEndService, int userSpeechDevice, String sourceLanguage, String targetLanguage, long translateTime) {
        this.kind = 0;
        this.service = speechTranslateDualEndService;
        this.userSpeechDevice = userSpeechDevice;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.translateTime = translateTime;
    }

    public SpeechStartTask(SpeechTranslateService speechTranslateService, String sourceLanguage, String targetLanguage, long translateTime, int userSpeechDevice) {
        this.kind = 1;
        this.service = speechTranslateService;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.translateTime = translateTime;
        this.userSpeechDevice = userSpeechDevice;
    }

    @Override
    public final void run() {
        // Kind 0 calls the dual-end service and any other value the single service. The argument
        // order follows each runTranslateRecognition.
        switch (this.kind) {
            case 0:
               ((SpeechTranslateDualEndService) this.service).runTranslateRecognition(this.userSpeechDevice, this.sourceLanguage, this.targetLanguage, this.translateTime);
                return;
            default:
               ((SpeechTranslateService) this.service).runTranslateRecognition(this.sourceLanguage, this.targetLanguage, this.translateTime, this.userSpeechDevice);
                return;
        }
    }
}
