/*
 * Tests the two-sided translate screen opened from the home linkage button. One side's speech
 * appears as a left (phone) or right (device) message, its translation is spoken, and the turn
 * then passes to the other side. Spoken output is captured by redirecting System.out and searching
 * for "speaker: " lines. Speech input comes from TestSupport.hear lines of the form speech,
 * bracketed language code, translation. tearDown restores System.out and destroys the screen.
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.TranslateDualEndActivity;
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

@RunWith(RobolectricTestRunner.class)
public class TranslateDualEndTest {
    private final PrintStream stdout = System.out;
    /**
     * setUp swaps System.out for this buffer, and tearDown puts the original back.
     */
    private final ByteArrayOutputStream spoken = new ByteArrayOutputStream();
    private ActivityController<TranslateDualEndActivity> controller;
    private TranslateDualEndActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Autoflush with UTF-8 makes each printed line, including Chinese and Japanese text,
        // readable from the buffer as soon as it is printed.
        System.setOut(new PrintStream(spoken, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // Ends any turn and its silence timer, so nothing listens into the next test.
        if (controller != null) controller.destroy();
    }

    /** Logged in, optionally with a Bluetooth device connected, taps the home linkage button. */
    private void open(boolean device) throws Exception {
        TestSupport.saveUser("linkage@example.com");
        ActivityController<MainActivity> main = TestSupport.startMain();
        if (device) {
            // The device is announced only through the ACL_CONNECTED broadcast, with no name set,
            // unlike TestSupport.connectDevice.
            BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
            main.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        // Waits for the speech data before tapping, so listening on the new screen can start at
        // once.
        TestSupport.waitFor(() -> SpeechServiceBase.SPEECH_DATA != null);
        main.get().findViewById(R.id.home_ai_linkage).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Covered by the new screen, MainActivity stops its keyword listening.
        main.pause().stop();
        controller = Robolectric.buildActivity(TranslateDualEndActivity.class, intent).setup();
        activity = controller.get();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean said(String text) {
        // Matches the prefix printed for each spoken text, for example speaker: 早上好.
        return spoken.toString().contains("speaker: " + text);
    }

    private View item(int recyclerView, int position) {
        RecyclerView rv = activity.findViewById(recyclerView);
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind holders; without
        // layout, findViewHolderForAdapterPosition finds none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String names() {
        // Returns left|right, for example English|中文 on a first open.
        return ((TextView) activity.findViewById(R.id.translate_left_language_name)).getText() + "|"
                + ((TextView) activity.findViewById(R.id.translate_right_language_name)).getText();
    }

    /** One side says line; the message at position shows on the left (phone) or right (device) and its translation is spoken. */
    private void turn(String line, String translation, int position, boolean left) throws Exception {
        TestSupport.hear(line);
        TestSupport.waitFor(() -> said(translation));
        View item = item(R.id.translate_messages_recycler_view, position);
        assertEquals(View.VISIBLE, item.findViewById(left ? R.id.fragment_messages_item_left : R.id.fragment_messages_item_right).getVisibility());
        TextView speech = item.findViewById(left ? R.id.fragment_messages_item_left_speech : R.id.fragment_messages_item_right_speech);
        TextView translate = item.findViewById(left ? R.id.fragment_messages_item_left_translate : R.id.fragment_messages_item_right_translate);
        // The line must equal speech, the target code in brackets, then the translation: good
        // morning [zh-CN] 早上好 splits into good morning and 早上好, with zh-CN for left messages and
        // en-US for right ones.
        assertEquals(line, speech.getText() + " [" + (left ? "zh-CN" : "en-US") + "] " + translate.getText());
    }

    private void phoneSpeaks() throws Exception {
        open(true);
        TestSupport.waitFor(() -> shown(R.id.linkage_tips));
        activity.findViewById(R.id.translate_left_speech).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_left_speech_stop).getVisibility());
        // The phone speaks on the left, so its message is at position 0.
        turn("good morning [zh-CN] 早上好", "早上好", 0, true);
    }

    @Test
    public void phoneSideSpeaksAndItsTranslationIsSpoken() throws Exception {
        phoneSpeaks();
        // The turn passes to the device side.
        TestSupport.waitFor(() -> shown(R.id.translate_right_speech_stop) && shown(R.id.translate_left_speech));
    }

    @Test
    public void deviceSideAnswersInTheOtherLanguage() throws Exception {
        phoneSpeaks();
        TestSupport.waitFor(() -> shown(R.id.translate_right_speech_stop));
        // The device's answer is message 1, shown on the right and translated to en-US.
        turn("你好 [en-US] hello", "hello", 1, false);
    }

    @Test
    public void withoutDeviceTheTipShowsAndNothingListens() throws Exception {
        open(false);
        activity.findViewById(R.id.translate_left_speech).performClick();
        TestSupport.idle();
        // Without a connected device the tap only shows this toast and does not start listening.
        assertEquals(activity.getString(R.string.translate_not_connect_bluetooth), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.translate_left_speech_stop));
        // A line heard after the tap, followed by half a second and an idle, must still leave the
        // message list empty.
        TestSupport.hear("good morning [zh-CN] 早上好");
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.translate_messages_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aTurnWithoutSpeechEndsByTheTimer() throws Exception {
        open(true);
        // The right side listens but hears nothing, so its silence timer ends the turn with the
        // no-speech toast and the left side is not started.
        activity.findViewById(R.id.translate_right_speech).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_right_speech_stop).getVisibility());
        TestSupport.waitFor(() -> shown(R.id.translate_right_speech));
        assertEquals(activity.getString(R.string.translate_no_speech), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.translate_left_speech_stop));
    }

    @Test
    public void languagesPickSwapAndPersist() throws Exception {
        open(false);
        // The first open pairs English on the left with 中文 on the right.
        assertEquals("English|中文", names());
        activity.findViewById(R.id.translate_right_language).performClick();
        // Position 2 in the language list is the one the later asserts name 日本語.
        item(R.id.layout_speech_languages_select_recycler_view, 2).performClick();
        assertEquals("English|日本語", names());
        // Picking the other side's language swaps the two.
        activity.findViewById(R.id.translate_left_language).performClick();
        item(R.id.layout_speech_languages_select_recycler_view, 2).performClick();
        assertEquals("日本語|English", names());
        controller.destroy();
        // Built without an intent after the destroy, the new screen still shows the swapped pair,
        // so the choice was stored.
        controller = Robolectric.buildActivity(TranslateDualEndActivity.class).setup();
        activity = controller.get();
        assertEquals("日本語|English", names());
    }
}
