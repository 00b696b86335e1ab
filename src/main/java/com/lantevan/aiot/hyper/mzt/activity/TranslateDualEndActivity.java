package com.lantevan.aiot.hyper.mzt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.Message;
import com.lantevan.aiot.hyper.mzt.service.BlueToothService;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.SpeechTranslateDualEndService;
import com.lantevan.aiot.hyper.mzt.ui.component.RecyclerViewMessages;
import com.lantevan.aiot.hyper.mzt.ui.dialog.SlideInBottomDialog;
import com.lantevan.aiot.hyper.mzt.ui.fragment.SpeechLanguagesSelect;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Linkage translation between two sides taking turns: the phone user (index 1, left messages,
 * records from the phone) and the Bluetooth device user (index 2, right messages, records from the
 * device). Each side's speech is translated into the other side's language and spoken to it.
 */
public class TranslateDualEndActivity extends BaseActivity implements View.OnClickListener {
    public static TranslateDualEndActivity INSTANCE = null;
    public boolean translating = false;

    private final SpeechTranslateDualEndService speechTranslateDualEndService = new SpeechTranslateDualEndService();
    private final List<Message> list = new ArrayList<>();
    private RecyclerViewMessages recyclerViewMessages = null;
    private SpeechLanguagesSelect speechLanguagesSelect = null;
    // The message of the current turn, filled in by interim results; null until the turn hears speech.
    private Message currentMessage = null;
    private String leftLanguage = null;
    private String rightLanguage = null;
    // The side whose picker is open (1 or 2), 0 while the picker is hidden.
    private int selectLanguageIndex = 0;
    // The side whose turn it is, 0 while nobody is listened to.
    private volatile int listening = 0;

    private String language(int index) {
        return index == 1 ? leftLanguage : rightLanguage;
    }

    private void render() {
        ((TextView) findViewById(R.id.translate_left_language_name)).setText(Constants.SPEECH_LANGUAGE_MAP.get(leftLanguage));
        ((TextView) findViewById(R.id.translate_right_language_name)).setText(Constants.SPEECH_LANGUAGE_MAP.get(rightLanguage));
        findViewById(R.id.translate_left_speech).setVisibility(listening == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.translate_left_speech_stop).setVisibility(listening == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.translate_right_speech).setVisibility(listening == 2 ? View.GONE : View.VISIBLE);
        findViewById(R.id.translate_right_speech_stop).setVisibility(listening == 2 ? View.VISIBLE : View.GONE);
    }

