/*
 * Shows a translation conversation as a vertical list in which each message has its speech text,
 * its translation and a speaker button for each. Every row holds three alternative layouts. A
 * single centered layout is used while TranslateActivity.ACTIVE is true; otherwise a left or right
 * bubble is chosen by the message type. Speaker taps go through speech(), which sends the text to
 * TranslateActivity or to TranslateDualEndActivity depending on the same flag. reset swaps in a
 * whole list and update redraws only the last message, so a message still being filled in can
 * refresh on its own.
 */
package com.lantevan.aiot.hyper.mzt.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.TranslateActivity;
import com.lantevan.aiot.hyper.mzt.activity.TranslateDualEndActivity;
import com.lantevan.aiot.hyper.mzt.bean.Message;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewMessages {
  public static class RecyclerViewMessagesAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<Message> list = new ArrayList<>();

    /**
     * Routes by the ACTIVE flag as read at tap time, not at bind time. The single-screen activity
     * gets only the text; the dual-end one also gets the message the text came from.
     */
    private void speech(Message message, String content) {
      if (TranslateActivity.ACTIVE) {
        TranslateActivity.INSTANCE.userClickSpeaker(content);
      } else {
        TranslateDualEndActivity.INSTANCE.userClickSpeaker(message, content);
      }
    }

    @Override
    public int getItemCount() {
      return this.list.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void reset(List<Message> list) {
      // Holds the caller's list object itself, so later edits to it appear on the next bind or
      // update.
      this.list = list;
      notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void update() {
      // Redraws just the final position, so changes to earlier messages need reset.
      notifyItemChanged(this.list.size() - 1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      Message message = this.list.get(position);
      // A message with empty speech hides all three layouts and the divider, leaving its row with
      // no visible content while it keeps its position.
      if (message.speech.isEmpty()) {
        holder.item.setVisibility(View.GONE);
        holder.left.setVisibility(View.GONE);
        holder.right.setVisibility(View.GONE);

        holder.divider.setVisibility(View.GONE);
      } else {
        holder.divider.setVisibility(View.VISIBLE);

        // Every branch sets the visibility of all three layouts, so a recycled row shows exactly
        // one of them, whichever layout it showed before.
        if (TranslateActivity.ACTIVE) {
          holder.itemSpeech.setText(message.speech);
          // Set even when empty, so a recycled row drops the last message's translation.
          holder.itemTranslate.setText(message.translate);

          holder.itemSpeechSpeaker.setOnClickListener(view -> speech(message, message.speech));
          holder.itemTranslateSpeaker.setOnClickListener(view -> speech(message, message.translate));

          holder.item.setVisibility(View.VISIBLE);
          holder.left.setVisibility(View.GONE);
          holder.right.setVisibility(View.GONE);
        } else if (message.type == 1) {
          holder.leftSpeech.setText(message.speech);
          holder.leftTranslate.setText(message.translate);

          holder.leftSpeechSpeaker.setOnClickListener(view -> speech(message, message.speech));
          holder.leftTranslateSpeaker.setOnClickListener(view -> speech(message, message.translate));

          holder.item.setVisibility(View.GONE);
          holder.left.setVisibility(View.VISIBLE);
          holder.right.setVisibility(View.GONE);
        } else {
          holder.rightSpeech.setText(message.speech);
          holder.rightTranslate.setText(message.translate);

          holder.rightSpeechSpeaker.setOnClickListener(view -> speech(message, message.speech));
          holder.rightTranslateSpeaker.setOnClickListener(view -> speech(message, message.translate));

          holder.item.setVisibility(View.GONE);
          holder.left.setVisibility(View.GONE);
          holder.right.setVisibility(View.VISIBLE);
        }
      }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.fragment_messages_item, parent, false);
      return new ViewHolder(view);
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Three parallel sets of views, one per layout, are looked up once here, so binding only fills
     * them in and toggles visibility.
     */
    public View item;
    public TextView itemSpeech;
    public TextView itemTranslate;
    public View itemSpeechSpeaker;
    public View itemTranslateSpeaker;
    public View left;
    public TextView leftSpeech;
    public TextView leftTranslate;
    public View leftSpeechSpeaker;
    public View leftTranslateSpeaker;
    public View right;
    public TextView rightSpeech;
    public TextView rightTranslate;
    public View rightSpeechSpeaker;
    public View rightTranslateSpeaker;
    public View divider;

    public ViewHolder(@NonNull View view) {
      super(view);
      this.item = view.findViewById(R.id.fragment_messages_item);
      this.itemSpeech = view.findViewById(R.id.fragment_messages_item_speech);
      this.itemTranslate = view.findViewById(R.id.fragment_messages_item_translate);
      this.itemSpeechSpeaker = view.findViewById(R.id.fragment_messages_item_speech_speaker);
      this.itemTranslateSpeaker = view.findViewById(R.id.fragment_messages_item_translate_speaker);
      this.left = view.findViewById(R.id.fragment_messages_item_left);
      this.leftSpeech = view.findViewById(R.id.fragment_messages_item_left_speech);
      this.leftTranslate = view.findViewById(R.id.fragment_messages_item_left_translate);
      this.leftSpeechSpeaker = view.findViewById(R.id.fragment_messages_item_left_speech_speaker);
      this.leftTranslateSpeaker = view.findViewById(R.id.fragment_messages_item_left_translate_speaker);
      this.right = view.findViewById(R.id.fragment_messages_item_right);
      this.rightSpeech = view.findViewById(R.id.fragment_messages_item_right_speech);
      this.rightTranslate = view.findViewById(R.id.fragment_messages_item_right_translate);
      this.rightSpeechSpeaker = view.findViewById(R.id.fragment_messages_item_right_speech_speaker);
      this.rightTranslateSpeaker = view.findViewById(R.id.fragment_messages_item_right_translate_speaker);
      this.divider = view.findViewById(R.id.fragment_messages_item_divider);
    }
  }

  private final RecyclerViewMessagesAdapter recyclerViewMessagesAdapter = new RecyclerViewMessagesAdapter();

  public RecyclerViewMessages(Context context, RecyclerView component) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);

    component.setAdapter(this.recyclerViewMessagesAdapter);
    component.setLayoutManager(layoutManager);
  }

  public void reset(List<Message> list) {
    this.recyclerViewMessagesAdapter.reset(list);
  }

  public void update() {
    this.recyclerViewMessagesAdapter.update();
  }
}
