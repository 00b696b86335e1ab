/*
 * Lists a call's caption messages in a RecyclerView. The outer class only forwards reset and
 * update to its adapter. Callers hand over a list with reset once, then edit Message objects in
 * that same list and call update to redraw. Each row inflates both a left bubble and a right
 * bubble and shows only one of them, chosen by the message type.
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
import com.lantevan.aiot.hyper.mzt.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A call's captions in a vertical RecyclerView: the other party's lines (type 1) on the left, this
 * user's on the right, each with its translation under it.
 */
public class RecyclerViewVideoChatMessages {
  /**
   * Holds the caller's list rather than a copy, so edits to that list show up on the next update.
   */
  public static class RecyclerViewVideoChatMessagesAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Starts empty, so the view shows no rows until reset is given a list.
     */
    private List<Message> list = new ArrayList<>();

    @Override
    public int getItemCount() {
      return this.list.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void reset(List<Message> list) {
      // Keeps the fragment's list, so update can redraw the messages it edits in place.
      this.list = list;
      notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void update() {
      // Both sides may be speaking, so the edited message is not always the last one.
      notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      Message message = this.list.get(position);
      // Only type 1 goes left; every other type, including unknown ones, goes right.
      boolean left = message.type == 1;
      holder.left.setVisibility(left ? View.VISIBLE : View.GONE);
      holder.right.setVisibility(left ? View.GONE : View.VISIBLE);
      (left ? holder.leftSpeech : holder.rightSpeech).setText(message.speech);
      (left ? holder.leftTranslate : holder.rightTranslate).setText(message.translate);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_chat_messages_item, parent, false);
      return new ViewHolder(view);
    }
  }

  /**
   * Looks up all six views once per inflated row, so binding only sets visibility and text.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public View left;
    public TextView leftSpeech;
    public TextView leftTranslate;
    public View right;
    public TextView rightSpeech;
    public TextView rightTranslate;

    public ViewHolder(@NonNull View view) {
      super(view);
      this.left = view.findViewById(R.id.fragment_video_chat_messages_item_left);
      this.leftSpeech = view.findViewById(R.id.fragment_video_chat_messages_item_left_speech);
      this.leftTranslate = view.findViewById(R.id.fragment_video_chat_messages_item_left_translate);
      this.right = view.findViewById(R.id.fragment_video_chat_messages_item_right);
      this.rightSpeech = view.findViewById(R.id.fragment_video_chat_messages_item_right_speech);
      this.rightTranslate = view.findViewById(R.id.fragment_video_chat_messages_item_right_translate);
    }
  }

  private final RecyclerViewVideoChatMessagesAdapter adapter = new RecyclerViewVideoChatMessagesAdapter();

  /**
   * Attaching the adapter before any reset gives an empty list on screen.
   */
  public RecyclerViewVideoChatMessages(Context context, RecyclerView component) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);

    component.setAdapter(this.adapter);
    component.setLayoutManager(layoutManager);
  }

  public void reset(List<Message> list) {
    this.adapter.reset(list);
  }

  public void update() {
    this.adapter.update();
  }
}
