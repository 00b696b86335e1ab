/*
 * Runs one-sided speech translation for TranslateActivity. Each listen first stops the previous
 * recognizer, then sets a static session token and starts a continuous translation recognizer on
 * its own thread, always recording from the phone microphone. Static handlers drop events whose
 * token is stale. They turn interim results into message updates and final results into added
 * messages. Listening goes on until the next listen or an explicit stop. Text is spoken through
 * one synthesizer that is kept across utterances and rebuilt only after stopSpeechText has
 * detached it.
 */
package com.lantevan.aiot.hyper.mzt.service;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.lantevan.aiot.hyper.mzt.activity.TranslateActivity;

import java.util.Map;
import java.util.concurrent.Future;

public class SpeechTranslateService extends SpeechServiceBase {
    /**
     * Token of the latest listen. An event whose listener captured 1000 while this holds 2000
     * comes from an older recognizer and is ignored.
     */
    private static long TRANSLATE_TIME = 0;

    private AudioConfig translateAudioConfig = null;
    public TranslationRecognizer translationRecognizer = null;
    /**
     * The thread starting the latest listen; a stop clears it.
     */
    private Thread startThread = null;

    private AudioConfig speechAudioConfig = null;
    private SpeechSynthesizer speechSynthesizer = null;
    public boolean speaking = false;

    public SpeechTranslateService() {

    }

    // 识别过程中的中间结果，实时更新消息
    static void onTranslatingResult(long translateTime, int index, Object s, TranslationRecognitionEventArgs eventArgs) {
        if(translateTime != TRANSLATE_TIME) {
            return;
        }

        TranslateActivity.INSTANCE.translating = true;

        String recognitionResult = eventArgs.getResult().getText();

        Map<String, String> translations = eventArgs.getResult().getTranslations();
        // One updateMessage call per translation entry, all with the same recognized text.
        for(String language : translations.keySet()) {
            String translateResult = translations.get(language);
            TranslateActivity.INSTANCE.updateMessage(false, index, recognitionResult, translateResult);
        }
    }

    static void onTranslatedSpeech(long translateTime, int index, Object s, TranslationRecognitionEventArgs eventArgs) {
        if(translateTime != TRANSLATE_TIME) {
            return;
        }

        // Cleared on every final event of the current session, whatever its reason. A final result
        // does not stop listening here, so the recognizer goes on producing utterances.
        TranslateActivity.INSTANCE.translating = false;

        if (eventArgs.getResult().getReason() == ResultReason.TranslatedSpeech) {
            String recognitionResult = eventArgs.getResult().getText();

            Map<String, String> translations = eventArgs.getResult().getTranslations();
            for(String language : translations.keySet()) {
                // Empty text adds no message; otherwise there is one addMessage call per
                // translation entry.
                if(!recognitionResult.isEmpty()) {
                    String translateResult = translations.get(language);
                    TranslateActivity.INSTANCE.addMessage(index, recognitionResult, translateResult);
                }
            }
        }

    }

    void runTranslateRecognition(String sourceLanguage, String targetLanguage, long translateTime, int userSpeechDevice) {
        try {
            // 读取翻译的配置和语言
            SpeechTranslationConfig translationConfig = GetSpeechTranslationConfig();

            // 设置识别语言和翻译目标语言
            translationConfig.setSpeechRecognitionLanguage(sourceLanguage);
            translationConfig.addTargetLanguage(targetLanguage);

            // 翻译时，始终使用手机的麦克风
            AudioInPhone();

            // 读取麦克风输入
            AudioConfig audioConfig = GetAudioConfig();

            // userSpeechDevice plays no part in audio routing here; it only reaches the listeners,
            // together with the token.
            TranslationRecognizer recognizer = new TranslationRecognizer(translationConfig, audioConfig);

            // Kind 0 is registered on interim events and 1 on final ones; both carry the session
            // token.
            recognizer.recognizing.addEventListener(new TranslationResultListener(userSpeechDevice, translateTime, 0));
            recognizer.recognized.addEventListener(new TranslationResultListener(userSpeechDevice, translateTime, 1));

            // Kept only while this is still the latest listen: a stop, or a newer listen, that came
            // while this one was getting ready found nothing to stop, so it is closed unstarted.
            synchronized (this) {
                // Example: listen A is still building when listen B calls stop, which nulls
                // startThread, and then sets startThread to B. A finds it has been replaced and
                // closes its objects, leaving B's in place.
                if (startThread != Thread.currentThread()) {
                    audioConfig.close();
                    recognizer.close();
                    return;
                }
                translateAudioConfig = audioConfig;
                translationRecognizer = recognizer;
            }

            // Waits only until recognition has started; results arrive on the listeners
            // afterwards.
            recognizer.startContinuousRecognitionAsync().get();

        } catch (Exception ex) {

        }
    }

