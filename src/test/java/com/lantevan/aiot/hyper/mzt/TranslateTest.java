/*
 * Tests the single translate screen opened from the home translate button. Each side's speak
 * button recognizes lines appended through TestSupport.hear, written as the speech followed by one
 * or more bracketed language codes and translations, and shows each final result as a "speech /
 * translation" message. The tests also cover waiting for an uncached speech token, stopping before
 * the recognizer starts, picking and exchanging languages that persist, speaking a message aloud,
 * and audio settings stored in LocalStorage. Screens are built from intents recorded on
 * MainActivity, and tearDown destroys the translate screen so its recognizer cannot hear the next
 * test's lines.
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.activity.AudioSettingsActivity;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.TranslateActivity;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.SpeechServiceBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private ActivityController<MainActivity> main;
    private ActivityController<TranslateActivity> translate;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.saveUser("translate@example.com");
        // A saved user makes MainActivity show the home with its translate button.
        main = TestSupport.startMain();
    }

    @After
    public void tearDown() {
        // Stops its listening, so no recognizer is left to hear the next test's lines.
        translate.destroy();
    }

    /** Taps the home translate button; the home screen stops (and its keyword listening) as on a device. */
    private TranslateActivity open() throws Exception {
        main.get().findViewById(R.id.home_ai_translate).performClick();
        main.pause().stop();
        // The speech data is awaited after the home stops, so the translate screen starts with the
        // token loaded.
        TestSupport.waitFor(() -> SpeechServiceBase.SPEECH_DATA != null);
        translate = next(TranslateActivity.class);
        return translate.get();
    }

    /** The screen the app started last (Helper opens screens from MainActivity). */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Fails if the app started a different screen, so the wrong activity is never built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** "speech / translation" of each message shown. */
    private static List<String> messages(Activity a) {
        RecyclerView view = a.findViewById(R.id.translate_messages_recycler_view);
        List<String> shown = new ArrayList<>();
        // Reads only the RecyclerView's attached children, so only messages that are laid out on
        // screen are listed.
        for (int i = 0; i < view.getChildCount(); i++) {
            View item = view.getChildAt(i);
            shown.add(text(item, R.id.fragment_messages_item_speech) + " / " + text(item, R.id.fragment_messages_item_translate));
        }
        return shown;
    }

    /** Speaks a line on one side and waits for its final message. */
    private static void speak(TranslateActivity a, int button, String line, String shown) throws Exception {
        a.findViewById(button).performClick();
        TestSupport.hear(line);
        // contains rather than equals lets earlier messages stay in the list.
        TestSupport.waitFor(() -> messages(a).contains(shown));
    }

    @Test
    public void leftSpeechShowsWithItsTranslation() throws Exception {
        TranslateActivity a = open();
        // The left side's line carries a zh-CN translation.
        speak(a, R.id.translate_left_speech, "good morning [zh-CN] 早上好", "good morning / 早上好");
        // The final result ends its message: the next utterance gets its own.
        TestSupport.hear("thank you [zh-CN] 谢谢");
        // equals checks both messages and their order, so the second utterance did not overwrite
        // the first.
        TestSupport.waitFor(() -> messages(a).equals(List.of("good morning / 早上好", "thank you / 谢谢")));
        // a translation that comes back empty shows empty, not the text its interim result left
        TestSupport.hear("hello [zh-CN]");
        // A bracketed code with nothing after it gives an empty translation, shown as "hello / ".
        TestSupport.waitFor(() -> messages(a).contains("hello / "));
        // Final results leave listening on; only the stop tap brings back the speak button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.translate_left_speech_stop).getVisibility());
        a.findViewById(R.id.translate_left_speech_stop).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.translate_left_speech).getVisibility());
    }

    @Test
    public void aFirstListenWaitsForTheSpeechTokenAndAStopBeforeTheStartHolds() throws Exception {
        TranslateActivity a = open();
        // as on a first start: nothing cached, so listening has to wait for the token fetch
        SpeechServiceBase.SPEECH_DATA = null;
        // Clearing both the static and the stored token makes the screen fetch one before its
        // recognizer can start, and speak still waits for the message.
        LocalStorage.set("LOCAL_STORAGE_SPEECH_DATA", "");
        speak(a, R.id.translate_left_speech, "hello [zh-CN] 你好", "hello / 你好");
        a.findViewById(R.id.translate_left_speech_stop).performClick();

        // stopped before its recognizer has started: nothing hears what is said next
        a.findViewById(R.id.translate_right_speech).performClick();
        // Start and stop are tapped with no looper run between them, so the stop lands before the
        // recognizer has started.
        a.findViewById(R.id.translate_right_speech_stop).performClick();
        TestSupport.hear("unheard");
        // One second of real time plus an idle gives any leftover recognizer time to post a
        // message before the check.
        Thread.sleep(1000);
        TestSupport.idle();
        assertEquals(List.of("hello / 你好"), messages(a));
    }

    @Test
    public void rightSpeechTranslatesToTheLeftLanguageAndSilenceSaysNoSpeech() throws Exception {
        TranslateActivity a = open();
        a.findViewById(R.id.translate_right_speech).performClick();
        // Waits until the recognizer exists, so the stop ends a real session that heard nothing.
        TestSupport.waitFor(() -> a.speechTranslateService.translationRecognizer != null);
        a.findViewById(R.id.translate_right_speech_stop).performClick();
        assertEquals(a.getString(R.string.translate_no_speech), ShadowToast.getTextOfLatestToast());
        // With two codes, the shown translation is the en-US one, the language of the left side.
        speak(a, R.id.translate_right_speech, "早上好 [ja-JP] おはよう [en-US] good morning", "早上好 / good morning");
    }

    @Test
    public void pickedAndExchangedLanguagesLabelTheSidesAndDriveTheNextRecognition() throws Exception {
        TranslateActivity a = open();
        View tips = a.findViewById(R.id.translate_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        tips.findViewById(R.id.dialog_slide_in_bottom_button).performClick();
        // The tips hide once dismissed, and the reopened screen below must keep them hidden.
        TestSupport.waitFor(() -> tips.getVisibility() == View.GONE);

        a.findViewById(R.id.translate_right_language).performClick();
        TestSupport.idle();
        RecyclerView languages = a.findViewById(R.id.layout_speech_languages_select_recycler_view);
        ArrayList<View> found = new ArrayList<>();
        languages.findViewsWithText(found, "日本語", View.FIND_VIEWS_WITH_TEXT);
        // The language row is found by its text rather than by position, and its containing item
        // is tapped.
        languages.findContainingItemView(found.get(0)).performClick();
        // Exchange swaps the sides, moving 日本語 to the left and English to the right.
        a.findViewById(R.id.translate_exchange_language).performClick();
        View root = a.getWindow().getDecorView();
        assertEquals("日本語", text(root, R.id.translate_left_language_name));
        assertEquals("English", text(root, R.id.translate_right_language_name));
        // The left side now recognizes Japanese, and the en-US translation is the one shown.
        speak(a, R.id.translate_left_speech, "おはよう [zh-CN] 早上好 [en-US] good morning", "おはよう / good morning");

        // Reopened: the languages are kept and the dismissed tips stay hidden.
        TranslateActivity again = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        assertEquals("日本語", text(again.getWindow().getDecorView(), R.id.translate_left_language_name));
        assertEquals(View.GONE, again.findViewById(R.id.translate_tips).getVisibility());
    }

    @Test
    public void tappingAMessageSpeakerSpeaksItsText() throws Exception {
        TranslateActivity a = open();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes each printed speaker line appear in the buffer at once.
        System.setOut(new PrintStream(out, true));
        try {
            speak(a, R.id.translate_left_speech, "good night [zh-CN] 晚安", "good night / 晚安");
            // The final translation is spoken first, as speaker: 晚安.
            TestSupport.waitFor(() -> out.toString().contains("speaker: 晚安"));
            RecyclerView view = a.findViewById(R.id.translate_messages_recycler_view);
            // Tapping the speech's speaker icon speaks the original text.
            view.getChildAt(0).findViewById(R.id.fragment_messages_item_speech_speaker).performClick();
            TestSupport.waitFor(() -> out.toString().contains("speaker: good night"));
        } finally {
            // Restored in finally, so a failed wait does not leave System.out redirected for later
            // tests.
            System.setOut(stdout);
        }
    }

    @Test
    public void audioSettingsSwitchesPersist() throws Exception {
        open().findViewById(R.id.translate_settings).performClick();
        AudioSettingsActivity s = next(AudioSettingsActivity.class).get();
        CompoundButton noise = s.findViewById(R.id.audio_settings_noise_reduction_switch);
        // Noise reduction starts on; clicking it stores the disable flag as true.
        assertTrue(noise.isChecked());
        noise.performClick();
        // The key SpeechServiceBase.GetAudioProcessingOptions reads (its options object shows no flags).
        assertTrue(LocalStorage.getBoolean("LOCAL_STORAGE_KEY_AUDIO_DISABLE_NOISE_REDUCTION", false));

        // A new screen reads the stored flag, so its switch starts off while echo cancellation
        // stays on.
        s = Robolectric.buildActivity(AudioSettingsActivity.class).setup().get();
        noise = s.findViewById(R.id.audio_settings_noise_reduction_switch);
        assertFalse(noise.isChecked());
        assertTrue(((CompoundButton) s.findViewById(R.id.audio_settings_echo_cancellation_switch)).isChecked());
        // Clear resets both the switch and the stored flag, then confirms with a toast.
        s.findViewById(R.id.audio_settings_clear).performClick();
        assertTrue(noise.isChecked());
        assertFalse(LocalStorage.getBoolean("LOCAL_STORAGE_KEY_AUDIO_DISABLE_NOISE_REDUCTION", false));
        assertEquals(s.getString(R.string.audio_settings_cleared), ShadowToast.getTextOfLatestToast());
    }
}
