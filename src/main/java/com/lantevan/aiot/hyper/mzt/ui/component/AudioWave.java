/*
 * Draws a row of 40 bars inside a container view. Each static entry point replaces the container's
 * children with one new view in a chosen mode, and onDraw turns the per-view levels array into
 * bars centred vertically. Modes 0 and 1 refill the levels on every draw and schedule the next
 * frame 100 ms later. Mode 2 fills the levels once, from the meeting record's file, and schedules
 * no frames of its own.
 */
package com.lantevan.aiot.hyper.mzt.ui.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MeetingDetailActivity;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.SpeechTranscribeAudioService;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A row of plain bars, levels 0..1, filling its container. Mode 0 animates without audio data,
 * mode 1 scrolls in the live recording level, mode 2 is a still wave of a WAV file.
 */
@SuppressLint("ViewConstructor")
public class AudioWave extends View {
    /**
     * Sets each bar's width and, for a file, how many samples one bar covers.
     */
    private static final int BARS = 40;
    /**
     * One value from 0 to 1 per bar, with index 0 leftmost; in mode 1 the newest value sits at the
     * right end.
     */
    private final float[] levels = new float[BARS];
    private final int mode;
    private final Paint paint = new Paint();

    private AudioWave(Context context, int mode) {
        super(context);
        this.mode = mode;
        paint.setColor(context.getResources().getColor(R.color.primary_main, null));
    }

    /**
     * Removing the old children first keeps repeated calls from stacking waves. The container must
     * be a ViewGroup, or the casts throw.
     */
    private static AudioWave show(Activity activity, View container, int mode) {
        AudioWave wave = new AudioWave(activity, mode);
        ((ViewGroup) container).removeAllViews();
        ((ViewGroup) container).addView(wave, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wave;
    }

    public static void RenderForAudioRecording(Activity activity, View container) {
        show(activity, container, 0);
    }

    public static void RenderForMeetingRecording(Activity activity, View container) {
        show(activity, container, 1);
    }

    /**
     * Each bar is the peak of its share of the 16-bit little-endian samples after the 44-byte header.
     */
    public static void RenderForAudio(Activity activity, View container) {
        // The levels are filled after the view is already attached, so this array is the one
        // onDraw reads.
        float[] levels = show(activity, container, 2).levels;
        File file = new File(Helper.GetAudioRecordFilePath() + MeetingDetailActivity.MEETING_RECORD.getFileName());
        // For example, a file of 44 + 160000 bytes holds 80000 samples, so each of the 40 bars
        // takes the peak of 2000 samples.
        long samples = (file.length() - 44) / 2 / BARS;
        // A file too short to give every bar one sample leaves all bars at zero, drawn at the 2 px
        // minimum.
        if (samples <= 0) {
            return;
        }
        // A read error keeps whatever peaks were gathered before it.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            in.skipBytes(44);
            for (int i = 0; i < BARS; i++) {
                for (long j = 0; j < samples; j++) {
                    // DataInputStream reads big-endian, so the bytes are swapped to get the
                    // little-endian sample. The value -32768 maps to exactly 1.0.
                    levels[i] = Math.max(levels[i], Math.abs(Short.reverseBytes(in.readShort())) / 32768f);
                }
            }
        } catch (IOException ignored) {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 0) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i < BARS; i++) {
                // Each bar is offset by 0.6 rad, so the sine appears to travel along the row as
                // time advances.
                levels[i] = (float) Math.abs(Math.sin(t / 300.0 + i * 0.6));
            }
        } else if (mode == 1) {
            // Shifts the bars one place left per frame; at 100 ms per frame, the 40 bars show
            // about 4 seconds of history.
            System.arraycopy(levels, 1, levels, 0, BARS - 1);
            levels[BARS - 1] = SpeechTranscribeAudioService.LEVEL / 32768f;
        }

        // For example, with a width of 400, w is 10, and bar i spans from i*10+2.5 to i*10+7.5,
        // leaving a quarter-width gap on each side.
        float w = getWidth() / (float) BARS;
        int h = getHeight();
        for (int i = 0; i < BARS; i++) {
            // Bars never drop below 2 px, so silence still shows as a thin line.
            float bar = Math.max(2, levels[i] * h);
            canvas.drawRect(i * w + w / 4, (h - bar) / 2, (i + 1) * w - w / 4, (h + bar) / 2, paint);
        }
        // Only the animated modes keep redrawing themselves.
        if (mode != 2) {
            postInvalidateDelayed(100);
        }
    }
}
