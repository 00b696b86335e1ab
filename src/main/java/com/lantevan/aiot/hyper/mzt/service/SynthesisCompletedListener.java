package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.SpeechSynthesisEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;

/**
 * Tells a translate service that its synthesizer finished speaking. kind 0 is the dual-end
 * service, any other value the single service.
 */
public final class SynthesisCompletedListener implements EventHandler {
    public final int kind;
    public final SpeechServiceBase service;

    public SynthesisCompletedListener(SpeechServiceBase service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onEvent(Object sender, Object eventArgs) {
        switch (this.kind) {
            case 0:
                ((SpeechTranslateDualEndService) this.service).onSpeechSynthesisCompleted(sender, (SpeechSynthesisEventArgs) eventArgs);
                return;
            default:
                ((SpeechTranslateService) this.service).onSpeechSynthesisCompleted(sender, (SpeechSynthesisEventArgs) eventArgs);
                return;
        }
    }
}
