// Stand-in for the cloud speech SDK (see README): a listener of one recognizer or synthesizer event.
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