    // 语音合成结束的时候
    void onSpeechSynthesisCompleted(Object sender, SpeechSynthesisEventArgs speechSynthesisCompleted) {
        // Only the flag changes; the synthesizer stays stored for the next utterance.
        speaking = false;
    }

    void speakText(String text) {
        try {
            // 有蓝牙设备时从蓝牙播放
            if(BlueToothService.DEVICE != null) {
                // Playback goes to Bluetooth when a device is connected, and to the phone
                // otherwise.
                AudioOutBlueTooth();
            } else {
                // 没有蓝牙的时候，使用手机播放
                AudioOutPhoneUp();
            }

            // Reuses the stored synthesizer unless a stop has detached it.
            readySpeechText();

            speaking = true;

            // 异步执行
            Future<SpeechSynthesisResult> speechSynthesisResultFuture = speechSynthesizer.StartSpeakingTextAsync(text);

            // Blocks until the future completes, which is why speechText runs this method on its
            // own thread.
            speechSynthesisResultFuture.get();

        } catch (Exception ex) {
            // No completion event follows a failure.
            speaking = false;
        }
    }

    /**
     * Runs on a RecognizerStopTask thread. It closes the audio config, stops recognition and
     * waits, then closes the recognizer. Nulls are skipped, and an exception ends the cleanup.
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

    /**
     * Same order for a synthesizer: close the output, stop speaking and wait, then close the
     * synthesizer.
     */
    static void stopSynthesizer(final AudioConfig audioConfig, final SpeechSynthesizer speechSynthesizer) {
        try {
            if(audioConfig != null) {
                audioConfig.close();
            }

            if(speechSynthesizer != null) {
                speechSynthesizer.StopSpeakingAsync().get();
                speechSynthesizer.close();
            }
        }catch (Exception ex) {

        }
    }

    private void readySpeechText() {
        // If either field is null, a new output and synthesizer are built, and the completion
        // listener is registered once on each new synthesizer.
        if (speechAudioConfig == null || speechSynthesizer == null) {
            SpeechConfig speechConfig = GetSpeechConfig();

            speechAudioConfig = AudioConfig.fromDefaultSpeakerOutput();

            speechSynthesizer = new SpeechSynthesizer(speechConfig, speechAudioConfig);
            speechSynthesizer.SynthesisCompleted.addEventListener(new SynthesisCompletedListener(this, 1));
        }
    }

    // 停止上一次监听后，开始监听用户语音并翻译
    public synchronized void listenUserSpeechForTranslate(int userSpeechDevice, String sourceLanguage, String targetLanguage) {
        // Stopping first detaches the old recognizer and nulls startThread, so an earlier start
        // still under way closes its own recognizer.
        stopListenUserSpeechForTranslate();

        // The new token makes any late events from the stopped recognizer stale.
        TRANSLATE_TIME = Helper.GetTime();

        startThread = new Thread(new SpeechStartTask(this, sourceLanguage, targetLanguage, TRANSLATE_TIME, userSpeechDevice));
        startThread.start();
    }

    public void speechText(String text, boolean fromMessage) {
        // Speech from a message interrupts the current utterance and forces a fresh synthesizer;
        // otherwise the existing synthesizer is reused.
        if(fromMessage) {
            stopSpeechText();
        }
        Thread speechTextThread = new Thread(() -> speakText(text));
        speechTextThread.start();
    }

    public synchronized void stopListenUserSpeechForTranslate() {
        // The fields are swapped into locals and cleared first, so a repeated call passes nulls
        // and does nothing. A start still under way closes its own recognizer.
        startThread = null;
        AudioConfig recognizerAudioConfig = translateAudioConfig;
        TranslationRecognizer recognizer = translationRecognizer;

        translateAudioConfig = null;
        translationRecognizer = null;

        // 在后台线程中停止识别器并释放资源
        Thread stopTranslateThread = new Thread(new RecognizerStopTask(recognizerAudioConfig, recognizer, 1));
        stopTranslateThread.start();
    }

    public void stopSpeechText() {
        // Only swaps the fields out; all SDK calls run on the stop thread.
        AudioConfig synthesizerAudioConfig = speechAudioConfig;
        SpeechSynthesizer synthesizer = speechSynthesizer;

        speechAudioConfig = null;
        speechSynthesizer = null;

        // 在后台线程中停止语音合成并释放资源
        Thread stopSpeechTextThread  = new Thread(new SpeechSynthesizerStopTask(synthesizerAudioConfig, synthesizer, 1));
        stopSpeechTextThread.start();
    }
}