    private void showTips() {
        // Shown on every open until the user taps the dialog's button once.
        if (LocalStorage.getBoolean("LOCAL_STORAGE_LINKAGE_TIPS", false)) {
            return;
        }

        SlideInBottomDialog d = new SlideInBottomDialog(this, this, findViewById(R.id.linkage_tips), new SlideInBottomDialog.SlideInBottomDialogCallback() {
            @Override
            public void click() {
                LocalStorage.setBoolean("LOCAL_STORAGE_LINKAGE_TIPS", true);
            }
        });
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new DispatchRunnable(d, 4));
            }
        }, 1000);
    }

    private void setLanguages(String left, String right) {
        leftLanguage = left;
        rightLanguage = right;
        LocalStorage.set("LOCAL_STORAGE_TRANSLATE_DUAL_END_LEFT_LANGUAGE", left);
        LocalStorage.set("LOCAL_STORAGE_TRANSLATE_DUAL_END_RIGHT_LANGUAGE", right);
        render();
    }

    private void hideLanguagesSelect() {
        selectLanguageIndex = 0;
        speechLanguagesSelect.toggle(false, "");
    }

    private void showLanguagesSelect(int index) {
        selectLanguageIndex = index;
        speechLanguagesSelect.toggle(true, language(index));
    }

    /**
     * Picking the other side's language swaps the two, so both sides never hold the same tag. A new
     * language applies from the next turn.
     */
    private void selectLanguage(String languageTag) {
        int index = selectLanguageIndex;
        hideLanguagesSelect();
        if (index == 1) {
            setLanguages(languageTag, languageTag.equals(rightLanguage) ? leftLanguage : rightLanguage);
        } else {
            setLanguages(languageTag.equals(leftLanguage) ? rightLanguage : leftLanguage, languageTag);
        }
    }

    private void stopTranslate() {
        // Cleared first, so the stop's switchTranslate(0, false) ends the turn without a tip.
        listening = 0;
        speechTranslateDualEndService.stopListenUserSpeechForTranslate(false);
    }

    // Runs on the UI thread, in the order the recognizer reported.
    private void applyMessage(boolean isFinal, int index, String speech, String translate) {
        if (currentMessage == null) {
            currentMessage = new Message();
            currentMessage.type = index;
            currentMessage.speechLanguage = language(index);
            currentMessage.targetLanguage = language(3 - index);
            currentMessage.time = Helper.GetTime();
            list.add(currentMessage);
            recyclerViewMessages.reset(list);
        }
        currentMessage.speech = speech;
        currentMessage.translate = translate;
        currentMessage.update = Helper.GetTime();
        recyclerViewMessages.update();
        ((RecyclerView) findViewById(R.id.translate_messages_recycler_view)).scrollToPosition(list.size() - 1);

        // 翻译完成后，向另一方播放译文
        if (isFinal) {
            speechTranslateDualEndService.speechText(currentMessage, translate);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the language picker.
        if (selectLanguageIndex != 0) {
            hideLanguagesSelect();
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.translate_back) {
            finish();
        } else if (id == R.id.translate_left_language) {
            showLanguagesSelect(1);
        } else if (id == R.id.translate_right_language) {
            showLanguagesSelect(2);
        } else if (id == R.id.translate_exchange_language) {
            setLanguages(rightLanguage, leftLanguage);
        } else if (id == R.id.translate_left_speech || id == R.id.translate_right_speech) {
            // A tap starts that side's turn, ending any other turn first.
            stopTranslate();
            switchTranslate(id == R.id.translate_left_speech ? 1 : 2, false);
        } else {
            stopTranslate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_dual_end);
        INSTANCE = this;

        leftLanguage = LocalStorage.get("LOCAL_STORAGE_TRANSLATE_DUAL_END_LEFT_LANGUAGE", "en-US");
        rightLanguage = LocalStorage.get("LOCAL_STORAGE_TRANSLATE_DUAL_END_RIGHT_LANGUAGE", "zh-CN");

        recyclerViewMessages = new RecyclerViewMessages(this, findViewById(R.id.translate_messages_recycler_view));
        speechLanguagesSelect = new SpeechLanguagesSelect(this, findViewById(R.id.translate_language_select), new SpeechLanguagesSelect.SpeechLanguageSelectCallback() {
            @Override
            public void close() {
                TranslateDualEndActivity.this.hideLanguagesSelect();
            }

            @Override
            public void selectLanguage(String languageTag) {
                TranslateDualEndActivity.this.selectLanguage(languageTag);
            }
        });

        render();
        showTips();

        int[] ids = {R.id.translate_back, R.id.translate_left_language, R.id.translate_right_language, R.id.translate_exchange_language,
                R.id.translate_left_speech, R.id.translate_left_speech_stop, R.id.translate_right_speech, R.id.translate_right_speech_stop};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTranslate();
        speechTranslateDualEndService.stopSpeechText();
        INSTANCE = null;
    }

    /**
     * Called from the recognizer's thread with the text heard so far in this turn.
     */
    public void updateMessage(boolean isFinal, int index, String speech, String translate) {
        runOnUiThread(() -> applyMessage(isFinal, index, speech, translate));
    }

    public void addMessage(int index, String speech, String translate) {
        updateMessage(true, index, speech, translate);
    }

    /**
     * index 1 or 2 starts that side's turn. 0 ends the current turn, as the service does after a
     * final result or its silence timer: after speech the other side answers, after silence
     * listening ends. May run on any thread.
     */
    public void switchTranslate(int index, boolean speeched) {
        int current = listening;
        int next = index != 0 ? index : (speeched && current != 0 ? 3 - current : 0);
        boolean silent = index == 0 && !speeched && current != 0;
        boolean noDevice = next != 0 && BlueToothService.DEVICE == null;
        int turn = noDevice ? 0 : next;
        listening = turn;

        runOnUiThread(() -> {
            currentMessage = null;
            if (noDevice || silent) {
                Helper.ToastText(this, getString(noDevice ? R.string.translate_not_connect_bluetooth : R.string.translate_no_speech));
            }
            render();
        });

        if (turn != 0) {
            speechTranslateDualEndService.listenUserSpeechForTranslate(turn, language(turn), language(3 - turn));
        }
    }

    public void userClickSpeaker(Message message, String text) {
        speechTranslateDualEndService.speechText(message, text);
    }
}
