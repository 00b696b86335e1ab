/*
 * Runs live conversation transcription for the meeting screen, using audio pushed by
 * SpeechTranscribeAudioService. listenUserSpeech stops any earlier session, then starts a thread.
 * That thread publishes a push stream, builds a ConversationTranscriber with listeners on its
 * transcribing and transcribed events, and starts it. The static handlers pass interim text, and
 * final text with its speaker, to MeetingActivity. startThread marks the latest listen: the start
 * task compares it with its own thread under the lock. A stop or a newer listen during setup
 * therefore makes the older start discard its objects instead of installing them.
 */
package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream;
import com.microsoft.cognitiveservices.speech.transcription.ConversationTranscriber;
import com.microsoft.cognitiveservices.speech.transcription.ConversationTranscriptionEventArgs;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;

public class SpeechTranscribeService extends SpeechServiceBase {
    private AudioConfig audioConfig = null;
    /**
     * Public so the audio recorder can read it for each chunk. Null means recorded audio is not
     * forwarded.
     */
    public PushAudioInputStream pushAudioInputStream = null;
    public ConversationTranscriber conversationTranscriber;
    /**
     * The thread starting the latest listen; a stop clears it.
     */
    private Thread startThread = null;

    public SpeechTranscribeService() {

    }

    /**
     * Same order as SpeechService's closers: the audio config first, then wait for the stop and
     * close. A failure anywhere ends it quietly.
     */
    public static void closeTranscriber(AudioConfig audioConfig, ConversationTranscriber conversationTranscriber) {
        try {
            if (audioConfig != null) {
                audioConfig.close();
            }

            if (conversationTranscriber != null) {
                conversationTranscriber.stopTranscribingAsync().get();
                conversationTranscriber.close();
            }
        } catch (Exception ignored) {

        }
    }

    public static void handleRecognizedSpeech(Object s, ConversationTranscriptionEventArgs e) {
        // Only final RecognizedSpeech results with text become meeting records. NoMatch and empty
        // results are dropped.
        if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
            String text = e.getResult().getText();
            String speakerId = e.getResult().getSpeakerId();

            if (!text.isEmpty()) {
                MeetingActivity.INSTANCE.addMeetingRecordSpeech(text, speakerId);
            }
        }
    }

    public static void handleTranscribing(Object s, ConversationTranscriptionEventArgs e) {
        String text = e.getResult().getText();

        // Each non-empty interim result goes to updateMeetingRecordSpeech with false. No reason
        // check is made here.
        if (!text.isEmpty()) {
            MeetingActivity.INSTANCE.updateMeetingRecordSpeech(false, text);
        }
    }

    public static void startTranscribeTask(SpeechTranscribeService speechTranscribeService) {
        speechTranscribeService.startTranscribeTask();
    }

    private void startTranscribeTask() {
        try {
            // Published before the transcriber exists, if this is still the latest listen. The
            // recorder starts pushing audio as soon as this field is non-null.
            PushAudioInputStream pushAudioInputStream = SpeechServiceBase.GetPushAudioInputStream();
            synchronized (this) {
                if (this.startThread == Thread.currentThread()) {
                    this.pushAudioInputStream = pushAudioInputStream;
                }
            }
            // Wraps the same stream the recorder writes to, so the transcriber reads the chunks
            // the recorder pushes.
            AudioConfig audioConfig = AudioConfig.fromStreamInput(pushAudioInputStream);
            ConversationTranscriber conversationTranscriber = new ConversationTranscriber(
                    SpeechServiceBase.GetSpeechConfig(),
                    SpeechServiceBase.GetLanguageConfig(),
                    audioConfig
            );

            conversationTranscriber.transcribing.addEventListener(new ConversationTranscriptionHandler(0));
            conversationTranscriber.transcribed.addEventListener(new ConversationTranscriptionHandler(1));

            // Kept only while this is still the latest listen: a stop that came while this one was
            // getting ready found nothing to stop, so it is closed unstarted.
            synchronized (this) {
                if (this.startThread != Thread.currentThread()) {
                    audioConfig.close();
                    conversationTranscriber.close();
                    return;
                }
                this.audioConfig = audioConfig;
                this.conversationTranscriber = conversationTranscriber;
            }
            // Blocks until the SDK confirms the start. Events then arrive through the listeners
            // added above until a stop closes the transcriber.
            conversationTranscriber.startTranscribingAsync().get();
        } catch (Exception ignored) {

        }
    }

    /**
     * Synchronized with stopListenUserSpeech and with the start task's checks, so clearing and
     * reassigning startThread happen as one step for them.
     */
    public synchronized void listenUserSpeech() {
        this.stopListenUserSpeech();

        // Assigned before start() and while the lock is held. The new thread's first check
        // therefore always sees itself as the latest listen unless a later call has replaced it.
        this.startThread = new Thread(() -> SpeechTranscribeService.startTranscribeTask(this));
        this.startThread.start();
    }

    public synchronized void stopListenUserSpeech() {
        // A start still under way closes its own transcriber, and the recorder stops pushing.
        this.startThread = null;
        this.pushAudioInputStream = null;

        AudioConfig audioConfig = this.audioConfig;
        this.audioConfig = null;

        ConversationTranscriber conversationTranscriber = this.conversationTranscriber;
        this.conversationTranscriber = null;

        // The close blocks on the stop future, so it runs on its own thread rather than the
        // caller's, which holds this object's lock.
        new Thread(() -> SpeechTranscribeService.closeTranscriber(audioConfig, conversationTranscriber)).start();
    }
}
