/*
 * Shows one meeting record with its name or audio header, a waveform, a tabbed pager and a share
 * action. The record comes from the static MEETING_RECORD, which must be set before onCreate runs.
 * onCreate sets RECORDING when MeetingActivity is recording this same record, and while RECORDING
 * the audio panel cannot be toggled. Tab buttons swap highlight views and pager pages; share joins
 * the speeches into plain text.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecord;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecordSpeech;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.ui.component.AudioWave;
import com.lantevan.aiot.hyper.mzt.ui.fragment.MeetingDetailAudioContent;
import com.lantevan.aiot.hyper.mzt.ui.fragment.MeetingDetailTranscriptFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class MeetingDetailActivity extends BaseActivity implements View.OnClickListener {

  public static MeetingDetailActivity INSTANCE;

  /**
   * Read by render and share without a null check.
   */
  public static MeetingRecord MEETING_RECORD;

  /**
   * Computed in onCreate from MeetingActivity's state.
   */
  public static boolean RECORDING;

  /**
   * True while the audio panel is open; render swaps the name and the audio button on it.
   */
  private boolean showAudioContent = false;

  public MeetingDetailAudioContent meetingDetailAudioContent = null;

  private ViewPager viewPager;

  private String tab = "";

  private void share() {
    StringBuilder content = new StringBuilder();
    for (MeetingRecordSpeech s : MEETING_RECORD.speeches) {
      // Each speech becomes user, newline, content, blank line; e.g. "Guest" and "hi" give
      // "Guest\nhi\n\n".
      content.append(s.user).append("\n").append(s.content).append("\n\n");
    }
    Helper.Share(this, content.toString());
  }

  private void toggleTab(String tab) {
    this.tab = tab;

    View transcript = findViewById(R.id.meeting_record_detail_tab_transcript);
    View transcriptActive = findViewById(R.id.meeting_record_detail_tab_transcript_active);
    View summary = findViewById(R.id.meeting_record_detail_tab_summary);
    View summaryActive = findViewById(R.id.meeting_record_detail_tab_summary_active);
    View mind = findViewById(R.id.meeting_record_detail_tab_mind);
    View mindActive = findViewById(R.id.meeting_record_detail_tab_mind_active);
    View list = findViewById(R.id.meeting_record_detail_tab_list);
    View listActive = findViewById(R.id.meeting_record_detail_tab_list_active);

    // Every tab is reset to inactive first, so only the chosen one stays highlighted; an unknown
    // name leaves all inactive and the page unchanged.
    transcript.setVisibility(View.VISIBLE);
    transcriptActive.setVisibility(View.GONE);
    summary.setVisibility(View.VISIBLE);
    summaryActive.setVisibility(View.GONE);
    mind.setVisibility(View.VISIBLE);
    mindActive.setVisibility(View.GONE);
    list.setVisibility(View.VISIBLE);
    listActive.setVisibility(View.GONE);

    switch (tab) {
      case "transcript":
        transcript.setVisibility(View.GONE);
        transcriptActive.setVisibility(View.VISIBLE);
        // Page indexes follow the adapter list order built in onCreate.
        viewPager.setCurrentItem(0);
        break;
      case "summary":
        summary.setVisibility(View.GONE);
        summaryActive.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(1);
        break;
      case "mind":
        mind.setVisibility(View.GONE);
        mindActive.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(2);
        break;
      case "list":
        list.setVisibility(View.GONE);
        listActive.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(3);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.meeting_record_detail_back) {
      finish();
    } else if (v.getId() == R.id.meeting_record_detail_name) {
      // Tapping the name closes the audio panel; tapping the audio button opens it.
      toggleAudioContent(false);
    } else if (v.getId() == R.id.meeting_record_detail_audio) {
      toggleAudioContent(true);
    } else if (v.getId() == R.id.meeting_record_detail_share) {
      share();
    } else if (v.getId() == R.id.meeting_record_detail_tab_transcript) {
      toggleTab("transcript");
    } else if (v.getId() == R.id.meeting_record_detail_tab_summary) {
      toggleTab("summary");
    } else if (v.getId() == R.id.meeting_record_detail_tab_mind) {
      toggleTab("mind");
    } else if (v.getId() == R.id.meeting_record_detail_tab_list) {
      toggleTab("list");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meeting_detail);

    INSTANCE = this;
    // Reference comparison: true only when the shown record is the object MeetingActivity is
    // recording into; needs MeetingActivity.INSTANCE to be non-null.
    RECORDING = MeetingActivity.INSTANCE.recording && MEETING_RECORD == MeetingActivity.CURRENT_MEETING_RECORD;

    meetingDetailAudioContent = new MeetingDetailAudioContent();

    render(true);

    List<Fragment> list = new ArrayList<>();
    // The transcript fragment is the only page added to the pager.
    list.add(new MeetingDetailTranscriptFragment());

    viewPager = findViewById(R.id.meeting_record_detail_viewpager);
    viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));

    toggleTab("transcript");

    findViewById(R.id.meeting_record_detail_back).setOnClickListener(this);
    findViewById(R.id.meeting_record_detail_name).setOnClickListener(this);
    findViewById(R.id.meeting_record_detail_audio).setOnClickListener(this);
    findViewById(R.id.meeting_record_detail_share).setOnClickListener(this);
    findViewById(R.id.meeting_record_detail_tab_transcript).setOnClickListener(this);
    findViewById(R.id.meeting_record_detail_tab_summary).setOnClickListener(this);
    findViewById(R.id.meeting_record_detail_tab_mind).setOnClickListener(this);
    findViewById(R.id.meeting_record_detail_tab_list).setOnClickListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The audio content object is created in onCreate and only told of destruction here.
    meetingDetailAudioContent.onDestroy();
  }

  public void render(boolean isRenderWave) {
    TextView name = findViewById(R.id.meeting_record_detail_name);
    name.setText(MEETING_RECORD.getName(this));

    // The name and the audio button are always in opposite states: name shown while recording or
    // with the panel open, button otherwise.
    name.setVisibility(RECORDING || showAudioContent ? View.VISIBLE : View.GONE);
    findViewById(R.id.meeting_record_detail_audio).setVisibility(RECORDING || showAudioContent ? View.GONE : View.VISIBLE);

    // The waveform is drawn on the first render only; toggles pass false.
    if (isRenderWave) {
      AudioWave.RenderForAudio(this, findViewById(R.id.meeting_record_detail_audio_wave));
    }
  }

  public void toggleAudioContent(boolean show) {
    // The audio panel cannot change while this record is being recorded.
    if (RECORDING) {
      return;
    }

    showAudioContent = show;
    meetingDetailAudioContent.toggleAudioContent(show);

    render(false);
  }

  /**
   * Serves fragments from a fixed list; positions run from 0 to size minus one.
   */
  public static class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
      super(fm);
      this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
      return fragmentList.get(position);
    }

    @Override
    public int getCount() {
      return fragmentList.size();
    }
  }
}
