/*
 * Translates video-chat speech from a push audio stream rather than a microphone, and shows each
 * utterance as one message in VideoChatActivity.VIDEO_CHAT_FRAGMENT. A listen stops the previous
 * recognizer and starts a new one on its own thread; the speaking side decides the recognition and
 * target languages. The translating flag links the interim and final events of one utterance: the
 * first interim adds the message, later events update it, and the final event closes it. The
 * public pushAudioInputStream field exposes the stream of the current recognizer for writing
 * audio.
 */
package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.lantevan.aiot.hyper.mzt.activity.VideoChatActivity;

import java.util.Map;

public class SpeechVideoTranslateService extends SpeechServiceBase {
    private AudioConfig translateAudioConfig = null;
    public TranslationRecognizer translationRecognizer = null;
    /**
     * True from the first interim event of an utterance until its final event or a stop.
     */
    public boolean translating = false;
    public PushAudioInputStream pushAudioInputStream = null;
    /**
     * The thread starting the latest listen; a stop clears it.
     */
    private Thread startThread = null;

    public SpeechVideoTranslateService() {

    }

    // 识别过程中的中间结果，首次时新增消息，之后实时更新
    void onTranslatingResult(int index, Object s, TranslationRecognitionEventArgs eventArgs) {

        String recognitionResult = eventArgs.getResult().getText();

        // Example: interims "hel" and "hello", then final "hello there". The first interim adds a
        // message, the next updates it, and the final event updates it with the final text and
        // clears the flag.
        if (!translating) {
            translating = true;
            VideoChatActivity.VIDEO_CHAT_FRAGMENT.addMessage(index, recognitionResult);
        }

        Map<String, String> translations = eventArgs.getResult().getTranslations();
        for (String language : translations.keySet()) {
            String translateResult = translations.get(language);
            VideoChatActivity.VIDEO_CHAT_FRAGMENT.updateMessage(index, recognitionResult, translateResult);
        }
    }

    void onTranslatedSpeech(int index, Object s, TranslationRecognitionEventArgs eventArgs) {
        // A final event with no interim before it is dropped, and so is one that arrives after a
        // stop cleared the flag.
        if(!translating) {
            return;
        }

        if (eventArgs.getResult().getReason() == ResultReason.TranslatedSpeech) {
            String recognitionResult = eventArgs.getResult().getText();

            Map<String, String> translations = eventArgs.getResult().getTranslations();
            for (String language : translations.keySet()) {
                String translateResult = translations.get(language);
                VideoChatActivity.VIDEO_CHAT_FRAGMENT.updateMessage(index, recognitionResult, translateResult);
            }
        }

        // Cleared whatever the reason, so the next interim event starts a new message.
        translating = false;

    }

    void runTranslateRecognition(int userSpeechDevice) {
        try {
            // 读取翻译的配置和语言
            SpeechTranslationConfig translationConfig = GetSpeechTranslationConfig();

            // 根据说话方设置识别语言和翻译目标语言
            translationConfig.setSpeechRecognitionLanguage(userSpeechDevice == 1 ? VideoChatActivity.OTHER_LANGUAGE : VideoChatActivity.MY_LANGUAGE);
            translationConfig.addTargetLanguage(userSpeechDevice == 1 ? VideoChatActivity.MY_LANGUAGE : VideoChatActivity.OTHER_LANGUAGE);

            // 使用推送音频流作为输入
            PushAudioInputStream stream = GetPushAudioInputStream();
            AudioConfig audioConfig = AudioConfig.fromStreamInput(stream);

            TranslationRecognizer recognizer = new TranslationRecognizer(translationConfig, audioConfig);

            recognizer.recognizing.addEventListener(new VideoTranslationResultListener(this, userSpeechDevice, 0));
            recognizer.recognized.addEventListener(new VideoTranslationResultListener(this, userSpeechDevice, 1));

            // Kept only while this is still the latest listen: a stop, or a newer listen, that came
            // while this one was getting ready found nothing to stop, so it is closed unstarted.
            synchronized (this) {
                if (startThread != Thread.currentThread()) {
                    audioConfig.close();
                    recognizer.close();
                    return;
                }
                // The stream is published together with the recognizer, and only while this start
                // is still current.
                pushAudioInputStream = stream;
                translateAudioConfig = audioConfig;
                translationRecognizer = recognizer;
            }

            // Waits only until recognition has started; results then arrive on the listeners.
            recognizer.startContinuousRecognitionAsync().get();

        } catch (Exception ex) {

        }
    }

    /**
     * Closes the audio input, stops recognition and waits, then closes the recognizer. Nulls are
     * skipped, and an exception ends the cleanup.
     */
    static void stopRecognizer(final AudioConfig audioConfig, final TranslationRecognizer translationRecognizer){
        try{
            if(audioConfig != null) {
                audioConfig.close();
            }

            if(translationRecognizer != null) {
                translationRecognizer.stopContinuousRecognitionAsync().get();
                translationRecognizer.close();
            }
        }catch(Exception e){

        }
    }

    // 停止上一次监听后，开始监听视频通话语音并翻译
    public synchronized void listenVideoUserSpeechForTranslate(int userSpeechDevice) {
        // Stopping first nulls startThread and clears translating. An older start then closes its
        // own recognizer, and the next interim event adds a new message.
        stopListenVideoUserSpeechForTranslate();
        startThread = new Thread(() -> runTranslateRecognition(userSpeechDevice));
        startThread.start();
    }

    public synchronized void stopListenVideoUserSpeechForTranslate() {
        // A start still under way closes its own recognizer, and an utterance left open by the
        // stopped one ends with it.
        startThread = null;
        translating = false;
        AudioConfig recognizerAudioConfig = translateAudioConfig;
        TranslationRecognizer recognizer = translationRecognizer;

        translateAudioConfig = null;
        translationRecognizer = null;

        // 在后台线程中停止识别器并释放资源
        Thread stopTranslateThread = new Thread(new RecognizerStopTask(recognizerAudioConfig, recognizer, 2));
        stopTranslateThread.start();
    }
}
