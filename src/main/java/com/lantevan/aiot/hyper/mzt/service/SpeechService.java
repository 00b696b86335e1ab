/*
 * Runs a wake-phrase loop on the Speech SDK. init builds a keyword model from an app asset, and
 * listenUserSpeechKeyword waits for that phrase on a new thread. A hit leads to recognizeSpeech,
 * which records one utterance and sends its text to queryAi. The recording state is cleared and
 * the keyword wait is re-armed in two cases: when no speech is recognized, or when the AI callback
 * arrives. The audioConfig field is shared by the keyword and speech recognizers. The stop methods
 * detach the fields at once and close the detached objects on a throwaway thread, because closing
 * blocks on the SDK's stop future.
 */
package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.KeywordRecognitionModel;
import com.microsoft.cognitiveservices.speech.KeywordRecognitionResult;
import com.microsoft.cognitiveservices.speech.KeywordRecognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.bean.AiMessageResponse;

import java.io.InputStream;
import java.util.concurrent.Future;

public class SpeechService extends SpeechServiceBase {
    private AudioConfig audioConfig = null;
    private KeywordRecognizer keywordRecognizer;
    private KeywordRecognitionModel keywordRecognitionModel;
    private SpeechRecognizer speechRecognizer;

    public SpeechService() {
    }

