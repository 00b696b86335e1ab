// Stand-in for the cloud speech SDK (see README): the result of one synthesis.
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisResult {
    SpeechSynthesisResult() {
    }
}
