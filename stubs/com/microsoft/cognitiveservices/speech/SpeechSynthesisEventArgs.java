// Stand-in for the cloud speech SDK (see README): a synthesis event.
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisEventArgs {
    SpeechSynthesisEventArgs() {
    }
}
