/*
 * Shows a meeting transcript as a vertical list, one row per speech, with an elapsed time and the
 * speaker's name in bold before the text. The outer class builds the adapter once and attaches it,
 * with a vertical LinearLayoutManager, to the given RecyclerView. It then forwards reset and
 * update to the adapter. reset swaps in a whole list and redraws every row, while update redraws
 * only the last row, for a transcript whose newest speech changes in place. Tapping a row's text
 * hands its speech to MeetingDetailTranscriptFragment.INSTANCE.
 */
package com.lantevan.aiot.hyper.mzt.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecordSpeech;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.ui.fragment.MeetingDetailTranscriptFragment;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewMeetingRecordSpeeches {
  public static class RecyclerViewMeetingRecordSpeechesAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<MeetingRecordSpeech> list = new ArrayList<>();

    @Override
    public int getItemCount() {
      return this.list.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void reset(List<MeetingRecordSpeech> list) {
      this.list = list;
      notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void update() {
      notifyItemChanged(this.list.size() - 1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
      // Every row's time is measured from the first speech's start, so the list must be non-empty
      // whenever any row is bound.
      MeetingRecordSpeech firstSpeech = this.list.get(0);
      MeetingRecordSpeech speech = this.list.get(position);
      // A speech with no content keeps its adapter position, but its row is collapsed.
      if (speech.content.isEmpty()) {
        holder.itemView.setVisibility(View.GONE);
      } else {
        holder.itemView.setVisibility(View.VISIBLE);
        if (position == 0) {
          holder.time.setText("00:01");
        } else if (speech.startTime != 0) {
          // Adding 1000 ms makes later rows count from one second, matching the fixed 00:01 of row
          // 0. For example, a first start of 10000 and this start of 15000 give a span from 10000
          // to 16000, six seconds. When startTime is 0, the time view keeps whatever text it
          // already had.
          holder.time.setText(Helper.CalcDuration(firstSpeech.startTime, speech.startTime + 1000, true));
        }
        SpannableString spannableString = new SpannableString(speech.user + ": " + speech.content);
        // Bold covers the name plus the ": " separator, so for user "Ann" the first five
        // characters, "Ann: ", are bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, speech.user.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content.setText(spannableString);
        holder.content.setOnClickListener(view -> MeetingDetailTranscriptFragment.INSTANCE.updateSpeaker(speech));
      }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.fragment_meeting_record_speeches_item, parent, false);
      return new ViewHolder(view);
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView time;
    public TextView content;

    public ViewHolder(@NonNull View view) {
      super(view);
      this.time = view.findViewById(R.id.fragment_meeting_record_speeches_item_time);
      this.content = view.findViewById(R.id.fragment_meeting_record_speeches_item_content);
    }
  }

  private final RecyclerViewMeetingRecordSpeechesAdapter recyclerViewMeetingRecordSpeechesAdapter = new RecyclerViewMeetingRecordSpeechesAdapter();

  public RecyclerViewMeetingRecordSpeeches(Context context, RecyclerView component) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    component.setAdapter(this.recyclerViewMeetingRecordSpeechesAdapter);
    component.setLayoutManager(layoutManager);
  }

  public void reset(List<MeetingRecordSpeech> list) {
    this.recyclerViewMeetingRecordSpeechesAdapter.reset(list);
  }

  public void update() {
    this.recyclerViewMeetingRecordSpeechesAdapter.update();
  }
}
