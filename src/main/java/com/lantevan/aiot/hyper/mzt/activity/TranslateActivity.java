/*
 * Runs spoken translation both ways on one phone: a tap on one side's speak button makes
 * SpeechTranslateService listen in that side's language and translate into the other side's.
 * Recognizer results arrive on other threads through updateMessage and addMessage, which add to or
 * fill in the list and post a redraw to the UI thread, where showMessages hands the list to
 * RecyclerViewMessages. Both languages are stored in LocalStorage, and selectLanguage swaps them
 * when a pick collides. render derives the speak, stop and speaker buttons from listening and
 * speaker.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.Message;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.SpeechTranslateService;
import com.lantevan.aiot.hyper.mzt.ui.component.RecyclerViewMessages;
import com.lantevan.aiot.hyper.mzt.ui.dialog.SlideInBottomDialog;
import com.lantevan.aiot.hyper.mzt.ui.fragment.SpeechLanguagesSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * Translation on one phone. The left speak button listens in the left language and translates to
 * the right one (index 1); the right button does the reverse (index 2). The recognizer threads
 * change the message list and post the redraw through DispatchRunnable.
 */
@SuppressLint("StaticFieldLeak")
public class TranslateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points to the last created screen; onDestroy clears ACTIVE but leaves this set.
     */
    public static TranslateActivity INSTANCE = null;
    /**
     * True from onCreate to onDestroy; RecyclerViewMessages lays out and routes speaker taps by it.
     */
    public static boolean ACTIVE = false;
    /**
     * stop resets it to false.
     */
    public boolean translating = false;

    public final SpeechTranslateService speechTranslateService = new SpeechTranslateService();
    /**
     * Written from recognizer threads in updateMessage and read on the UI thread by showMessages.
     */
    private final List<Message> list = new ArrayList<>();
    /**
     * The message being recognized, or null until the next utterance's first result.
     */
    private Message message = null;
    private RecyclerView recyclerView;
    private RecyclerViewMessages recyclerViewMessages;
    private SpeechLanguagesSelect speechLanguagesSelect;
    private String leftLanguage;
    private String rightLanguage;
    /**
     * The side the picker chooses for (1 left, 2 right), 0 while it is hidden.
     */
    private int selectSide = 0;
    /**
     * The listening side (1 left, 2 right), 0 when not listening.
     */
    private int listening = 0;
    /**
     * Set by any result since the last listen; stop uses it to tell the user nothing was heard.
     */
    private boolean heard = false;
    /**
     * When on, each new translation is read aloud.
     */
    private boolean speaker = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        INSTANCE = this;
        ACTIVE = true;

        // These defaults apply until saveLanguages first stores a pair.
        leftLanguage = LocalStorage.get("LOCAL_STORAGE_TRANSLATE_LEFT_LANGUAGE", "en-US");
        rightLanguage = LocalStorage.get("LOCAL_STORAGE_TRANSLATE_RIGHT_LANGUAGE", "zh-CN");

        recyclerView = findViewById(R.id.translate_messages_recycler_view);
        recyclerViewMessages = new RecyclerViewMessages(this, recyclerView);
        // Starts with the empty list, which then grows in place.
        recyclerViewMessages.reset(list);
        speechLanguagesSelect = new SpeechLanguagesSelect(this, findViewById(R.id.translate_language_select),
                new SpeechLanguagesSelect.SpeechLanguageSelectCallback() {
                    @Override
                    public void close() {
                        hideLanguagesSelect();
                    }

                    @Override
                    public void selectLanguage(String languageTag) {
                        TranslateActivity.this.selectLanguage(languageTag);
                    }
                });

        // The tips show until their button is clicked once.
        if (!LocalStorage.getBoolean("LOCAL_STORAGE_TRANSLATE_TIPS", false)) {
            new SlideInBottomDialog(this, this, findViewById(R.id.translate_tips), new SlideInBottomDialog.SlideInBottomDialogCallback() {
                @Override
                public void click() {
                    LocalStorage.setBoolean("LOCAL_STORAGE_TRANSLATE_TIPS", true);
                }
            }).show();
        }

        // Draws the language names and the button states before any click.
        render();

        int[] ids = {R.id.translate_back, R.id.translate_settings, R.id.translate_speaker, R.id.translate_speaker_stop,
                R.id.translate_left_language, R.id.translate_right_language, R.id.translate_exchange_language,
                R.id.translate_left_speech, R.id.translate_left_speech_stop, R.id.translate_right_speech, R.id.translate_right_speech_stop};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ACTIVE = false;
        // Ends listening and any speech when the screen goes.
        speechTranslateService.stopListenUserSpeechForTranslate();
        speechTranslateService.stopSpeechText();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the language picker.
        if (selectSide != 0) {
            hideLanguagesSelect();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.translate_back) {
            finish();
        } else if (id == R.id.translate_settings) {
            Helper.OpenAudioSettingsActivity();
        } else if (id == R.id.translate_speaker || id == R.id.translate_speaker_stop) {
            // Each of the two buttons sets the opposite state: the visible translate_speaker
            // (speaking on) turns it off, translate_speaker_stop turns it back on; turning it off
            // also cuts speech in progress.
            speaker = id == R.id.translate_speaker_stop;
            if (!speaker) {
                speechTranslateService.stopSpeechText();
            }
            render();
        } else if (id == R.id.translate_left_language || id == R.id.translate_right_language) {
            // Remembered so selectLanguage knows which side the pick is for.
            selectSide = id == R.id.translate_left_language ? 1 : 2;
            speechLanguagesSelect.toggle(true, selectSide == 1 ? leftLanguage : rightLanguage);
        } else if (id == R.id.translate_exchange_language) {
            exchangeLanguage();
        } else if (id == R.id.translate_left_speech) {
            // Index 1 listens in the left language and translates into the right; index 2 does the
            // reverse.
            listen(1, leftLanguage, rightLanguage);
        } else if (id == R.id.translate_right_speech) {
            listen(2, rightLanguage, leftLanguage);
        } else {
            // The remaining ids are the two speech stop buttons.
            stop();
        }
    }

    private void listen(int index, String sourceLanguage, String targetLanguage) {
        listening = index;
        // Resetting heard and message makes the first result of this session start a fresh message
        // and lets stop detect silence.
        heard = false;
        message = null;
        speechTranslateService.listenUserSpeechForTranslate(index, sourceLanguage, targetLanguage);
        render();
    }

    private void stop() {
        // message is dropped too, so any later result starts a new message instead of continuing
        // this one.
        speechTranslateService.stopListenUserSpeechForTranslate();
        listening = 0;
        message = null;
        translating = false;
        // Example: listen, then stop before any result: heard is still false, so the no-speech
        // toast shows.
        if (!heard) {
            Helper.ToastText(this, getString(R.string.translate_no_speech));
        }
        render();
    }

    private void hideLanguagesSelect() {
        selectSide = 0;
        speechLanguagesSelect.toggle(false, "");
    }

    /**
     * Picking the other side's language swaps the two, so both sides never hold the same one.
     */
    private void selectLanguage(String languageTag) {
        // Read before hideLanguagesSelect, which sets selectSide back to 0.
        int side = selectSide;
        hideLanguagesSelect();
        // Example: left en-US, right zh-CN; picking zh-CN for the left side gives left zh-CN and
        // right en-US instead of zh-CN on both sides.
        if (languageTag.equals(side == 1 ? rightLanguage : leftLanguage)) {
            exchangeLanguage();
            return;
        }
        if (side == 1) {
            leftLanguage = languageTag;
        } else {
            rightLanguage = languageTag;
        }
        saveLanguages();
    }

    private void exchangeLanguage() {
        String language = leftLanguage;
        leftLanguage = rightLanguage;
        rightLanguage = language;
        saveLanguages();
    }

    /**
     * Both keys are written on every change; onCreate reads them back with its defaults.
     */
    private void saveLanguages() {
        LocalStorage.set("LOCAL_STORAGE_TRANSLATE_LEFT_LANGUAGE", leftLanguage);
        LocalStorage.set("LOCAL_STORAGE_TRANSLATE_RIGHT_LANGUAGE", rightLanguage);
        render();
    }

    private void render() {
        ((TextView) findViewById(R.id.translate_left_language_name)).setText(Constants.SPEECH_LANGUAGE_MAP.get(leftLanguage));
        ((TextView) findViewById(R.id.translate_right_language_name)).setText(Constants.SPEECH_LANGUAGE_MAP.get(rightLanguage));
        // Each speak button swaps with its stop button while that side listens.
        show(R.id.translate_left_speech_stop, R.id.translate_left_speech, listening == 1);
        show(R.id.translate_right_speech_stop, R.id.translate_right_speech, listening == 2);
        // translate_speaker shows while reading aloud is on, translate_speaker_stop while it is
        // off.
        show(R.id.translate_speaker, R.id.translate_speaker_stop, speaker);
    }

    private void show(int id, int otherId, boolean shown) {
        // Exactly one view of the pair is visible.
        findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
        findViewById(otherId).setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    /**
     * Called on a recognizer thread: the utterance's message is created by its first result and
     * filled in by each later one; isFinal ends it.
     */
    public void updateMessage(boolean isFinal, int index, String speech, String translate) {
        // Copied to a local so the field can be set to null below while this call still fills m.
        Message m = message;
        if (m == null) {
            m = new Message();
            m.type = index;
            m.time = Helper.GetTime();
            // Only the first result of an utterance adds a message; type records the side, 1 or 2.
            list.add(m);
        }
        m.speech = speech;
        m.translate = translate;
        m.update = Helper.GetTime();
        // Example: results "hel" and "hello" (not final) fill one message; the final "hello there"
        // fills it and clears the field, so the next result starts a new message.
        message = isFinal ? null : m;
        heard = true;
        // The list changed on this thread; only the redraw is posted to the UI thread.
        runOnUiThread(new DispatchRunnable(this, 5));
    }

    public void addMessage(int index, String speech, String translate) {
        // The final result closes the utterance's message before the translation is read aloud.
        updateMessage(true, index, speech, translate);
        if (speaker) {
            // Only this automatic reading checks speaker; userClickSpeaker reads whatever the
            // setting.
            speechTranslateService.speechText(translate, false);
        }
    }

    public void userClickSpeaker(String text) {
        speechTranslateService.speechText(text, true);
    }

    /**
     * Redraws the messages on the UI thread after a recognizer thread changed them.
     */
    public static void showMessages(TranslateActivity receiver) {
        // reset hands over the whole list again, then the view scrolls to the newest message at
        // index size - 1.
        receiver.recyclerViewMessages.reset(receiver.list);
        receiver.recyclerView.scrollToPosition(receiver.list.size() - 1);
    }
}
