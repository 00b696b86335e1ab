// Stand-in for the cloud speech SDK (see README): why a result was given.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch, Canceled, RecognizingSpeech, RecognizedSpeech, RecognizedKeyword, TranslatingSpeech, TranslatedSpeech
}
