/*
 * Drives the video call screen under Robolectric against the shared HyperServer, where, as these
 * tests use it, a user calls another by joining the callee's channel, keyed by the callee's key,
 * and b answers or calls back through the same join and leave calls. Each test opens
 * VideoChatActivity either from MainActivity's home button or from the intent MainActivity starts
 * on an incoming call. It then waits with waitFor on view state, toasts, sounds and server
 * membership, since the engine and server answer asynchronously. Setup clears shared state and the
 * static call flags, and teardown destroys both activities and removes b's memberships.
 */
package com.lantevan.aiot.hyper.mzt;

import static com.lantevan.aiot.hyper.mzt.TestSupport.SERVER;
import static com.lantevan.aiot.hyper.mzt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.VideoChatActivity;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import server.HyperServer;

@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {
    private HyperServer.User me;
    private HyperServer.User b;
    private ActivityController<MainActivity> main;
    private ActivityController<VideoChatActivity> chat;
    private VideoChatActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // These are static, so they keep their values between tests in one JVM; clearing them
        // starts each test with both flags false.
        VideoChatActivity.CALLING = false;
        VideoChatActivity.IS_CALLED = false;
        TestSupport.saveUser("a@example.com");
        me = SERVER.user("a@example.com");
        b = SERVER.user("b@example.com");
        main = TestSupport.startMain();
    }

    @After
    public void tearDown() {
        if (chat != null) chat.destroy();
        main.destroy();
        // b may still be in its own channel after connect, or in mine after a ringing test;
        // leaving both keeps those memberships from reaching the next test through the shared
        // SERVER.
        SERVER.leave(b.key, b.key);
        SERVER.leave(me.key, b.key);
    }

    /** The call screen over MainActivity, as its opener intends. */
    private void open(Intent intent) {
        // Pausing and stopping main mirrors the lifecycle it goes through when the call screen
        // covers it; setup() then creates, starts and resumes the call screen.
        main.pause().stop();
        chat = Robolectric.buildActivity(VideoChatActivity.class, intent).setup();
        activity = chat.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void call(String no) {
        ((EditText) view(R.id.video_chat_settings_edit_text)).setText(no);
        view(R.id.video_chat_settings_video_call_button).performClick();
    }

    private boolean toasted(int id) {
        // getTextOfLatestToast is null before any toast, which never equals the string, so waitFor
        // keeps polling until the expected message appears.
        return activity.getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    private void openFromHome() {
        main.get().findViewById(R.id.home_ai_video_chat).performClick();
        // The home button only records a started intent on the shadow; the test takes that intent
        // and opens the call screen itself.
        open(shadowOf(main.get()).getNextStartedActivity());
    }

    /** Calls b, who answers by joining its channel. */
    private void connect() throws Exception {
        openFromHome();
        call(b.no);
        // Calling b shows up on the server as me joining b's channel; b answering is b joining
        // that same channel.
        waitFor(() -> SERVER.members(b.key).contains(me.key));
        SERVER.join(b.key, b.key);
        // A SurfaceView in the remote container is taken as the sign that b's arrival has reached
        // the screen.
        waitFor(() -> ((ViewGroup) view(R.id.video_chat_content_remote_video)).getChildAt(0) instanceof SurfaceView);
    }

    @Test
    public void callRingsConnectsAndHangsUp() throws Exception {
        openFromHome();
        call("1");
        // "1" is expected to match no server user, so the app should answer with the
        // does-not-exist toast.
        waitFor(() -> toasted(R.string.video_chat_user_does_note_exist));
        // With b in another channel, calling b must report busy; b leaves it afterwards so the
        // next call can ring.
        SERVER.join("elsewhere", b.key);
        call(b.no);
        waitFor(() -> toasted(R.string.video_chat_user_other_busy));
        SERVER.leave("elsewhere", b.key);

        call(b.no);
        // soundPool is private to the static call fragment, so reflection reads it to check which
        // sounds played.
        SoundPool sounds = ReflectionHelpers.getField(VideoChatActivity.VIDEO_CHAT_FRAGMENT, "soundPool");
        // Ringing means both that the calling sound was played and that me is present in b's
        // channel.
        waitFor(() -> shadowOf(sounds).wasResourcePlayed(R.raw.phone_calling) && SERVER.members(b.key).contains(me.key));
        assertEquals(View.VISIBLE, view(R.id.video_chat_content).getVisibility());
        SERVER.join(b.key, b.key);
        // The top label becomes a running call time once b joins; "00:01" shows at least one
        // second was counted.
        waitFor(() -> ((TextView) view(R.id.video_chat_content_control_label_top)).getText().toString().equals("00:01"));

        view(R.id.video_chat_content_control_cancel_call).performClick();
        // Hanging up takes me out of b's channel, leaving b alone in it.
        waitFor(() -> SERVER.members(b.key).equals(java.util.List.of(b.key)));
        assertEquals(View.GONE, view(R.id.video_chat_content).getVisibility());
        // b leaves its own channel so that what follows is a fresh call from b to me.
        SERVER.leave(b.key, b.key);
        // Polling again: b's call rings here.
        SERVER.join(me.key, b.key);
        // The accept button belongs to an incoming call, so seeing it shows the hung-up screen
        // picked up b's new call.
        waitFor(() -> view(R.id.video_chat_content_control_accept).getVisibility() == View.VISIBLE);
    }

    @Test
    public void incomingCallIsAcceptedAndEndsWhenTheCallerLeaves() throws Exception {
        // b joining my channel is an incoming call; MainActivity is expected to notice it and
        // start the call screen.
        SERVER.join(me.key, b.key);
        // peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        open(shadowOf(main.get()).getNextStartedActivity());
        assertEquals(View.VISIBLE, view(R.id.video_chat_content).getVisibility());

        view(R.id.video_chat_content_control_accept).performClick();
        // The accept button hides once the call is taken, and accepting puts me into my own
        // channel with b.
        waitFor(() -> view(R.id.video_chat_content_control_accept).getVisibility() == View.GONE);
        assertTrue(SERVER.members(me.key).contains(me.key));

        SERVER.leave(me.key, b.key);
        // b leaving ends the call: the content view hides, and me leaves too, so my channel
        // empties.
        waitFor(() -> view(R.id.video_chat_content).getVisibility() == View.GONE && SERVER.members(me.key).isEmpty());
    }

    @Test
    public void duringACallCaptionsTogglesAndSwapWork() throws Exception {
        connect();
        // the screen's back, like the system back, is ignored during a call
        view(R.id.video_chat_back).performClick();
        assertFalse(activity.isFinishing());
        // my language is en-US and the other's zh-CN: each line is heard by the side it is translated for
        TestSupport.hear("hello [zh-CN] 你好", "谢谢 [en-US] thank you");
        RecyclerView captions = (RecyclerView) view(R.id.video_chat_messages_recycler_view);
        // Rows with the left bubble shown are the other side's; a set is compared, so the check
        // holds whichever line is captioned first.
        waitFor(() -> captions(captions).equals(Set.of("mine: hello / 你好", "other: 谢谢 / thank you")));

        view(R.id.video_chat_content_control_close_microphone).performClick();
        // Closing the microphone swaps in the button that opens it again.
        assertEquals(View.VISIBLE, view(R.id.video_chat_content_control_open_microphone).getVisibility());
        AudioManager audio = activity.getApplicationContext().getSystemService(AudioManager.class);
        view(R.id.video_chat_content_control_close_speaker).performClick();
        // The speaker buttons are checked through the speakerphone state of the application's
        // AudioManager.
        assertEquals(false, audio.isSpeakerphoneOn());
        view(R.id.video_chat_content_control_open_speaker).performClick();
        assertEquals(true, audio.isSpeakerphoneOn());

        View local = ((ViewGroup) view(R.id.video_chat_content_local_video)).getChildAt(0);
        view(R.id.video_chat_content_local_video).performClick();
        // Clicking the small local view swaps the two videos, so the same view object now sits in
        // the remote container.
        assertEquals(local, ((ViewGroup) view(R.id.video_chat_content_remote_video)).getChildAt(0));

        // hung up right after a toggle restarted the captions: nothing hears what is said next
        view(R.id.video_chat_content_control_open_microphone).performClick();
        view(R.id.video_chat_content_control_cancel_call).performClick();
        TestSupport.hear("unheard");
        // The sleep gives any recognizer still running time to deliver "unheard", and idle settles
        // pending work before the check.
        Thread.sleep(1000);
        TestSupport.idle();
        // list is the fragment's private caption list, read by reflection; empty means the hang-up
        // left no captions and none arrived afterwards.
        assertEquals(0, ((java.util.List<?>) ReflectionHelpers.getField(VideoChatActivity.VIDEO_CHAT_FRAGMENT, "list")).size());
    }

    @Test
    public void inviteSharesTheLinkAndLanguagesPersist() {
        openFromHome();
        view(R.id.video_chat_settings_invite_friend).performClick();
        // The invite opens a chooser, and the share intent itself travels as its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link names me as the remote side and swaps the languages: my en-US is the friend's
        // remote language, and the other's zh-CN becomes their local one.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("remote=" + me.key + "&remoteLang=en-US&localLang=zh-CN"));

        view(R.id.video_chat_settings_other_language).performClick();
        // Lets the language picker lay out its list so that the row at position 2 exists to click.
        TestSupport.idle();
        RecyclerView languages = (RecyclerView) view(R.id.layout_speech_languages_select_recycler_view);
        languages.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("ja-JP", LocalStorage.get("LOCAL_STORAGE_VIDEO_CHAT_OTHER_LANGUAGE"));
        // Exchange swaps the stored pair: ja-JP becomes mine and my former en-US becomes the
        // other's.
        view(R.id.video_chat_settings_language_exchange).performClick();
        assertEquals("ja-JP", LocalStorage.get("LOCAL_STORAGE_VIDEO_CHAT_MY_LANGUAGE"));
        assertEquals("en-US", LocalStorage.get("LOCAL_STORAGE_VIDEO_CHAT_OTHER_LANGUAGE"));
        // The my-language label shows the chosen language's own name.
        assertEquals("日本語", ((TextView) view(R.id.video_chat_settings_my_language_name)).getText().toString());
    }

    private static Set<String> captions(RecyclerView list) {
        Set<String> shown = new HashSet<>();
        // getChildCount counts only the rows currently laid out, so only captions on screen are
        // collected.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean left = row.findViewById(R.id.fragment_video_chat_messages_item_left).getVisibility() == View.VISIBLE;
            // Builds "side: speech / translation" in the same form as the strings the test
            // expects.
            shown.add(left ? "other: " + text(row, R.id.fragment_video_chat_messages_item_left_speech) + " / " + text(row, R.id.fragment_video_chat_messages_item_left_translate)
                    : "mine: " + text(row, R.id.fragment_video_chat_messages_item_right_speech) + " / " + text(row, R.id.fragment_video_chat_messages_item_right_translate));
        }
        return shown;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
