/*
 * Drives the meeting screens: the home meeting button opens the record list, and a row or the
 * record button opens the detail screen. Records are stored as a Gson JSON array under
 * LOCAL_STORAGE_MEETING_RECORDS, with one audio file each in Helper's audio record folder. follow
 * takes the next intent recorded on MainActivity's shadow, even for taps made on other screens,
 * and builds the activity from it, so every path starts from the home controller made in setUp.
 * The tests cover live transcription into a WAV, renaming and deleting in the list, renaming a
 * speaker and sharing, and playback seeking.
 */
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
        // A saved user makes MainActivity open the home with its meeting button instead of the
        // banner.
        TestSupport.saveUser("meeting@example.com");
        main = TestSupport.startMain();
    }

    /** Clicks the home meeting button; MainActivity stops as it would under the new screen. */
    private MeetingActivity openMeetings() {
        main.get().findViewById(R.id.home_ai_meeting).performClick();
        main.pause().stop();
        return follow(MeetingActivity.class);
    }

    private MeetingDetailActivity openFirstRecord() {
        RecyclerView records = openMeetings().findViewById(R.id.meeting_records_recycler_view);
        row(records, 0).performClick();
        return follow(MeetingDetailActivity.class);
    }

    private <T extends Activity> T follow(Class<T> type) {
        // setup() runs the whole create, start and resume sequence, so the returned screen's views
        // exist before the caller looks them up.
        return Robolectric.buildActivity(type, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // The looper is idled first so pending adapter updates are bound;
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, and
        // reading itemView would then throw.
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MeetingRecord[] stored() {
        // Uses "[]" as the fallback value, so before any record is stored Gson parses an empty
        // array, which seed can then extend.
        return new Gson().fromJson(LocalStorage.get("LOCAL_STORAGE_MEETING_RECORDS", "[]"), MeetingRecord[].class);
    }

    /** Stores a stopped record (index minutes apart) and its WAV file. */
    private static MeetingRecord seed(int index, String... userLines) throws Exception {
        MeetingRecord record = new MeetingRecord();
        // Each index moves one more minute back, starting two minutes ago: index 0 gives now minus
        // 120000 ms and index 1 now minus 180000 ms, so seeded records get distinct times.
        record.time = Helper.GetTime() - (index + 2) * 60000L;
        // userLines alternates speaker and text and is read in pairs, so callers pass an even
        // count.
        for (int i = 0; i < userLines.length; i += 2) {
            MeetingRecordSpeech s = new MeetingRecordSpeech();
            s.user = userLines[i];
            s.content = userLines[i + 1];
            record.speeches.add(s);
        }
        // Copies the stored array into one that is one slot longer and appends the new record, so
        // seeded records stay in call order in storage.
        MeetingRecord[] list = Arrays.copyOf(stored(), stored().length + 1);
        list[list.length - 1] = record;
        LocalStorage.set("LOCAL_STORAGE_MEETING_RECORDS", new Gson().toJson(list));
        // A zero-filled file of fixed size gives the record an audio file on disk, which the
        // delete can remove and the player can be pointed at.
        Files.write(file(record).toPath(), new byte[3244]);
        return record;
    }

    private static File file(MeetingRecord record) {
        // The path is Helper's audio folder joined directly to the record's file name; no
        // separator is added here.
        return new File(Helper.GetAudioRecordFilePath() + record.getFileName());
    }

    @Test
    public void meetingTranscribesLiveAndKeepsItsWavSpeechesAndEndTime() throws Exception {
        // The microphone gives samples at real-time pace (32 bytes a millisecond).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read sleeps size/32 ms. For example, a 3200-byte read waits 100 ms and
                    // then fills every byte with 16, the value the last WAV byte is later checked
                    // against.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 bytes instead of throwing.
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, (byte) 16);
                return size;
            }
        });
        // Waits until the speech data is loaded, so recognition has it when the meeting starts.
        TestSupport.waitFor(() -> SpeechServiceBase.SPEECH_DATA != null);
        MeetingActivity meeting = openMeetings();
        meeting.findViewById(R.id.meeting_record_button).performClick();
        // The record button starts a new record and opens its detail screen; that intent is also
        // read from MainActivity.
        MeetingDetailActivity detail = follow(MeetingDetailActivity.class);
        // the list's back, like the system back, does not leave a recording running
        meeting.findViewById(R.id.meeting_record_back).performClick();
        assertFalse(meeting.isFinishing());
        // The recording indicator stays visible after the back tap, so the session kept running.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_recording).getVisibility());

        // The second line already carries a speaker prefix, and row 1 shows it as its content
        // unchanged.
        TestSupport.hear("good morning everyone", "Guest-2: the budget is ready");
        RecyclerView list = detail.findViewById(R.id.meeting_record_detail_recycler_view);
        // Both speeches, then the empty entry the next words will fill.
        TestSupport.waitFor(() -> MeetingActivity.CURRENT_MEETING_RECORD.speeches.size() == 3
                && MeetingActivity.CURRENT_MEETING_RECORD.speeches.get(2).content.isEmpty());
        assertEquals("Guest-2: the budget is ready", text(row(list, 1), R.id.fragment_meeting_record_speeches_item_content));
        // Only row 0's time is pinned to 00:01; row 1 just has to be non-empty, since its time
        // depends on when the line was heard.
        assertEquals("00:01", text(row(list, 0), R.id.fragment_meeting_record_speeches_item_time));
        assertFalse(text(row(list, 1), R.id.fragment_meeting_record_speeches_item_time).isEmpty());

        // Ending the meeting hides the indicator and finalizes the WAV file checked below.
        detail.findViewById(R.id.meeting_record_detail_end_view).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.meeting_record_detail_recording).getVisibility());
        byte[] wav = Files.readAllBytes(file(MeetingActivity.CURRENT_MEETING_RECORD).toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // In a RIFF header, the little-endian int at offset 4 is the file size minus 8, and the
        // int at offset 40 is the data size, which is the size minus the 44-byte header. For
        // example, a 32044-byte file needs 32036 and 32000.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals(wav.length - 44, header.getInt(40));
        // The last byte equals the microphone's fill value, so sample data was written after the
        // header.
        assertEquals(16, wav[wav.length - 1]);

        // A new list screen reads the stored record with both speeches and its end time.
        MeetingRecord record = stored()[0];
        // setUp seeds nothing, so stored()[0] is this record; the empty trailing entry is not
        // stored, which leaves two speeches.
        assertEquals(2, record.speeches.size());
        RecyclerView records = Robolectric.buildActivity(MeetingActivity.class).setup().get().findViewById(R.id.meeting_records_recycler_view);
        // A newly built list screen must show the duration computed from time and endTime, which
        // shows that endTime was saved.
        assertEquals(Helper.CalcDuration(record.time, record.endTime, true), text(row(records, 0), R.id.fragment_meeting_records_item_time_length));
    }

    @Test
    public void listRenamesInEditModeDeletesWithItsFileAndDoneLeavesEditMode() throws Exception {
        // Three records are seeded, two, three and four minutes back.
        MeetingRecord first = seed(0, "Guest-1", "hello");
        seed(1, "Guest-1", "bye");
        seed(2, "Guest-1", "again");
        MeetingActivity meeting = openMeetings();
        // The tips show once; OK stores that they were seen.
        TestSupport.waitFor(() -> meeting.findViewById(R.id.meeting_tips).getVisibility() == View.VISIBLE);
        // The tips' OK button uses the shared bottom-sheet id dialog_slide_in_bottom_button.
        meeting.findViewById(R.id.dialog_slide_in_bottom_button).performClick();
        TestSupport.waitFor(() -> LocalStorage.getBoolean("LOCAL_STORAGE_MEETING_TIPS", false));

        // each rename stays with its own record when the rows are bound again after a delete
        RecyclerView list = meeting.findViewById(R.id.meeting_records_recycler_view);
        // A long click on a row enters edit mode, where rows show an edit field and a delete
        // button.
        row(list, 0).performLongClick();
        ((EditText) row(list, 1).findViewById(R.id.fragment_meeting_records_item_edit)).setText("Budget sync");
        ((EditText) row(list, 2).findViewById(R.id.fragment_meeting_records_item_edit)).setText("Mic test");
        // Deleting row 0 removes the first record and its file, and the names typed into rows 1
        // and 2 must move with their records to rows 0 and 1.
        row(list, 0).findViewById(R.id.fragment_meeting_records_item_delete).performClick();
        assertFalse(file(first).exists());
        assertEquals("2", text(meeting.getWindow().getDecorView(), R.id.meeting_record_number));
        // After rebinding, row 1 holds the third record, so its field must still read Mic test.
        assertEquals("Mic test", ((EditText) row(list, 1).findViewById(R.id.fragment_meeting_records_item_edit)).getText().toString());

        // Done saves the typed names and hides itself; INVISIBLE keeps its layout space, unlike
        // GONE.
        meeting.findViewById(R.id.meeting_record_done).performClick();
        assertEquals(View.INVISIBLE, meeting.findViewById(R.id.meeting_record_done).getVisibility());
        assertEquals("Budget sync", text(row(list, 0), R.id.fragment_meeting_records_item_name));
        assertEquals("Mic test", text(row(list, 1), R.id.fragment_meeting_records_item_name));
        // Storage order follows list order, so indices 0 and 1 are the two surviving records with
        // their new names.
        assertEquals("Budget sync", stored()[0].name);
        assertEquals("Mic test", stored()[1].name);
    }

    @Test
    public void detailRenamesASpeakerSharesTheTranscriptAndSwitchesTabs() throws Exception {
        // Six arguments make three speeches, and Guest-1 speaks the first and the last.
        seed(0, "Guest-1", "hello", "Guest-2", "hi", "Guest-1", "bye");
        MeetingDetailActivity detail = openFirstRecord();
        RecyclerView list = detail.findViewById(R.id.meeting_record_detail_recycler_view);

        // Tapping a speech's content opens the rename-speaker dialog; renaming to Ann changes
        // every Guest-1 speech, so row 2 changes as well.
        row(list, 0).findViewById(R.id.fragment_meeting_record_speeches_item_content).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_meeting_update_speaker_edit_text)).setText("Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Content reads as speaker, colon, space, text.
        assertEquals("Ann: bye", text(row(list, 2), R.id.fragment_meeting_record_speeches_item_content));

        detail.findViewById(R.id.meeting_record_detail_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the send intent; its text is each
        // speaker and line, separated by newlines, with a blank line after each speech.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ann\nhello\n\nGuest-2\nhi\n\nAnn\nbye\n\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // The summary tab takes the active indicator from the transcript tab.
        detail.findViewById(R.id.meeting_record_detail_tab_summary).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_record_detail_tab_summary_active).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.meeting_record_detail_tab_transcript_active).getVisibility());
    }

    @Test
    public void playbackPlaysPausesSeeksByTouchAndSkips() throws Exception {
        MeetingRecord record = seed(0, "Guest-1", "hello");
        // Registers a 90000 ms length with no preparation delay for the seeded file; 90 s shows as
        // 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(record).getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        MeetingDetailActivity detail = openFirstRecord();
        View panel = detail.findViewById(R.id.meeting_record_detail_audio_content);
        TextView time = detail.findViewById(R.id.meeting_record_detail_audio_content_time);

        detail.findViewById(R.id.meeting_record_detail_audio).performClick();
        assertEquals("01:30", text(panel, R.id.meeting_record_detail_audio_content_duration));

        panel.findViewById(R.id.meeting_record_detail_audio_content_play).performClick();
        // Advances the main looper's clock by 2.3 s, which the shadow player follows; the label
        // shows whole seconds, 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertEquals("00:02", time.getText().toString());
        panel.findViewById(R.id.meeting_record_detail_audio_content_pause).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.meeting_record_detail_audio_content_play).getVisibility());

        // Forward moves from 2 s to 17 s, and backward then returns to 2 s, so each skip is 15 s.
        panel.findViewById(R.id.meeting_record_detail_audio_content_forward).performClick();
        TestSupport.idle();
        assertEquals("00:17", time.getText().toString());
        panel.findViewById(R.id.meeting_record_detail_audio_content_backward).performClick();
        TestSupport.idle();
        assertEquals("00:02", time.getText().toString());

        View wave = panel.findViewById(R.id.meeting_record_detail_audio_content_wave_container);
        // A touch at half the wave's width seeks to half of 90 s, which is 45 s, and moves the
        // position line right of its start.
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wave.getWidth() / 2f, 5, 0));
        TestSupport.idle();
        assertEquals("00:45", time.getText().toString());
        assertTrue(panel.findViewById(R.id.meeting_record_detail_audio_content_wave_line).getTranslationX() > 0);
    }
}
