package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;
import com.lantevan.aiot.hyper.mzt.activity.MeetingDetailActivity;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecord;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecordSpeech;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.SpeechServiceBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.saveUser("meeting@example.com");
        main = TestSupport.startMain();
    }

    /** Clicks the home meeting button; MainActivity stops as it would under the new screen. */
    private MeetingActivity openMeetings() {
        main.get().findViewById(R.id.home_ai_meeting).performClick();
        main.pause().stop();
        return follow(MeetingActivity.class);
    }

    private <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(RecyclerView list, int position, int id) {
        TestSupport.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Stores a finished record (one minute apart per index) with its WAV file, as a stopped meeting leaves it. */
    private static MeetingRecord seed(int index, String... userLines) throws Exception {
        MeetingRecord record = new MeetingRecord();
        record.time = Helper.GetTime() - (index + 2) * 60000L;
        record.endTime = record.time + 30000;
        for (int i = 0; i < userLines.length; i += 2) {
            MeetingRecordSpeech s = new MeetingRecordSpeech();
            s.user = userLines[i];
            s.content = userLines[i + 1];
            s.startTime = record.time + i * 1000L;
            s.endTime = s.startTime + 500;
            record.speeches.add(s);
        }
        MeetingRecord[] list = new Gson().fromJson(LocalStorage.get("LOCAL_STORAGE_MEETING_RECORDS", "[]"), MeetingRecord[].class);
        list = Arrays.copyOf(list, list.length + 1);
        list[list.length - 1] = record;
        LocalStorage.set("LOCAL_STORAGE_MEETING_RECORDS", new Gson().toJson(list));
        Files.write(file(record).toPath(), new byte[44 + 3200]);
        return record;
    }

    private static File file(MeetingRecord record) {
        return new File(Helper.GetAudioRecordFilePath() + record.getFileName());
    }

    @Test
    public void meetingTranscribesLiveAndKeepsItsWavSpeechesAndEndTime() throws Exception {
        // The microphone gives a steady tone at real-time pace (16 kHz, 16-bit: 32 bytes a millisecond).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException ignored) {
                }
                for (int i = 0; i + 1 < size; i += 2) {
                    data[offset + i] = (byte) 0xe8;
                    data[offset + i + 1] = (byte) (i % 4 == 0 ? 0x03 : 0xfc);
                }
                return size;
            }
        });
        TestSupport.waitFor(() -> SpeechServiceBase.SPEECH_DATA != null);
        MeetingActivity meeting = openMeetings();
        meeting.findViewById(R.id.meeting_record_button).performClick();
        MeetingDetailActivity detail = follow(MeetingDetailActivity.class);
        assertTrue(MeetingDetailActivity.RECORDING);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_recording).getVisibility());

        TestSupport.hear("good morning everyone", "the budget is ready");
        RecyclerView list = detail.findViewById(R.id.meeting_record_detail_recycler_view);
        TestSupport.waitFor(() -> MeetingActivity.CURRENT_MEETING_RECORD.speeches.size() == 3);
        assertEquals("Guest-1: good morning everyone", text(list, 0, R.id.fragment_meeting_record_speeches_item_content));
        assertEquals("00:01", text(list, 0, R.id.fragment_meeting_record_speeches_item_time));
        assertEquals("Guest-2: the budget is ready", text(list, 1, R.id.fragment_meeting_record_speeches_item_content));
        assertFalse(text(list, 1, R.id.fragment_meeting_record_speeches_item_time).isEmpty());

        Thread.sleep(300);
        detail.findViewById(R.id.meeting_record_detail_end_view).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.meeting_record_detail_recording).getVisibility());
        byte[] wav = Files.readAllBytes(file(MeetingActivity.CURRENT_MEETING_RECORD).toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertTrue(wav.length > 44 + 3200);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals(wav.length - 44, header.getInt(40));

        // After a restart the stored record still has both speeches and its end time.
        MeetingRecord[] stored = new Gson().fromJson(LocalStorage.get("LOCAL_STORAGE_MEETING_RECORDS"), MeetingRecord[].class);
        assertEquals(1, stored.length);
        assertEquals(2, stored[0].speeches.size());
        assertEquals("the budget is ready", stored[0].speeches.get(1).content);
        MeetingActivity restarted = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        RecyclerView records = restarted.findViewById(R.id.meeting_records_recycler_view);
        assertFalse(text(records, 0, R.id.fragment_meeting_records_item_time_length).isEmpty());
        assertTrue(stored[0].endTime >= stored[0].time);
    }

    @Test
    public void listRenamesInEditModeDeletesWithItsFileAndDoneLeavesEditMode() throws Exception {
        MeetingRecord first = seed(0, "Guest-1", "hello");
        MeetingRecord second = seed(1, "Guest-1", "bye");
        MeetingActivity meeting = openMeetings();
        // The tips show once; OK stores that they were seen.
        TestSupport.waitFor(() -> meeting.findViewById(R.id.meeting_tips).getVisibility() == View.VISIBLE);
        meeting.findViewById(R.id.dialog_slide_in_bottom_button).performClick();
        TestSupport.waitFor(() -> LocalStorage.getBoolean("LOCAL_STORAGE_MEETING_TIPS", false));

        RecyclerView list = meeting.findViewById(R.id.meeting_records_recycler_view);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.meeting_record_done).getVisibility());
        ((EditText) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_meeting_records_item_edit)).setText("Weekly");
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_meeting_records_item_delete).performClick();
        assertFalse(file(second).exists());
        assertTrue(file(first).exists());
        assertEquals("1", ((TextView) meeting.findViewById(R.id.meeting_record_number)).getText().toString());

        meeting.findViewById(R.id.meeting_record_done).performClick();
        assertEquals(View.INVISIBLE, meeting.findViewById(R.id.meeting_record_done).getVisibility());
        assertEquals("Weekly", text(list, 0, R.id.fragment_meeting_records_item_name));
        MeetingRecord[] stored = new Gson().fromJson(LocalStorage.get("LOCAL_STORAGE_MEETING_RECORDS"), MeetingRecord[].class);
        assertEquals(1, stored.length);
        assertEquals("Weekly", stored[0].name);
    }

    @Test
    public void detailRenamesASpeakerSharesTheTranscriptAndSwitchesTabs() throws Exception {
        seed(0, "Guest-1", "hello", "Guest-2", "hi", "Guest-1", "bye");
        RecyclerView records = openMeetings().findViewById(R.id.meeting_records_recycler_view);
        TestSupport.idle();
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        MeetingDetailActivity detail = follow(MeetingDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.meeting_record_detail_recycler_view);

        TestSupport.idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_meeting_record_speeches_item_content).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_meeting_update_speaker_edit_text)).setText("Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Ann: hello", text(list, 0, R.id.fragment_meeting_record_speeches_item_content));
        assertEquals("Guest-2: hi", text(list, 1, R.id.fragment_meeting_record_speeches_item_content));
        assertEquals("Ann: bye", text(list, 2, R.id.fragment_meeting_record_speeches_item_content));

        detail.findViewById(R.id.meeting_record_detail_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ann\nhello\n\nGuest-2\nhi\n\nAnn\nbye\n\n", send.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.meeting_record_detail_tab_summary).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_tab_summary_active).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_tab_transcript).getVisibility());
        detail.findViewById(R.id.meeting_record_detail_tab_transcript).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_tab_transcript_active).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.meeting_record_detail_tab_summary_active).getVisibility());
    }

    @Test
    public void playbackPlaysPausesSeeksByTouchAndSkips() throws Exception {
        MeetingRecord record = seed(0, "Guest-1", "hello");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(record).getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        RecyclerView records = openMeetings().findViewById(R.id.meeting_records_recycler_view);
        TestSupport.idle();
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        MeetingDetailActivity detail = follow(MeetingDetailActivity.class);
        TextView time = detail.findViewById(R.id.meeting_record_detail_audio_content_time);

        detail.findViewById(R.id.meeting_record_detail_audio).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_audio_content).getVisibility());
        assertEquals("01:30", ((TextView) detail.findViewById(R.id.meeting_record_detail_audio_content_duration)).getText().toString());

        detail.findViewById(R.id.meeting_record_detail_audio_content_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertEquals("00:02", time.getText().toString());
        detail.findViewById(R.id.meeting_record_detail_audio_content_pause).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_audio_content_play).getVisibility());

        detail.findViewById(R.id.meeting_record_detail_audio_content_forward).performClick();
        TestSupport.idle();
        assertEquals("00:17", time.getText().toString());
        detail.findViewById(R.id.meeting_record_detail_audio_content_backward).performClick();
        TestSupport.idle();
        assertEquals("00:02", time.getText().toString());

        View wave = detail.findViewById(R.id.meeting_record_detail_audio_content_wave_container);
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wave.getWidth() / 2f, 5, 0));
        TestSupport.idle();
        assertEquals("00:45", time.getText().toString());
        assertTrue(detail.findViewById(R.id.meeting_record_detail_audio_content_wave_line).getTranslationX() > 0);

        detail.findViewById(R.id.meeting_record_detail_audio_content_close).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.meeting_record_detail_audio_content).getVisibility());
    }
}
