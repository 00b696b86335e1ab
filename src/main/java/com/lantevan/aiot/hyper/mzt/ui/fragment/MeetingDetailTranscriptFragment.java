/*
 * Shows the transcript of the meeting record held by MeetingDetailActivity as a scrolling list
 * and, while that activity's RECORDING flag is set, a recording strip with a live audio wave.
 * onCreate publishes the fragment in the static INSTANCE, and onCreateView builds the list from
 * MEETING_RECORD.speeches. reset and update can be called from any thread because they hand their
 * work to the UI thread as a MeetingTranscriptTask. The list fields and the static rootView are
 * only filled in onCreateView, so reset, update and the end-view click depend on that having run
 * first.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;
import com.lantevan.aiot.hyper.mzt.activity.MeetingDetailActivity;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecordSpeech;
import com.lantevan.aiot.hyper.mzt.ui.component.AudioWave;
import com.lantevan.aiot.hyper.mzt.ui.component.RecyclerViewMeetingRecordSpeeches;
import com.lantevan.aiot.hyper.mzt.ui.dialog.MeetingUpdateSpeakerDialog;

@SuppressLint("StaticFieldLeak")
public class MeetingDetailTranscriptFragment extends Fragment {
    /**
     * Set in onCreate to the most recently created fragment; nothing here clears it.
     */
    public static MeetingDetailTranscriptFragment INSTANCE = null;
    /**
     * Static, and replaced on every onCreateView; stopMeetingRecord reads it to hide the recording
     * strip.
     */
    private static View rootView = null;
    private RecyclerView recyclerView = null;
    private RecyclerViewMeetingRecordSpeeches recyclerViewMeetingRecordSpeeches = null;

    // 默认的ViewModelCreationExtras实现
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_meeting_record_transcript, container, false);
        recyclerView = rootView.findViewById(R.id.meeting_record_detail_recycler_view);
        // The adapter is bound to the detail activity instance, not to this fragment's context.
        recyclerViewMeetingRecordSpeeches = new RecyclerViewMeetingRecordSpeeches(MeetingDetailActivity.INSTANCE, recyclerView);
        // The list is filled at once, so it shows the current speeches before any reset or update
        // arrives.
        recyclerViewMeetingRecordSpeeches.reset(MeetingDetailActivity.MEETING_RECORD.speeches);

        rootView.findViewById(R.id.meeting_record_detail_end_view).setOnClickListener(new SpeechLanguageClickListener(this, 0));
        // The wave is only started while recording; when not recording, the next line hides its
        // strip.
        if (MeetingDetailActivity.RECORDING) {
            AudioWave.RenderForMeetingRecording(MeetingDetailActivity.INSTANCE, rootView.findViewById(R.id.meeting_record_detail_audio_recording_wave));
        }
        rootView.findViewById(R.id.meeting_record_detail_recording).setVisibility(MeetingDetailActivity.RECORDING ? View.VISIBLE : View.GONE);
        return rootView;
    }

    private void stopMeetingRecord() {
        // The flag is cleared first, so updateSpeaker stops refusing edits before the other
        // activities are told to stop.
        MeetingDetailActivity.RECORDING = false;
        rootView.findViewById(R.id.meeting_record_detail_recording).setVisibility(View.GONE);
        MeetingActivity.INSTANCE.stopMeetingRecord();
        MeetingDetailActivity.INSTANCE.render(false);
        MeetingDetailActivity.INSTANCE.meetingDetailAudioContent.prepare();
    }

    public void reset() {
        // Activity.runOnUiThread runs the task immediately on the UI thread, or posts it from any
        // other thread; mode 0 selects the full reset.
        MeetingDetailActivity.INSTANCE.runOnUiThread(new MeetingTranscriptTask(this, 0));
    }

    public void update() {
        // Same dispatch as reset, with mode 1 selecting the incremental update.
        MeetingDetailActivity.INSTANCE.runOnUiThread(new MeetingTranscriptTask(this, 1));
    }

    /**
     * Static entry points for the posted Runnable and click listener classes.
     */
    public static void invokeReset(MeetingDetailTranscriptFragment receiver) {
        // Rebinds the list to the current speeches of the detail activity's meeting record.
        receiver.recyclerViewMeetingRecordSpeeches.reset(MeetingDetailActivity.MEETING_RECORD.speeches);
    }

    public static void invokeUpdate(MeetingDetailTranscriptFragment receiver) {
        receiver.recyclerViewMeetingRecordSpeeches.update();
        // The huge offset makes RecyclerView scroll as far as its content allows, which leaves the
        // newest speech in view.
        receiver.recyclerView.scrollBy(0, 1000000000);
    }

    public static void invokeEndViewClick(MeetingDetailTranscriptFragment receiver, View view) {
        // The clicked view is not used; any click on the end view stops recording.
        receiver.stopMeetingRecord();
    }

    public void updateSpeaker(MeetingRecordSpeech speech) {
        // Speaker edits are ignored while a recording is running.
        if (MeetingDetailActivity.RECORDING) {
            return;
        }
        MeetingUpdateSpeakerDialog.show(MeetingDetailActivity.INSTANCE, speech.user);
    }
}
