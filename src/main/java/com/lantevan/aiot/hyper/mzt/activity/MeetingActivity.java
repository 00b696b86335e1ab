/*
 * Lists stored meeting records and runs one live recording session at a time. Records are parsed
 * from local storage as JSON in onCreate, held in `list`, and the whole list is written back by
 * storageMeetingRecord after each change. startMeetingRecord starts audio capture and speech
 * listening, appends a new record and opens its detail screen. Partial text then flows through
 * updateMeetingRecordSpeech and finished speech through addMeetingRecordSpeech, both working on
 * the static CURRENT_MEETING_RECORD and its in-progress CURRENT_MEETING_RECORD_SPEECH. render
 * rebuilds the screen from `list`, `recording` and `editing`, so mutating methods call it
 * afterward.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecord;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecordSpeech;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.SpeechTranscribeAudioService;
import com.lantevan.aiot.hyper.mzt.service.SpeechTranscribeService;
import com.lantevan.aiot.hyper.mzt.ui.component.RecyclerViewMeetingRecords;
import com.lantevan.aiot.hyper.mzt.ui.dialog.SlideInBottomDialog;
import com.lantevan.aiot.hyper.mzt.ui.fragment.MeetingDetailTranscriptFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MeetingActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Set in onCreate; MeetingDetailActivity reads `recording` through it, so this screen must have
   * been created before a detail screen opens.
   */
  public static MeetingActivity INSTANCE;

  private final SpeechTranscribeAudioService speechTranscribeAudioService = new SpeechTranscribeAudioService();

  public final SpeechTranscribeService speechTranscribeService = new SpeechTranscribeService();

  /**
   * While true, back navigation and a second start are refused, and the record button stops
   * instead of starting.
   */
  public boolean recording = false;
  private boolean editing = false;

  /**
   * Record being recorded, kept after stopping; the detail screen compares its record to this by
   * reference to decide whether it is live.
   */
  public static MeetingRecord CURRENT_MEETING_RECORD;
  /**
   * Entry already inside CURRENT_MEETING_RECORD.speeches that receives partial text, so finishing
   * or dropping it means removing it from that list; null until the first update after a start.
   */
  private static MeetingRecordSpeech CURRENT_MEETING_RECORD_SPEECH;
  /**
   * Record last passed to openDetail; speaker renames in updateMeetingRecordSpeechUser apply only
   * to it.
   */
  private static MeetingRecord CURRENT_MEETING_RECORD_OPENED;

  private List<MeetingRecord> list;

  private RecyclerViewMeetingRecords recyclerViewMeetingRecords;

  @SuppressLint("SetTextI18n")
  private void render() {
    ((TextView) findViewById(R.id.meeting_record_number)).setText(list.size() + "");
    findViewById(R.id.meeting_record_done).setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
    findViewById(R.id.meeting_records_recycler_view).setVisibility(list.isEmpty() ? View.GONE
        : View.VISIBLE);
    findViewById(R.id.meeting_records_empty).setVisibility(list.isEmpty() ? View.VISIBLE
        : View.GONE);
    findViewById(R.id.meeting_record_start_view).setVisibility(recording ? View.GONE
        : View.VISIBLE);
    findViewById(R.id.meeting_record_end_view).setVisibility(recording ? View.VISIBLE
        : View.GONE);
    recyclerViewMeetingRecords.reset(list, editing);
  }

  private void showTips() {
    if (LocalStorage.getBoolean("LOCAL_STORAGE_MEETING_TIPS", false)) {
      return;
    }

    SlideInBottomDialog d = new SlideInBottomDialog(this, this, findViewById(R.id.meeting_tips), new SlideInBottomDialog.SlideInBottomDialogCallback() {
      @Override
      public void click() {
        LocalStorage.setBoolean("LOCAL_STORAGE_MEETING_TIPS", true);
      }
    });
    // The tips dialog is shown one second later. Timer runs on its own thread, so the dialog work
    // is posted back with runOnUiThread; the timer is then cancelled, which ends its thread.
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(new DispatchRunnable(d, 4));
        timer.cancel();
      }
    }, 1000);
  }

  private void startMeetingRecord() {
    // Starting is blocked in edit mode as well as during a recording.
    if (recording || editing) {
      return;
    }

    recording = true;

    CURRENT_MEETING_RECORD = new MeetingRecord();
    CURRENT_MEETING_RECORD.name = "";
    CURRENT_MEETING_RECORD.time = Helper.GetTime();
    // Clears the entry left from an earlier session so the first update creates a fresh entry
    // inside the new record.
    CURRENT_MEETING_RECORD_SPEECH = null;

    speechTranscribeAudioService.startRecording(CURRENT_MEETING_RECORD.getFileName());
    speechTranscribeService.listenUserSpeech();

    storageMeetingRecord();

    list.add(CURRENT_MEETING_RECORD);

    render();

    // The detail screen opens after `recording` is true and CURRENT_MEETING_RECORD is set, so it
    // treats this record as live.
    openDetail(CURRENT_MEETING_RECORD);
  }

  private void storageMeetingRecord() {
    // Once recording has stopped, the unfinished speech is not kept in the stored record
    if (!recording) {
      // The trim applies only if the current record is still in the list, i.e. it was not deleted.
      for (MeetingRecord r : list) {
        if (r == CURRENT_MEETING_RECORD && CURRENT_MEETING_RECORD_SPEECH != null) {
          CURRENT_MEETING_RECORD.speeches.remove(CURRENT_MEETING_RECORD_SPEECH);
          break;
        }
      }
    }

    // Each call serialises every record with all its speeches, including on every partial speech
    // update.
    LocalStorage.set("LOCAL_STORAGE_MEETING_RECORDS", new Gson().toJson(list));
  }

  public void addMeetingRecordSpeech(String content, String user) {
    MeetingRecordSpeech speech = new MeetingRecordSpeech();
    speech.user = user;
    speech.content = content;
    // Requires an in-progress entry, i.e. at least one updateMeetingRecordSpeech since the last
    // finish; otherwise this dereferences null.
    speech.startTime = CURRENT_MEETING_RECORD_SPEECH.startTime;
    speech.endTime = Helper.GetTime();
    CURRENT_MEETING_RECORD.speeches.add(speech);

    // The final speech is appended before the in-progress entry is removed, so it ends up last.
    // The call below then adds a new empty "Guest" entry with startTime 0, resets the transcript
    // and saves.
    CURRENT_MEETING_RECORD.speeches.remove(CURRENT_MEETING_RECORD_SPEECH);
    CURRENT_MEETING_RECORD_SPEECH = null;
    updateMeetingRecordSpeech(true, "");
  }

  public void deleteMeetingRecord(MeetingRecord record) {
    // Same file name as given to startRecording, under the audio record directory.
    File f = new File(Helper.GetAudioRecordFilePath() + record.getFileName());
    if (f.exists()) {
      f.delete();
    }

    list.remove(record);
    render();
    storageMeetingRecord();
  }

  @Override
  public void onBackPressed() {
    // Back is swallowed while recording, so the record button must stop it first.
    if (recording) {
      return;
    }
    super.onBackPressed();
    finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.meeting_record_back) {
      // Like the system back, ignored while recording.
      onBackPressed();
    } else if (v.getId() == R.id.meeting_record_done) {
      switchEdit();
    } else if (v.getId() == R.id.meeting_record_button) {
      if (recording) {
        stopMeetingRecord();
      } else {
        startMeetingRecord();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meeting);

    INSTANCE = this;

    String recordsString = LocalStorage.get("LOCAL_STORAGE_MEETING_RECORDS");
    // An empty string yields an empty list; unparsable JSON also yields an empty list, which the
    // next save writes over the stored text.
    if (recordsString.isEmpty()) {
      list = new ArrayList<>();
    } else {
      try {
        list = new Gson().fromJson(recordsString, new TypeToken<List<MeetingRecord>>() {
        }.getType());
      } catch (Exception ignored) {
        list = new ArrayList<>();
      }
    }

    recyclerViewMeetingRecords = new RecyclerViewMeetingRecords(this, findViewById(R.id.meeting_records_recycler_view));
    recyclerViewMeetingRecords.reset(list, false);

    render();
    showTips();

    findViewById(R.id.meeting_record_back).setOnClickListener(this);
    findViewById(R.id.meeting_record_done).setOnClickListener(this);
    findViewById(R.id.meeting_record_button).setOnClickListener(this);
  }

  public void openDetail(MeetingRecord record) {
    // In edit mode row taps do not open details.
    if (editing) {
      return;
    }

    CURRENT_MEETING_RECORD_OPENED = record;
    Helper.OpenMeetingDetailActivity(record);
  }

  public void stopMeetingRecord() {
    if (!recording) {
      return;
    }

    recording = false;

    speechTranscribeAudioService.stopRecording();
    speechTranscribeService.stopListenUserSpeech();

    // With `recording` already false, the save below drops the unfinished in-progress entry from
    // the record.
    CURRENT_MEETING_RECORD.endTime = Helper.GetTime();

    storageMeetingRecord();

    render();
  }

  public void switchEdit() {
    if (editing) {
      // Hides the keyboard tied to the list only when leaving edit mode.
      Helper.HideInput(findViewById(R.id.meeting_records_recycler_view));
    }

    editing = !editing;

    render();
  }

  public void updateMeetingRecord(MeetingRecord r, String name) {
    r.name = name;
    // The name change is persisted only if `r` is the same object held in `list`.
    storageMeetingRecord();
  }

  public void updateMeetingRecordSpeech(boolean isFinal, String content) {
    // Creates the in-progress entry lazily and appends it at once, so partial text shows in the
    // transcript while it is spoken.
    if (CURRENT_MEETING_RECORD_SPEECH == null) {
      CURRENT_MEETING_RECORD_SPEECH = new MeetingRecordSpeech();
      CURRENT_MEETING_RECORD_SPEECH.user = "Guest";
      CURRENT_MEETING_RECORD.speeches.add(CURRENT_MEETING_RECORD_SPEECH);
    }

    // Only a partial result sets startTime, and only once: a partial at t1 sets startTime = t1,
    // later partials keep it, and addMeetingRecordSpeech copies t1 to the finished speech. Final
    // calls leave a new entry's startTime at 0.
    if (!isFinal && CURRENT_MEETING_RECORD_SPEECH.startTime == 0) {
      CURRENT_MEETING_RECORD_SPEECH.startTime = Helper.GetTime();
    }

    CURRENT_MEETING_RECORD_SPEECH.content = content;
    CURRENT_MEETING_RECORD_SPEECH.endTime = Helper.GetTime();

    // The fragment may not exist; partial text triggers update(), a final result a full reset().
    if (MeetingDetailTranscriptFragment.INSTANCE != null) {
      if (isFinal) {
        MeetingDetailTranscriptFragment.INSTANCE.reset();
      } else {
        MeetingDetailTranscriptFragment.INSTANCE.update();
      }
    }
    storageMeetingRecord();
  }

  public void updateMeetingRecordSpeechUser(String oldUser, String newUser) {
    if (CURRENT_MEETING_RECORD_OPENED == null || newUser == null || newUser.isEmpty()) {
      return;
    }

    for (MeetingRecordSpeech speech : CURRENT_MEETING_RECORD_OPENED.speeches) {
      // Renames every speech by oldUser in the opened record, not only the live entry; each
      // speech's user must be non-null.
      if (speech.user.equals(oldUser)) {
        speech.user = newUser;
      }
    }

    if (MeetingDetailTranscriptFragment.INSTANCE != null) {
      MeetingDetailTranscriptFragment.INSTANCE.reset();
    }
    storageMeetingRecord();
  }
}