    /**
     * Closes the audio input first, then waits for the keyword recognizer to stop before closing
     * it. Either argument may be null. Any exception ends the method quietly, so a throw from
     * audioConfig.close leaves the recognizer unclosed.
     */
    public static void closeKeywordRecognizer(AudioConfig audioConfig, KeywordRecognizer keywordRecognizer) {
        try {
            if (audioConfig != null) {
                audioConfig.close();
            }

            if (keywordRecognizer != null) {
                keywordRecognizer.stopRecognitionAsync().get();
                keywordRecognizer.close();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same order as closeKeywordRecognizer, but for continuous recognition. The stop future's
     * get() blocks, which is why the callers run this on a separate thread.
     */
    public static void closeSpeechRecognizer(AudioConfig audioConfig, SpeechRecognizer speechRecognizer) {
        try {
            if (audioConfig != null) {
                audioConfig.close();
            }

            if (speechRecognizer != null) {
                speechRecognizer.stopContinuousRecognitionAsync().get();
                speechRecognizer.close();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Must run before listenKeywordTask, which hands keywordRecognitionModel to
     * recognizeOnceAsync. LoadSpeechData refreshes the cached speech data here when it is stale.
     */
    public void init() {
        SpeechServiceBase.LoadSpeechData();

        // If the asset cannot be opened, the error is ignored and the model stays unset. The asset
        // is closed once the model is built.
        try (InputStream model = MainActivity.INSTANCE.getAssets().open("0b028bb5-e1af-4433-9ebe-df740bf98f23.table")) {
            this.keywordRecognitionModel = KeywordRecognitionModel.fromStream(
                    model,
                    "hello hyper",
                    false
            );
        } catch (Exception ignored) {

        }
    }

    public void listenUserSpeechKeyword() {
        SpeechServiceBase.LoadSpeechData();
        // Any earlier keyword recognizer is detached and closed first, so a new wait does not run
        // beside an old one. The check below leaves the listener off while a recognition is marked
        // active.
        stopListenUserSpeechKeyword();

        if (MainActivity.INSTANCE.audioRecording) {
            return;
        }

        // The wait blocks on an SDK future, so the SpeechServiceTask given the value 1 runs on its
        // own thread and the caller returns at once.
        Thread thread = new Thread(new SpeechServiceTask(this, 1));
        thread.start();
    }

    private void listenKeywordTask() {
        try {
            // Kept in the field so that a keyword hit can reuse this microphone config in
            // recognizeSpeechTask, and so that stopListenUserSpeechKeyword can close it.
            this.audioConfig = SpeechServiceBase.GetAudioConfig();
            this.keywordRecognizer = new KeywordRecognizer(this.audioConfig);

            Future<KeywordRecognitionResult> task = this.keywordRecognizer.recognizeOnceAsync(this.keywordRecognitionModel);
            KeywordRecognitionResult result = task.get();

            // Only RecognizedKeyword moves on. Any other reason, or an exception, ends this
            // thread, and nothing here re-arms the listener.
            if (result.getReason() == ResultReason.RecognizedKeyword) {
                // Checked again after the wait, since a recognition may have started while this
                // thread was blocked.
                if (MainActivity.INSTANCE.audioRecording) {
                    return;
                }

                this.recognizeSpeech();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Static entry points for SpeechServiceTask; they run on the task's own thread.
     */
    public static void runRecognizeSpeech(SpeechService receiver) {
        receiver.recognizeSpeechTask();
    }

    public static void runListenKeyword(SpeechService receiver) {
        receiver.listenKeywordTask();
    }

    public void stopListenUserSpeechKeyword() {
        // The fields are nulled before the close thread starts. A following listenKeywordTask then
        // stores fresh objects, and the old ones are closed away from the caller's thread.
        AudioConfig audioConfig = this.audioConfig;
        this.audioConfig = null;

        KeywordRecognizer keywordRecognizer = this.keywordRecognizer;
        this.keywordRecognizer = null;

        new Thread(new Runnable() {
            public void run() {
                SpeechService.closeKeywordRecognizer(audioConfig, keywordRecognizer);
            }
        }).start();
    }

    public void recognizeSpeech() {
        // The flag is set before the thread starts. Until it is cleared, listenUserSpeechKeyword
        // and a late keyword hit will not start another listen.
        MainActivity.INSTANCE.updateAudioRecording(true);

        Thread thread = new Thread(new SpeechServiceTask(this, 0));
        thread.start();
    }

    private void recognizeSpeechTask() {
        boolean manual = true;
        String speech = null;

        try {
            // After a keyword hit, the keyword wait's config is still in the field and is reused.
            // With none, the default microphone is opened.
            if (this.audioConfig == null) {
                this.audioConfig = SpeechServiceBase.GetAudioConfig();
            }

            this.speechRecognizer = new SpeechRecognizer(
                    SpeechServiceBase.GetSpeechConfig(),
                    SpeechServiceBase.GetLanguageConfig(),
                    this.audioConfig
            );

            Future<SpeechRecognitionResult> task = this.speechRecognizer.recognizeOnceAsync();
            SpeechRecognitionResult result = task.get();

            // Only RecognizedSpeech clears manual. NoMatch, Canceled or any exception leave it
            // true and take the reset path below.
            if (result.getReason() == ResultReason.RecognizedSpeech) {
                speech = result.getText();
                manual = false;
            }
        } catch (Exception ignored) {

        }

        // 取消语音识别
        if (manual) {
            // This branch resets the state itself, because queryAi, whose callback normally does
            // it, is not reached.
            if (this.speechRecognizer != null) {
                this.speechRecognizer.close();
            }
            this.speechRecognizer = null;
            MainActivity.INSTANCE.updateAudioRecording(false);
            this.listenUserSpeechKeyword();
        }
        // AI查询
        else {
            try {
                this.queryAi(speech);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 停止语音识别
     */
    public void stopRecognizeSpeech() {
        AudioConfig audioConfig = this.audioConfig;
        this.audioConfig = null;

        SpeechRecognizer speechRecognizer = this.speechRecognizer;
        this.speechRecognizer = null;

        new Thread(new Runnable() {
            public void run() {
                SpeechService.closeSpeechRecognizer(audioConfig, speechRecognizer);
            }
        }).start();
    }

    /**
     * 调用AI识别语音
     */
    private void queryAi(String question) {
        // The reply text goes unchanged to speechCallback. A null response (a failed request) still
        // clears audioRecording and re-arms the keyword listener.
        Http.GetAi("This is a user\'s voice to text data \"" + question + "\". Please tell me which of the following applications the user wants to open, Please only provide me with the lowercase app names listed and do not include any other characters." + "\n\n" + "# app name list" + "\n" + "[" + "\n" + "    \"translate\"," + "\n" + "    \"meeting\"," + "\n" + "    \"chat\"," + "\n" + "    \"video\"," + "\n" + "    \"google map\"," + "\n" + "    \"instagram\"," + "\n" + "    \"x\"," + "\n" + "    \"tiktok\"," + "\n" + "    \"rednote\"," + "\n" + "    \"facebook\"," + "\n" + "    \"telegram\"," + "\n" + "    \"snapchat\"," + "\n" + "    \"youtube\"," + "\n" + "    \"uber\"," + "\n" + "    \"\"," + "\n" + "]", new Http.GetAiCallback() {
            @Override
            public void run(AiMessageResponse responseData) {
                // The speechRecognizer field is read when the callback runs, so this closes
                // whatever recognizer is stored at that moment.
                if (speechRecognizer != null) {
                    speechRecognizer.close();
                }
                speechRecognizer = null;
                MainActivity.INSTANCE.updateAudioRecording(false);
                listenUserSpeechKeyword();

                if (responseData == null) {
                    return;
                }

                // The reply may open a dialog, so it is handled on the UI thread.
                MainActivity.INSTANCE.runOnUiThread(() -> MainActivity.INSTANCE.speechCallback(responseData.data));
            }
        });
    }
}
