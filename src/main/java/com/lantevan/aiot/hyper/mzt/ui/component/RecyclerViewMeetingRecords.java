/*
 * Lists saved meeting records in a vertical RecyclerView and switches the whole list between a
 * read-only view and an edit view. In read-only mode each row shows the name, start date and
 * duration. In edit mode the name becomes an editable field and a delete button replaces the date.
 * Every user action goes to MeetingActivity.INSTANCE: a tap opens a record, a long press toggles
 * edit mode, typing renames the record and delete removes it. The constructor stores its Context
 * in a static field that the adapter reads to build record names, so a constructor must run before
 * any row is bound.
 */
package com.lantevan.aiot.hyper.mzt.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecord;
import com.lantevan.aiot.hyper.mzt.service.Helper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class RecyclerViewMeetingRecords {
  public static class RecyclerViewMeetingRecordsAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<MeetingRecord> list = new ArrayList<>();
    /**
     * One flag for every row, so the list is either all editable or all read-only.
     */
    private boolean edit = false;

    @Override
    public int getItemCount() {
      return this.list.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void reset(List<MeetingRecord> list, boolean edit) {
      this.list = list;
      this.edit = edit;
      notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      MeetingRecord meetingRecord = this.list.get(position);
      String formatTime = Helper.FormatDate(meetingRecord.time);
      // The name comes from the record using the static Context that the outer class's constructor
      // set.
      String formatName = meetingRecord.getName(getContext());

      if (this.edit) {
        // The last bind's watcher is removed and the text is set before this bind's watcher is
        // attached, so filling in the name updates no record.
        holder.edit.removeTextChangedListener(holder.watcher);
        holder.edit.setText(formatName);

        holder.name.setVisibility(View.GONE);
        holder.edit.setVisibility(View.VISIBLE);

        holder.watcher = new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
          }

          @Override
          public void afterTextChanged(Editable s) {
            // This runs on every edit, so each character typed calls updateMeetingRecord with the
            // field's full current text.
            MeetingActivity.INSTANCE.updateMeetingRecord(meetingRecord, s.toString());
          }
        };
        holder.edit.addTextChangedListener(holder.watcher);

        holder.time.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);

        holder.delete.setOnClickListener(view -> MeetingActivity.INSTANCE.deleteMeetingRecord(meetingRecord));
      } else {
        holder.name.setText(formatName);

        holder.name.setVisibility(View.VISIBLE);
        holder.edit.setVisibility(View.GONE);

        holder.time.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.GONE);
      }

      // An endTime of 0 gets a blank duration. The text is cleared rather than left alone, so a
      // recycled row does not keep the previous record's duration.
      if (meetingRecord.endTime != 0) {
        holder.timeLength.setText(Helper.CalcDuration(meetingRecord.time, meetingRecord.endTime, true));
      } else {
        holder.timeLength.setText("");
      }

      // Set in both modes, even while edit mode hides the view.
      holder.time.setText(formatTime);

      holder.itemView.setOnClickListener(view -> MeetingActivity.INSTANCE.openDetail(meetingRecord));
      // A long press toggles edit mode for the whole list. Returning true consumes it, so no click
      // (which would open the record once edit mode is left) follows.
      holder.itemView.setOnLongClickListener(view -> {
        MeetingActivity.INSTANCE.switchEdit();
        return true;
      });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.fragment_meeting_records_item, parent, false);
      return new ViewHolder(view);
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public EditText edit;
    public TextView timeLength;
    public TextView time;
    public View delete;
    /**
     * The watcher attached by this holder's latest edit-mode bind, kept so the next bind can
     * detach it before the field is reused.
     */
    public TextWatcher watcher;

    public ViewHolder(@NonNull View view) {
      super(view);
      this.name = view.findViewById(R.id.fragment_meeting_records_item_name);
      this.edit = view.findViewById(R.id.fragment_meeting_records_item_edit);
      this.timeLength = view.findViewById(R.id.fragment_meeting_records_item_time_length);
      this.time = view.findViewById(R.id.fragment_meeting_records_item_time);
      this.delete = view.findViewById(R.id.fragment_meeting_records_item_delete);
    }
  }

  /**
   * Shared by every instance and overwritten by each constructor, so all adapters build names with
   * the most recently passed Context.
   */
  private static Context CONTEXT;

  public static Context getContext() {
    return CONTEXT;
  }

  private final RecyclerViewMeetingRecordsAdapter recyclerViewMeetingRecordsAdapter;

  public RecyclerViewMeetingRecords(Context context, RecyclerView component) {
    CONTEXT = context;
    this.recyclerViewMeetingRecordsAdapter = new RecyclerViewMeetingRecordsAdapter();
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    component.setAdapter(this.recyclerViewMeetingRecordsAdapter);
    component.setLayoutManager(layoutManager);
  }

  public void reset(List<MeetingRecord> list, boolean edit) {
    this.recyclerViewMeetingRecordsAdapter.reset(list, edit);
  }
}
