/*
 * Robolectric tests of the AI chat screen opened from the home button. Asking streams a reply
 * under the question, and the first question becomes the chat title. A reply can be copied or
 * cancelled, and chats kept in LocalStorage under LOCAL_STORAGE_AI_CHATS can be reopened, switched
 * to and deleted. Each test starts from reset state with a saved user and a running MainActivity.
 * The helpers open the screen from the recorded intent, read list rows after idling, and wait
 * until a reply has finished.
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.activity.AiActivity;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AiActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so storage and the user from an earlier test do not leak in; the user
        // is saved before startMain so the activity starts with it.
        TestSupport.reset();
        TestSupport.saveUser("ai@example.com");
        main = TestSupport.startMain().get();
    }

    /** Opens the AI screen from the home AI button. */
    private ActivityController<AiActivity> open() {
        main.findViewById(R.id.home_ai_chat).performClick();
        TestSupport.idle();
        return Robolectric.buildActivity(AiActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Idling first lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition gives
     * null for a row not laid out, which would throw here.
     */
    private static View item(AiActivity ai, int list, int position) {
        TestSupport.idle();
        return ((RecyclerView) ai.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns once the disabled send button shows, the state the first test reaches after a reply
     * ends with an empty input, so a second question is not sent while one is streaming.
     */
    private static void ask(AiActivity ai, String question) throws Exception {
        ((EditText) ai.findViewById(R.id.ai_chat_edit_text)).setText(question);
        ai.findViewById(R.id.ai_chat_search).performClick();
        TestSupport.waitFor(() -> ai.findViewById(R.id.ai_chat_search_disabled).getVisibility() == View.VISIBLE);
    }

    @Test
    public void askingStreamsTheReplyUnderTheFirstMessageAsTitleAndTheReplyCopies() throws Exception {
        AiActivity ai = open().get();
        assertEquals(View.VISIBLE, ai.findViewById(R.id.ai_chat_empty).getVisibility());
        EditText edit = ai.findViewById(R.id.ai_chat_edit_text);
        // Whitespace alone hides the send button, and a click on it stores nothing: the chats key
        // stays empty.
        edit.setText("   ");
        assertEquals(View.GONE, ai.findViewById(R.id.ai_chat_search).getVisibility());
        ai.findViewById(R.id.ai_chat_search).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, ai.findViewById(R.id.ai_chat_empty).getVisibility());
        assertEquals("", LocalStorage.get("LOCAL_STORAGE_AI_CHATS"));

        edit.setText("how tall is Everest");
        ai.findViewById(R.id.ai_chat_search).performClick();
        // Right after sending, before any reply arrives, the cancel button shows and the input is
        // already cleared.
        assertEquals(View.VISIBLE, ai.findViewById(R.id.ai_chat_search_cancel).getVisibility());
        assertEquals("", edit.getText().toString());
        // The cancel button going away marks the end of the streamed reply.
        TestSupport.waitFor(() -> ai.findViewById(R.id.ai_chat_search_cancel).getVisibility() == View.GONE);

        assertEquals("how tall is Everest", text(ai.findViewById(R.id.ai_drawer_layout), R.id.ai_chat_title));
        assertEquals("how tall is Everest", text(item(ai, R.id.ai_chat_messages_recycler_view, 0), R.id.fragment_ai_chat_messages_item_user_message));
        View reply = item(ai, R.id.ai_chat_messages_recycler_view, 1);
        // The think text echoes the question followed by a space; the header time begins "Thought
        // for 00:0", so the reply took under ten seconds.
        assertEquals("Reading how tall is Everest ", text(reply, R.id.fragment_ai_chat_messages_item_ai_think));
        assertTrue(text(reply, R.id.fragment_ai_chat_messages_item_ai_think_header_time).startsWith("Thought for 00:0"));
        assertEquals(View.GONE, reply.findViewById(R.id.fragment_ai_chat_messages_item_ai_think_progress).getVisibility());
        String answer = text(reply, R.id.fragment_ai_chat_messages_item_ai_message);
        // The answer is passed as the message so a failure shows the text that came back.
        assertTrue(answer, answer.startsWith("You asked: \"how tall is Everest\". That is 4 words"));

        // A long click opens the message menu; copy puts the exact answer on the clipboard and
        // toasts.
        reply.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ai_chat_messages_menu_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) ai.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(answer, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // cancel ends the reply at once; chunks already on their way are dropped
        edit.setText("stop");
        ai.findViewById(R.id.ai_chat_search).performClick();
        ai.findViewById(R.id.ai_chat_search_cancel).performClick();
        // Position 3 because the first exchange fills rows 0 and 1 and "stop" is row 2; cancelling
        // right after sending leaves its reply empty with no progress.
        View cancelled = item(ai, R.id.ai_chat_messages_recycler_view, 3);
        assertEquals("", text(cancelled, R.id.fragment_ai_chat_messages_item_ai_message));
        assertEquals(View.GONE, cancelled.findViewById(R.id.fragment_ai_chat_messages_item_ai_think_progress).getVisibility());
        assertEquals(View.VISIBLE, ai.findViewById(R.id.ai_chat_search_disabled).getVisibility());
    }

    @Test
    public void reopenedScreenListsTheChatWhichOpensWithItsMessagesAndCanBeDeleted() throws Exception {
        ActivityController<AiActivity> first = open();
        ask(first.get(), "first question");
        ask(first.get(), "second question");
        // Destroying the first screen makes the reopened one load its chats from storage.
        first.pause().stop().destroy();

        AiActivity ai = open().get();
        // A reopened screen starts empty rather than on the last chat; the chat is reached through
        // the drawer list.
        assertEquals(View.VISIBLE, ai.findViewById(R.id.ai_chat_empty).getVisibility());
        ai.findViewById(R.id.ai_drawer_layout_button).performClick();
        View chat = item(ai, R.id.ai_chat_list_recycler_view, 0);
        assertEquals("first question", text(chat, R.id.fragment_ai_chat_list_item_title));
        chat.performClick();
        TestSupport.idle();
        // Four rows: the two questions, each followed by its reply.
        assertEquals(4, ((RecyclerView) ai.findViewById(R.id.ai_chat_messages_recycler_view)).getAdapter().getItemCount());
        assertEquals("second question", text(item(ai, R.id.ai_chat_messages_recycler_view, 2), R.id.fragment_ai_chat_messages_item_user_message));
        // The open chat is marked active in the list.
        assertEquals(View.VISIBLE, item(ai, R.id.ai_chat_list_recycler_view, 0).findViewById(R.id.fragment_ai_chat_list_item_title_active).getVisibility());

        ai.findViewById(R.id.ai_add_chat).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, ai.findViewById(R.id.ai_chat_empty).getVisibility());
        assertEquals("New chat", text(ai.findViewById(R.id.ai_drawer_layout), R.id.ai_chat_title));

        // Deleting the only chat empties the list and leaves "[]" in storage, where before any
        // chat the key was empty.
        item(ai, R.id.ai_chat_list_recycler_view, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ai_chat_list_menu_delete).performClick();
        TestSupport.idle();
        assertEquals(0, ((RecyclerView) ai.findViewById(R.id.ai_chat_list_recycler_view)).getAdapter().getItemCount());
        assertEquals("[]", LocalStorage.get("LOCAL_STORAGE_AI_CHATS"));
    }
}
