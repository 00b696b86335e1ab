/*
 * Runs chats with an AI service that streams its answers, and keeps every chat in local storage.
 * send adds the question and an empty reply to the open chat, saves, and starts the stream. The
 * stream callback queues chunks on a background thread and posts to the UI thread, where
 * applyChunks appends them to the reply until an end chunk, a failure or cancel reaches endReply.
 * The field call also marks that a reply is streaming: send refuses while it is set, renderSend
 * shows cancel instead of send, and applyChunks stops draining once it is cleared. Every state
 * change ends in render, which redraws both lists and the send buttons from chat, chats and call.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.AiChat;
import com.lantevan.aiot.hyper.mzt.bean.AiMessage;
import com.lantevan.aiot.hyper.mzt.bean.AiMessageStream;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

import java.util.ArrayList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;

/**
 * AI chat: the drawer lists the saved chats, the page shows the open one (null for a new chat, which
 * is saved once its first question is sent). The whole list is saved as JSON under
 * LOCAL_STORAGE_AI_CHATS. Message type 0 is the user's, 1 the AI's reply.
 */
public class AiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All saved chats, most recently created first because send inserts new chats at index 0;
     * ChatsAdapter shows these same objects and storageChats writes them.
     */
    private ArrayList<AiChat> chats;
    /**
     * The open chat, matched by identity against entries of chats; null means a new chat that is
     * not saved yet.
     */
    private AiChat chat;

    /** The streaming request and the reply it fills; call is null when no reply streams. */
    private Call call;
    /**
     * Added as the last message of the chat send used; chunks keep going to it even if another
     * chat is opened while it streams.
     */
    private AiMessage reply;
    /** Chunks from the stream thread, applied on the UI thread by invokeApplyChunks. */
    private final Queue<AiMessageStream> chunks = new ConcurrentLinkedQueue<>();

    private EditText editText;
    private RecyclerView messagesView;
    /**
     * Both adapters read chats and chat directly, so after any change they need the
     * notifyDataSetChanged calls in render.
     */
    private final ChatsAdapter chatsAdapter = new ChatsAdapter();
    private final MessagesAdapter messagesAdapter = new MessagesAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai);

        // Gson returns null for a null string, so a missing key and unparseable JSON both end in
        // the empty list below.
        String chatsString = LocalStorage.get("LOCAL_STORAGE_AI_CHATS");
        try {
            chats = new Gson().fromJson(chatsString, new TypeToken<ArrayList<AiChat>>() {
            }.getType());
        } catch (Exception ignored) {
            // unparseable counts as none
        }
        if (chats == null) {
            chats = new ArrayList<>();
        }

        editText = findViewById(R.id.ai_chat_edit_text);
        messagesView = findViewById(R.id.ai_chat_messages_recycler_view);
        RecyclerView chatsView = findViewById(R.id.ai_chat_list_recycler_view);
        messagesView.setLayoutManager(new LinearLayoutManager(this));
        messagesView.setAdapter(messagesAdapter);
        chatsView.setLayoutManager(new LinearLayoutManager(this));
        chatsView.setAdapter(chatsAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including the clear in send, refreshes which send button shows.
                renderSend();
            }
        });
        // ai_chat_search sends and ai_chat_search_cancel cancels; renderSend decides which of them
        // is visible.
        for (int id : new int[]{R.id.ai_back, R.id.ai_drawer_layout_button, R.id.ai_add_chat, R.id.ai_chat_search, R.id.ai_chat_search_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
        // chat is still null here, so the first render shows a new, empty chat.
        render();
    }

    @Override
    protected void onDestroy() {
        // Ends a running stream and stores its partial reply as done; chunks that arrive later
        // stay in the queue because applyChunks only drains while call is set.
        cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        DrawerLayout drawer = findViewById(R.id.ai_drawer_layout);
        if (v.getId() == R.id.ai_back) {
            finish();
        } else if (v.getId() == R.id.ai_drawer_layout_button) {
            drawer.openDrawer(GravityCompat.START);
        } else if (v.getId() == R.id.ai_add_chat) {
            // Opening null starts a new chat; it joins chats only when send runs.
            open(null);
        } else if (v.getId() == R.id.ai_chat_search) {
            send();
        } else if (v.getId() == R.id.ai_chat_search_cancel) {
            cancel();
        }
    }

    private void open(AiChat c) {
        // Switching chats does not stop a streaming reply; reply still points into the chat it was
        // added to.
        chat = c;
        ((DrawerLayout) findViewById(R.id.ai_drawer_layout)).closeDrawer(GravityCompat.START);
        render();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void render() {
        // A new chat (null) and a saved chat without messages both show the empty placeholder.
        boolean empty = chat == null || chat.messages.isEmpty();
        ((TextView) findViewById(R.id.ai_chat_title)).setText(Helper.GetChatTitle(chat, this));
        findViewById(R.id.ai_chat_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        messagesView.setVisibility(empty ? View.GONE : View.VISIBLE);
        messagesAdapter.notifyDataSetChanged();
        chatsAdapter.notifyDataSetChanged();
        if (!empty) {
            // Scrolls to the newest message: with 3 messages that is index 2.
            messagesView.scrollToPosition(chat.messages.size() - 1);
        }
        renderSend();
    }

    /** Send while there is text and no reply streams, cancel while one streams, else disabled. */
    private void renderSend() {
        // Whitespace-only input counts as empty, matching the trim in send.
        boolean typed = !editText.getText().toString().trim().isEmpty();
        findViewById(R.id.ai_chat_search).setVisibility(call == null && typed ? View.VISIBLE : View.GONE);
        findViewById(R.id.ai_chat_search_disabled).setVisibility(call == null && !typed ? View.VISIBLE : View.GONE);
        findViewById(R.id.ai_chat_search_cancel).setVisibility(call != null ? View.VISIBLE : View.GONE);
    }

    private void send() {
        String question = editText.getText().toString().trim();
        // Also refuses a second question while a reply streams, since reply and chunks hold only
        // one stream.
        if (question.isEmpty() || call != null) {
            return;
        }
        long now = Helper.GetTime();
        // The first question of a new chat creates it with a random id and puts it at the top of
        // the drawer.
        if (chat == null) {
            chat = new AiChat();
            chat.id = UUID.randomUUID().toString();
            chat.messages = new ArrayList<>();
            chat.create = now;
            chats.add(0, chat);
        }
        // update changes with each question; create keeps the time of the first.
        chat.update = now;

        AiMessage message = new AiMessage();
        message.content = question;
        message.create = now;
        // The question is complete at once; only the reply starts not done, which MessagesAdapter
        // uses to show progress.
        message.done = true;
        // The reply starts empty and is added right after the question, so it is the chat's last
        // message while it streams.
        reply = new AiMessage();
        reply.type = 1;
        reply.create = now;
        chat.messages.add(message);
        chat.messages.add(reply);

        // Drops chunks left over from an earlier stream that ended or was cancelled before they
        // were applied.
        chunks.clear();
        // Runs on OkHttp's thread; a failure (null) ends the reply as it stands.
        call = Http.GetAiStream(question, new Http.GetAiStreamCallback() {
            @Override
            public void run(AiMessageStream chunk) {
                if (chunk == null) {
                    chunk = new AiMessageStream();
                    chunk.end = true;
                }
                chunks.add(chunk);
                // Each chunk posts its own UI-thread task; one task may drain several queued
                // chunks, and later tasks then find the queue empty.
                runOnUiThread(new DispatchRunnable(AiActivity.this, 3));
            }
        });
        // Clearing the input fires afterTextChanged; call is already set, so renderSend shows the
        // cancel button.
        editText.setText("");
        // Saves the chat with the pending reply not yet done; endReply saves it again when the
        // stream stops.
        storageChats();
        render();
    }

    /** Applies the chunks that arrived: thinking between "<think>" and "</think>", then the answer. */
    private void applyChunks() {
        // Stops draining as soon as endReply clears call, so chunks queued after an end or a
        // cancel are not applied; they wait for the clear in send.
        for (AiMessageStream chunk; call != null && (chunk = chunks.poll()) != null; ) {
            // The markers themselves add no text; they only time the thinking. Example: chunks
            // "<think>", "a", "b", "</think>", "c" give think "ab" and content "c".
            if (chunk.data.equals("<think>")) {
                reply.thinkStartTime = Helper.GetTime();
            } else if (chunk.data.equals("</think>")) {
                reply.thinkEndTime = Helper.GetTime();
            } else if (reply.thinkStartTime != null && reply.thinkEndTime == null) {
                reply.think += chunk.data;
            } else {
                reply.content += chunk.data;
            }
            if (chunk.end) {
                endReply();
            }
        }
        // Renders once per drained batch rather than once per chunk.
        render();
    }

    private void cancel() {
        if (call != null) {
            // Cancelling does not wait for the stream callback; the reply is ended here.
            call.cancel();
            endReply();
            render();
        }
    }

    private void endReply() {
        // If the stream stopped inside a think block, the end time is set now so the duration
        // header can show.
        if (reply.thinkStartTime != null && reply.thinkEndTime == null) {
            reply.thinkEndTime = Helper.GetTime();
        }
        reply.done = true;
        // applyChunks, send and renderSend all test call, so clearing it ends the streaming state.
        call = null;
        storageChats();
    }

    private void storageChats() {
        // Writes the whole list each time; onCreate reads it back under the same key.
        LocalStorage.set("LOCAL_STORAGE_AI_CHATS", new Gson().toJson(chats));
    }

    /** Shows a menu layout in a dialog; a click on its item dismisses it and runs the action. */
    private void showMenu(int layout, int itemId, Runnable action) {
        // Inflated without a parent because the dialog supplies the window.
        View view = LayoutInflater.from(this).inflate(layout, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        // Only this one item gets a listener; the menu closes before the action runs.
        view.findViewById(itemId).setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
        });
    }

    public static void invokeApplyChunks(AiActivity receiver) {
        // Static entry point that runs the private applyChunks for the UI-thread task.
        receiver.applyChunks();
    }

    private static class Holder extends RecyclerView.ViewHolder {
        Holder(ViewGroup parent, int layout) {
            // attachToRoot false leaves adding the view to RecyclerView.
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        <T extends View> T find(int id) {
            return itemView.findViewById(id);
        }
    }

    /** The saved chats in the drawer; the open one shows as active. */
    private class ChatsAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {
            return chats.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(parent, R.layout.fragment_ai_chat_list_item);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            AiChat c = chats.get(position);
            TextView title = holder.find(R.id.fragment_ai_chat_list_item_title);
            TextView active = holder.find(R.id.fragment_ai_chat_list_item_title_active);
            title.setText(Helper.GetChatTitle(c, AiActivity.this));
            active.setText(title.getText());
            // Exactly one of the two title views shows: the active one only for the open chat,
            // matched by identity.
            title.setVisibility(c == chat ? View.GONE : View.VISIBLE);
            active.setVisibility(c == chat ? View.VISIBLE : View.GONE);
            // Listeners are set again on every bind, so they refer to the chat now at this
            // position.
            holder.itemView.setOnClickListener(v -> open(c));
            holder.itemView.setOnLongClickListener(v -> {
                showMenu(R.layout.dialog_ai_chat_list_menu, R.id.dialog_ai_chat_list_menu_delete, () -> {
                    // Removes the chat and stores the list before render; deleting the open chat
                    // turns the page into a new chat.
                    chats.remove(c);
                    storageChats();
                    if (c == chat) {
                        chat = null;
                    }
                    render();
                });
                return true;
            });
        }
    }

    /** The open chat's messages: the user's on the right, the AI's on the left with its thinking. */
    private class MessagesAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {
            // A new chat has no messages to show.
            return chat == null ? 0 : chat.messages.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(parent, R.layout.fragment_ai_chat_messages_item);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            AiMessage m = chat.messages.get(position);
            // Any type other than 1 is shown as the user's message.
            boolean ai = m.type == 1;
            holder.find(R.id.fragment_ai_chat_messages_item_user_message_container).setVisibility(ai ? View.GONE : View.VISIBLE);
            holder.find(R.id.fragment_ai_chat_messages_item_ai_message_container).setVisibility(ai ? View.VISIBLE : View.GONE);
            ((TextView) holder.find(R.id.fragment_ai_chat_messages_item_user_message)).setText(m.content);
            ((TextView) holder.find(R.id.fragment_ai_chat_messages_item_ai_message)).setText(m.content);

            // The think section shows while the reply streams (with progress) and when it carried thinking.
            holder.find(R.id.fragment_ai_chat_messages_item_ai_think_container).setVisibility(m.thinkStartTime != null || !m.done ? View.VISIBLE : View.GONE);
            // Progress shows only while the reply is not done; the header time shows only when
            // both think times are set, for example after endReply closes an open think block.
            holder.find(R.id.fragment_ai_chat_messages_item_ai_think_progress).setVisibility(m.done ? View.GONE : View.VISIBLE);
            ((TextView) holder.find(R.id.fragment_ai_chat_messages_item_ai_think_header_time)).setText(m.thinkStartTime == null || m.thinkEndTime == null ? ""
                    : getString(R.string.ai_think) + " " + Helper.CalcDuration(m.thinkStartTime, m.thinkEndTime, true));
            TextView think = holder.find(R.id.fragment_ai_chat_messages_item_ai_think);
            // Thinking text is hidden when empty; a header tap toggles it only for this bound
            // view, and the next bind resets it from m.think.
            think.setText(m.think);
            think.setVisibility(m.think.isEmpty() ? View.GONE : View.VISIBLE);
            holder.find(R.id.fragment_ai_chat_messages_item_ai_think_header).setOnClickListener(v -> think.setVisibility(think.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

            holder.itemView.setOnLongClickListener(v -> {
                showMenu(R.layout.dialog_ai_chat_messages_menu, R.id.dialog_ai_chat_messages_menu_copy, () -> {
                    // Copies the message text (content), not its thinking.
                    Helper.CopyTextToClipboard(AiActivity.this, m.content);
                    Helper.ToastText(AiActivity.this, getString(R.string.ai_copied));
                });
                return true;
            });
        }
    }
}
