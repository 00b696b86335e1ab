/*
 * Runs two-sided speech translation for the dual-end screen. A listen starts a continuous
 * translation recognizer on its own thread, and its interim and final results update or add
 * messages on TranslateDualEndActivity. A silence timer or the first final result stops listening.
 * A static session token set per listen lets the event handlers drop events from older
 * recognizers, and startThread lets a start that finishes late discard its recognizer. Speaking
 * builds a fresh synthesizer for each call and hands it to a stop thread on completion, on failure
 * or before the next speech.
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
import com.lantevan.aiot.hyper.mzt.activity.TranslateDualEndActivity;
import com.lantevan.aiot.hyper.mzt.bean.Message;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

public class SpeechTranslateDualEndService extends SpeechServiceBase {
    /**
     * Token of the latest listen, taken from Helper.GetTime(). It is static, so every instance of
     * this class shares it, and each handler compares it with the token its listener captured.
     */
    private static long TRANSLATE_TIME = 0;

    /**
     * Holds the recognizer and its audio config only when the start that made them is still
     * current; a stop detaches them together.
     */
    private AudioConfig translateAudioConfig = null;
    public TranslationRecognizer translationRecognizer = null;
    /**
     * Pending silence countdown. Each reschedule cancels the previous Timer, which ends its
     * thread, before it creates a new one.
     */
    private Timer timer = null;
    /**
     * The thread starting the latest listen; a stop clears it.
     */
    private Thread startThread = null;

    private AudioConfig speechAudioConfig = null;
    private SpeechSynthesizer speechSynthesizer = null;
    public boolean speaking = false;

    public SpeechTranslateDualEndService() {

    }

    // 识别过程中的中间结果，实时更新消息
    void onTranslatingResult(long translateTime, int index, Object s, TranslationRecognitionEventArgs eventArgs) {
        // An event from an earlier listen carries an older token and is ignored. For example, a
        // listener that captured 1000 is silent once a newer listen has set the token to 2000.
        if (translateTime != TRANSLATE_TIME) {
            return;
        }

        // Every interim event of this session restarts the silence countdown with speeched=true,
        // so listening ends SPEECH_WAIT_TIME milliseconds after its latest recognizer event.
        autoStopListenUserSpeechForTranslate(true);

        // Set on each interim event of the current session and cleared by the final event.
        TranslateDualEndActivity.INSTANCE.translating = true;

        String recognitionResult = eventArgs.getResult().getText();

        Map<String, String> translations = eventArgs.getResult().getTranslations();
        // One updateMessage call per translation entry, each with the same recognized text; index
        // is the speaking side the listener was built with.
        for (String language : translations.keySet()) {
            String translateResult = translations.get(language);
            TranslateDualEndActivity.INSTANCE.updateMessage(false, index, recognitionResult, translateResult);
        }
    }

    void onTranslatedSpeech(long translateTime, int index, Object s, TranslationRecognitionEventArgs eventArgs) {
        if(translateTime != TRANSLATE_TIME) {
            return;
        }

        // The timer rescheduled here is cancelled again by the stop at the end of this method.
        autoStopListenUserSpeechForTranslate(true);

        TranslateDualEndActivity.INSTANCE.translating = false;

        // Only a TranslatedSpeech result adds a message. Other reasons, such as no match, still
        // clear translating and stop listening.
        if (eventArgs.getResult().getReason() == ResultReason.TranslatedSpeech) {
            String recognitionResult = eventArgs.getResult().getText();

            Map<String, String> translations = eventArgs.getResult().getTranslations();
            for (String language : translations.keySet()) {
                // Empty recognized text adds no message.
                if(!recognitionResult.isEmpty()) {
                    String translateResult = translations.get(language);
                    TranslateDualEndActivity.INSTANCE.addMessage(index, recognitionResult, translateResult);
                }
            }
        }

        // A final result ends the listen at once, so each listen yields at most one utterance;
        // speeched=true goes on to switchTranslate.
        stopListenUserSpeechForTranslate(true);

    }

    void runTranslateRecognition(int userSpeechDevice, String sourceLanguage, String targetLanguage, long translateTime) {
        try {
            // 已连接蓝牙设备时，按说话方选择录音来源
            if(BlueToothService.DEVICE != null) {
                if (userSpeechDevice == 1) {
                    AudioInPhone();
                } else if (userSpeechDevice == 2) {
                    AudioInBlueTooth();
                }
            }

            // 读取翻译的配置和语言
            SpeechTranslationConfig translationConfig = GetSpeechTranslationConfig();

            // 设置识别语言和翻译目标语言
            translationConfig.setSpeechRecognitionLanguage(sourceLanguage);
            translationConfig.addTargetLanguage(targetLanguage);

            // 读取麦克风输入
            AudioConfig audioConfig = GetAudioConfig();

            TranslationRecognizer recognizer = new TranslationRecognizer(translationConfig, audioConfig);

            // The listeners get userSpeechDevice as their index and the token of this listen, so
            // their messages go to this side and stale events are dropped.
            recognizer.recognizing.addEventListener(new TranslationEventListener(this, translateTime, userSpeechDevice, 0));
            recognizer.recognized.addEventListener(new TranslationEventListener(this, translateTime, userSpeechDevice, 1));

            // Kept only while this is still the latest listen: a stop (the silence timer's too) that
            // came while this one was getting ready found nothing to stop, so it is closed unstarted.
            synchronized (this) {
                // Example: listen A is still building when a stop nulls startThread, or when
                // listen B replaces it. A then closes its own objects here, and only B keeps its
                // recognizer.
                if (startThread != Thread.currentThread()) {
                    audioConfig.close();
                    recognizer.close();
                    return;
                }
                translateAudioConfig = audioConfig;
                translationRecognizer = recognizer;
            }

            // get() waits only until continuous recognition has started; results then arrive on
            // the listeners after this thread ends.
            recognizer.startContinuousRecognitionAsync().get();

        } catch (Exception e) {

        }
    }

    // 语音合成结束的时候
    void onSpeechSynthesisCompleted(Object sender, SpeechSynthesisEventArgs speechSynthesisCompleted) {
        speaking = false;
        // Releases the synthesizer after each utterance, so the next speakText builds a new one.
        stopSpeechText();
    }

    void speakText(Message message, String text) {
        try {
            // 已连接蓝牙设备时，按消息类型选择播放设备
            if(BlueToothService.DEVICE != null) {
                // Output reverses the input choice for the same number: type 1 plays through
                // Bluetooth and type 2 through the phone. Other types, or no device, leave routing
                // as it is.
                int userSpeechDevice = message.type;
                if (userSpeechDevice == 1) {
                    AudioOutBlueTooth();
                } else if (userSpeechDevice == 2) {
                    AudioOutPhone();
                }
            }

            SpeechConfig speechConfig = GetSpeechConfig();

            // A new speaker output and synthesizer replace the fields on every call; speechText
            // has already handed the previous pair to a stop thread.
            speechAudioConfig = AudioConfig.fromDefaultSpeakerOutput();

            speechSynthesizer = new SpeechSynthesizer(speechConfig, speechAudioConfig);
            // 语音合成结束的时候的监听事件
            speechSynthesizer.SynthesisCompleted.addEventListener(new SynthesisCompletedListener(this, 0));

            speaking = true;

            // 异步执行
            Future<SpeechSynthesisResult> speechSynthesisResultFuture = speechSynthesizer.StartSpeakingTextAsync(text);
            // Blocks this thread on the returned future, which is why speechText runs this method
            // on a thread of its own.
            speechSynthesisResultFuture.get();

        } catch (Exception ex) {
            // No completion event follows a failure, so this releases the synthesizer instead.
            speaking = false;
            stopSpeechText();
        }
    }

    static void stopTranslateRecognizer(final AudioConfig audioConfig, final TranslationRecognizer translationRecognizer){
        try{
            // Closes the audio config before it stops the recognizer. Each null is skipped, so a
            // stop with nothing detached does nothing, and any exception ends the cleanup.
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

    /**
     * Cancels any pending countdown and starts a new one, so the stop runs SPEECH_WAIT_TIME
     * milliseconds after the latest call unless another call or a stop comes first. With a 3000 ms
     * wait, calls at 0 and 2000 ms stop at 5000 ms.
     */
    public synchronized void autoStopListenUserSpeechForTranslate(final boolean speeched) {
        if(timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopListenUserSpeechForTranslate(speeched);
            }
        }, Constants.SPEECH_WAIT_TIME);
    }

    // 开始监听用户语音并翻译，超时后自动停止
    public synchronized void listenUserSpeechForTranslate(int userSpeechDevice, String sourceLanguage, String targetLanguage) {
        // The new token makes events from any earlier recognizer stale. This method does not call
        // a stop first; it only replaces startThread.
        TRANSLATE_TIME = Helper.GetTime();
        startThread = new Thread(new SpeechStartTask(this, userSpeechDevice, sourceLanguage, targetLanguage, TRANSLATE_TIME));
        startThread.start();

        // speeched starts as false, so a listen that gets no recognizer event ends after the wait
        // with false.
        autoStopListenUserSpeechForTranslate(false);
    }

    public void speechText(Message message, String text) {
        // The current synthesizer is detached and handed to a stop thread before the new speech
        // thread builds its own.
        stopSpeechText();

        Thread speechTextThread = new Thread(() -> speakText(message, text));
        speechTextThread.start();
    }

    public synchronized void stopListenUserSpeechForTranslate(boolean speeched) {
        // Cancelling here also covers a stop that the timer's own task called.
        if(timer != null) {
            timer.cancel();
        }

        TranslateDualEndActivity activity = TranslateDualEndActivity.INSTANCE;
        // With no activity instance, nothing is detached or stopped, and startThread keeps its
        // value.
        if(activity == null) {
            return;
        }

        AudioConfig recognizerAudioConfig = translateAudioConfig;
        TranslationRecognizer recognizer = translationRecognizer;

        // The fields are cleared before the stop thread starts. A repeated stop then passes nulls
        // and does nothing, and a later session's recognizer is never handed to this thread. A
        // start still under way closes its own recognizer.
        startThread = null;
        translateAudioConfig = null;
        translationRecognizer = null;

        // speeched is true when the stop came from a recognizer event, or from a timer that an
        // event rescheduled. It is false when no event has arrived since the listen.
        activity.switchTranslate(0, speeched);

        // 在后台线程中停止识别器并释放资源
        Thread stopTranslateThread = new Thread(new RecognizerStopTask(recognizerAudioConfig, recognizer, 0));
        stopTranslateThread.start();
    }

    public void stopSpeechText() {
        // The fields are detached before the stop thread starts, so a second call hands on nulls
        // and a new speakText can fill them again.
        AudioConfig synthesizerAudioConfig = speechAudioConfig;
        SpeechSynthesizer synthesizer = speechSynthesizer;

        speechAudioConfig = null;
        speechSynthesizer = null;

        // 在后台线程中停止语音合成并释放资源
        Thread stopSpeechTextThread  = new Thread(new SpeechSynthesizerStopTask(synthesizerAudioConfig, synthesizer, 0));
        stopSpeechTextThread.start();
    }
}
