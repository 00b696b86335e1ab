package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MeetingDetailActivity;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.ui.component.AudioWave;

/**
 * The player panel of the meeting detail screen (layout_meeting_detail_audio_content): plays the
 * record's WAV with time and duration labels and a progress line over the wave that a touch moves.
 * Built in MeetingDetailActivity.onCreate, so it reads that activity's views.
 */
public class MeetingDetailAudioContent implements View.OnClickListener, MediaPlayer.OnSeekCompleteListener {
    // Forward and backward jump this many milliseconds.
    private static final int STEP = 15000;

    private final MeetingDetailActivity activity = MeetingDetailActivity.INSTANCE;
    private final View panel;
    private final View waveContainer;
    private final View line;
    private final View play;
    private final View pause;
    private final TextView time;
    private final TextView duration;
    private final Runnable tick = new DeferredTask(this, 3);
    private MediaPlayer mediaPlayer = null;

    @SuppressLint("ClickableViewAccessibility")
    public MeetingDetailAudioContent() {
        panel = activity.findViewById(R.id.meeting_record_detail_audio_content);
        waveContainer = activity.findViewById(R.id.meeting_record_detail_audio_content_wave_container);
        line = activity.findViewById(R.id.meeting_record_detail_audio_content_wave_line);
        play = activity.findViewById(R.id.meeting_record_detail_audio_content_play);
        pause = activity.findViewById(R.id.meeting_record_detail_audio_content_pause);
        time = activity.findViewById(R.id.meeting_record_detail_audio_content_time);
        duration = activity.findViewById(R.id.meeting_record_detail_audio_content_duration);

        panel.setOnTouchListener(new MeetingAudioTouchListener(this, 1));
        waveContainer.setOnTouchListener(new MeetingAudioTouchListener(this, 0));
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
        activity.findViewById(R.id.meeting_record_detail_audio_content_forward).setOnClickListener(this);
        activity.findViewById(R.id.meeting_record_detail_audio_content_backward).setOnClickListener(this);
        activity.findViewById(R.id.meeting_record_detail_audio_content_close).setOnClickListener(this);

        // A live record's file is still being written; the transcript screen prepares it on stop.
        if (!MeetingDetailActivity.RECORDING) {
            prepare();
        }
    }

    private void render() {
        boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
        int position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        int length = mediaPlayer == null ? 0 : mediaPlayer.getDuration();

        time.setText(Helper.FormatTime(0, position, false));
        duration.setText(Helper.FormatTime(0, length, false));
        play.setVisibility(playing ? View.GONE : View.VISIBLE);
        pause.setVisibility(playing ? View.VISIBLE : View.GONE);
        line.setTranslationX(length <= 0 ? 0 : (waveContainer.getWidth() - line.getWidth()) * (float) position / length);

        // While playing, the labels and the line follow the player five times a second.
        panel.removeCallbacks(tick);
        if (playing) {
            panel.postDelayed(tick, 200);
        }
    }

    // The player seeks asynchronously; onSeekComplete shows the new position.
    private void seek(int position) {
        mediaPlayer.seekTo(Math.max(0, Math.min(mediaPlayer.getDuration(), position)));
    }

    private void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        render();
    }

    public void toggleAudioContent(boolean show) {
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            pause();
        }
    }

    /**
     * Loads the record's WAV; a file the player cannot open leaves the panel without a player.
     */
    public void prepare() {
        onDestroy();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setDataSource(Helper.GetAudioRecordFilePath() + MeetingDetailActivity.MEETING_RECORD.getFileName());
            mediaPlayer.prepare();
        } catch (Exception ignored) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AudioWave.RenderForAudio(activity, activity.findViewById(R.id.meeting_record_detail_audio_content_wave));
        render();
    }

    public void onDestroy() {
        panel.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meeting_record_detail_audio_content_close) {
            activity.toggleAudioContent(false);
        } else if (mediaPlayer == null) {
            return;
        } else if (v.getId() == R.id.meeting_record_detail_audio_content_play) {
            mediaPlayer.start();
            render();
        } else if (v.getId() == R.id.meeting_record_detail_audio_content_pause) {
            pause();
        } else if (v.getId() == R.id.meeting_record_detail_audio_content_forward) {
            seek(mediaPlayer.getCurrentPosition() + STEP);
        } else if (v.getId() == R.id.meeting_record_detail_audio_content_backward) {
            seek(mediaPlayer.getCurrentPosition() - STEP);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        render();
    }

    /**
     * A touch on the wave moves playback to the touched share of the record.
     */
    public static boolean onProgressTouch(MeetingDetailAudioContent receiver, View view, MotionEvent event) {
        if (receiver.mediaPlayer != null && view.getWidth() > 0) {
            receiver.seek((int) (receiver.mediaPlayer.getDuration() * event.getX() / view.getWidth()));
        }
        return true;
    }

    /**
     * The panel keeps touches from reaching the views behind it.
     */
    public static boolean onPanelTouch(MeetingDetailAudioContent receiver, View view, MotionEvent event) {
        return true;
    }

    public static void invokeRender(MeetingDetailAudioContent receiver) {
        receiver.render();
    }
}
