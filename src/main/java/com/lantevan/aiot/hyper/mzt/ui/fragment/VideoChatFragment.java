/*
 * Runs the call panel of VideoChatActivity. It starts, receives, accepts and ends calls through
 * DingRTCService, places the local and remote video surfaces, switches the microphone and speaker,
 * plays ring sounds, shows a call clock and lists speech messages with their translations. Public
 * methods that change views post a Runnable to the UI thread. A VideoChatUiTask or
 * VideoChatContentTask then calls a static apply method, which forwards to a private update
 * method. Timer threads read and write timer and streamID, which is why those two fields are
 * volatile. addMessage and updateMessage change the message list on the caller's thread, and the
 * UI thread reads it later.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ding.rtc.DingRtcEngine;
import com.ding.rtc.DingRtcRemoteUserInfo;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.VideoChatActivity;
import com.lantevan.aiot.hyper.mzt.activity.ViewTouchDispatcher;
import com.lantevan.aiot.hyper.mzt.bean.Message;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.DingRTC.DingRTCService;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.SpeechServiceBase;
import com.lantevan.aiot.hyper.mzt.ui.component.RecyclerViewVideoChatMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoChatFragment implements View.OnClickListener {
    /**
     * Created first in the constructor, because render, which runs there, may already call into
     * it. Every channel, microphone and speaker operation goes through this object.
     */
    public DingRTCService dingRTCService = null;
    /**
     * The last non-null canvases given to renderVideo. They are kept so that exchange can swap the
     * two surfaces.
     */
    private DingRtcEngine.DingRtcVideoCanvas localVideoCanvas = null;
    private DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas = null;
    private View contentView = null;
    private ViewGroup localVideoView = null;
    private ViewGroup remoteVideoView = null;
    private TextView userIDTextView = null;
    private TextView labelTopTextView = null;
    private TextView labelBottomTextView = null;
    /**
     * true means the microphone is on. render then shows the close button and hides the open
     * button, and the speaker flag below works the same way.
     */
    private boolean microphone = true;
    private boolean speaker = true;
    /**
     * The Timer that runs the current clock tick, or null when no clock is running. A pending tick
     * compares itself with this field to decide whether to continue.
     */
    private volatile Timer timer = null;
    /**
     * Set in updateCallSuccess. The clock labels show the time elapsed since this value.
     */
    private long startTime = 0;
    /**
     * true while the panel is shown. It stops a second show from resetting the labels and
     * replaying the slide-in animation.
     */
    private boolean isContentAnimationIn = false;
    private SoundPool soundPool = null;
    private volatile int streamID = -1;
    /**
     * Four IDs returned by SoundPool.load in the constructor. Each one is passed to playVoice.
     */
    private int callingSoundID;
    private int calledSoundID;
    private int acceptSoundID;
    private int cancelSoundID;
    /**
     * The newest message from each side. updateMessage edits these objects in place, and the list
     * holds the same objects.
     */
    private Message currentMyMessage;
    private Message currentOtherMessage;
    /**
     * Replaced by a new list, not cleared, in clearMessages. addMessage appends to it.
     */
    private List<Message> list = new ArrayList<Message>();
    private RecyclerView recyclerView = null;
    private RecyclerViewVideoChatMessages recyclerViewVideoChatMessages = null;

    /**
     * Gets the view references, wires the click handlers and preloads the four ring sounds. It
     * must be created after VideoChatActivity.INSTANCE has its layout. Otherwise findViewById
     * returns null and the listener calls below fail.
     */
    @SuppressLint("ClickableViewAccessibility")
    public VideoChatFragment() {
        dingRTCService = new DingRTCService();
        contentView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content);
        localVideoView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_local_video);
        remoteVideoView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_remote_video);
        userIDTextView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_user_id);
        labelTopTextView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_label_top);
        labelBottomTextView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_label_bottom);
        recyclerView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_messages_recycler_view);
        recyclerViewVideoChatMessages = new RecyclerViewVideoChatMessages(VideoChatActivity.INSTANCE, recyclerView);
        // render reads the microphone and speaker flags and VideoChatActivity's language settings,
        // so the buttons match the state before any click arrives.
        render();
        contentView.setOnTouchListener(new ViewTouchDispatcher(7));
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_open_microphone).setOnClickListener(this);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_close_microphone).setOnClickListener(this);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_accept).setOnClickListener(this);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_cancel_call).setOnClickListener(this);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_open_speaker).setOnClickListener(this);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_close_speaker).setOnClickListener(this);
        localVideoView.setOnClickListener(this);
        // Ring tones are marked as sonification on the media usage, so they follow the media
        // volume.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        // At most five sounds can play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(audioAttributes).build();
        // SoundPool.load works asynchronously. Playing an ID before its load finishes returns 0,
        // which is the case updatePlayVoice retries.
        callingSoundID = soundPool.load(VideoChatActivity.INSTANCE, R.raw.phone_calling, 1);
        calledSoundID = soundPool.load(VideoChatActivity.INSTANCE, R.raw.phone_called, 1);
        acceptSoundID = soundPool.load(VideoChatActivity.INSTANCE, R.raw.phone_accept, 1);
        cancelSoundID = soundPool.load(VideoChatActivity.INSTANCE, R.raw.phone_cancel, 1);
    }

    /**
     * Passes the remote canvas as the local one and the other way round, so the two surfaces swap
     * containers. renderVideo stores them swapped, so a second tap swaps them back.
     */
    private void exchange() {
        renderVideo(remoteVideoCanvas, localVideoCanvas);
    }

    /**
     * Posts to the UI thread and plays there. A loop of -1 repeats until stopped, and 0 plays
     * once.
     */
    private void playVoice(final int soundID, final int loop) {
        VideoChatActivity.INSTANCE.runOnUiThread(() -> updatePlayVoice(soundID, loop));
    }

    /**
     * Both containers are emptied first, because Android refuses to add a view that still has a
     * parent. A null argument leaves its container empty and its field unchanged.
     */
    private void renderVideo(DingRtcEngine.DingRtcVideoCanvas localVideoCanvas, DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas) {
        remoteVideoView.removeAllViews();
        localVideoView.removeAllViews();
        if (null != remoteVideoCanvas) {
            this.remoteVideoCanvas = remoteVideoCanvas;
            remoteVideoView.addView((SurfaceView) this.remoteVideoCanvas.view);
            remoteVideoView.setVisibility(View.VISIBLE);
        }
        if (null != localVideoCanvas) {
            this.localVideoCanvas = localVideoCanvas;
            localVideoView.addView((SurfaceView) this.localVideoCanvas.view);
            localVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the flag, tells the service, then re-renders so the open and close buttons trade
     * visibility.
     */
    private void toggleMicrophone(boolean value) {
        this.microphone = value;
        dingRTCService.toggleMicrophone(this.microphone);
        render();
    }

    private void toggleSpeaker(boolean value) {
        this.speaker = value;
        dingRTCService.toggleSpeaker(this.speaker);
        render();
    }

    /**
     * Joins with false where call passes true. The accept sound plays once, and updatePlayVoice
     * stops the looping ring before it starts.
     */
    public void accept(String channelID) {
        dingRTCService.joinChannel(channelID, false);
        playVoice(acceptSoundID, 0);
    }

    /**
     * Sender 1 is the other party and any other value is this user. The speech and target
     * languages are swapped between the two cases. Posting mode 2 makes updateAddMessage rebuild
     * the adapter from the whole list.
     */
    public void addMessage(int sender, String text) {
        Message message = new Message();
        message.type = sender;
        message.speech = text;
        message.translate = "";
        message.time = Helper.GetTime();
        message.update = message.time;

        if (sender == 1) {
            message.speechLanguage = VideoChatActivity.OTHER_LANGUAGE;
            message.targetLanguage = VideoChatActivity.MY_LANGUAGE;
            currentOtherMessage = message;
        } else {
            message.speechLanguage = VideoChatActivity.MY_LANGUAGE;
            message.targetLanguage = VideoChatActivity.OTHER_LANGUAGE;
            currentMyMessage = message;
        }

        list.add(message);

        VideoChatActivity.INSTANCE.runOnUiThread(new VideoChatUiTask(this, 2));
    }

    /**
     * The calling tone loops until a stopVoice call or the next playVoice ends it, for example in
     * updateCallSuccess.
     */
    public void call(String channelID) {
        dingRTCService.joinChannel(channelID, true);
        playVoice(callingSoundID, -1);
    }

    /**
     * Only posts a task to the UI thread, carrying the peer's info and both canvases.
     */
    @SuppressLint({"SetTextI18n"})
    public void callSuccess(final DingRtcRemoteUserInfo userInfo, final DingRtcEngine.DingRtcVideoCanvas localVideoCanvas, final DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas) {
        VideoChatActivity.INSTANCE.runOnUiThread(new VideoChatCallSuccessTask(this, localVideoCanvas, remoteVideoCanvas, userInfo, 0));
    }

    /**
     * Shows the panel and loops the incoming-call tone until the call is accepted or cancelled.
     */
    public void called() {
        toggleContent(true);
        playVoice(calledSoundID, -1);
    }

    /**
     * Setting timer to null under the lock makes any pending clock tick find timer != tick, which
     * ends the chain. The cancel tone also stops any ring still playing.
     */
    public void cancelCall() {
        dingRTCService.leaveChannel();
        playVoice(cancelSoundID, 0);
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Hides the panel and plays the cancel tone. Unlike cancelCall, it does not leave the channel.
     */
    public void cancelCalled() {
        toggleContent(false);
        playVoice(cancelSoundID, 0);
    }

    /**
     * A new list object is created and handed to the adapter, so the adapter and later addMessage
     * calls share that new list.
     */
    public void clearMessages() {
        this.list = new ArrayList<Message>();
        recyclerViewVideoChatMessages.reset(list);
    }

    /**
     * One handler serves all seven registered views, chosen by view ID. Accept and cancel go
     * through the activity, and tapping the small local video swaps it with the remote video.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_chat_content_control_open_microphone) {
            toggleMicrophone(true);
        } else if (id == R.id.video_chat_content_control_close_microphone) {
            toggleMicrophone(false);
        } else if (id == R.id.video_chat_content_control_accept) {
            VideoChatActivity.INSTANCE.accept();
        } else if (id == R.id.video_chat_content_control_cancel_call) {
            VideoChatActivity.INSTANCE.cancelCall();
        } else if (id == R.id.video_chat_content_control_open_speaker) {
            toggleSpeaker(true);
        } else if (id == R.id.video_chat_content_control_close_speaker) {
            toggleSpeaker(false);
        } else if (id == R.id.video_chat_content_local_video) {
            exchange();
        }
    }

    /**
     * Releases the RTC service, stops the call clock and restores the default audio setup.
     */
    public void onDestroy() {
        // Tears down RTC first, then the clock, then sound. soundPool.release must come after
        // stopVoice, because stopVoice uses the pool.
        dingRTCService.onDestroy();
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        // Also drops a pending retry, before the pool goes.
        stopVoice();
        soundPool.release();
        SpeechServiceBase.AudioDefault();
    }

    /**
     * Updates the duration labels, then schedules itself again after 1000 ms, so the clock ticks
     * once per second. Each tick stores a new Timer in timer, and a tick whose timer is no longer
     * there (cancelled, or replaced by a newer clock) ends the chain.
     */
    public void refreshTime() {
        // The label update is posted before the next tick is scheduled, so the first refresh shows
        // 00:00 straight away.
        VideoChatActivity.INSTANCE.runOnUiThread(new VideoChatUiTask(this, 1));

        final Timer tick = new Timer();
        // Stored before scheduling, so the tick can recognise itself in the field.
        timer = tick;
        tick.schedule(new TimerTask() {
            @Override
            public void run() {
                // This timer's one tick: cancelling it ends its thread.
                tick.cancel();
                // Same lock as cancelCall and onDestroy. A cancel therefore cannot land between
                // the check and the next refreshTime, which replaces timer with a new Timer.
                synchronized (VideoChatFragment.this) {
                    if (timer == tick) {
                        refreshTime();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Touches views, so it must run on the UI thread. It runs from the constructor and from the
     * microphone and speaker toggles, which come from onClick. The language labels are looked up
     * in Constants.SPEECH_LANGUAGE_MAP using the activity's current language codes.
     */
    public void render() {
        TextView otherLanguageLabelTextView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_other_language_label);
        otherLanguageLabelTextView.setText(Constants.SPEECH_LANGUAGE_MAP.get(VideoChatActivity.OTHER_LANGUAGE));
        TextView myLanguageLabelTextView = VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_my_language_label);
        myLanguageLabelTextView.setText(Constants.SPEECH_LANGUAGE_MAP.get(VideoChatActivity.MY_LANGUAGE));
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_open_microphone).setVisibility(this.microphone ? View.GONE : View.VISIBLE);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_close_microphone).setVisibility(this.microphone ? View.VISIBLE : View.GONE);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_open_speaker).setVisibility(this.speaker ? View.GONE : View.VISIBLE);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_close_speaker).setVisibility(this.speaker ? View.VISIBLE : View.GONE);
        if (VideoChatActivity.CALLING) {
            dingRTCService.listenVideoUserSpeechForTranslate();
        }
    }

    /**
     * -1 means no tracked stream. SoundPool returns 0 for a failed play, so the > 0 check skips
     * both cases; 0 also marks a retry pending, which -1 cancels.
     */
    public void stopVoice() {
        if (this.streamID > 0) {
            soundPool.stop(this.streamID);
        }
        streamID = -1;
    }

    /**
     * Posts mode 0, which leads to updateContentVisibility.
     */
    @SuppressLint({"SetTextI18n"})
    public void toggleContent(boolean value) {
        VideoChatActivity.INSTANCE.runOnUiThread(new VideoChatContentTask(this, value, 0));
    }

    /**
     * Posts mode 1, which leads to updateRemoteMode.
     */
    public void toggleRemoteMode(boolean value) {
        VideoChatActivity.INSTANCE.runOnUiThread(new VideoChatContentTask(this, value, 1));
    }

    /**
     * Needs an earlier addMessage for the same sender. Without one, the current message is null.
     * Because the list holds the same object, the posted mode 0 refresh shows the edit.
     */
    public void updateMessage(int sender, String text, String translate) {
        if (sender == 1) {
            currentOtherMessage.speech = text;
            currentOtherMessage.translate = translate;
            currentOtherMessage.update = Helper.GetTime();
        } else {
            currentMyMessage.speech = text;
            currentMyMessage.translate = translate;
            currentMyMessage.update = Helper.GetTime();
        }

        VideoChatActivity.INSTANCE.runOnUiThread(new VideoChatUiTask(this, 0));
    }

    // Swallows every touch so it does not reach the views below the content.
    public static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Static entry points for the posted tasks and the retry timer. Each one forwards to a private
     * method of receiver.
     */
    public static void applyContentToggle(VideoChatFragment receiver, boolean value) {
        receiver.updateContentVisibility(value);
    }

    @SuppressLint({"SetTextI18n"})
    public static void applyCallSuccess(VideoChatFragment receiver, DingRtcEngine.DingRtcVideoCanvas localVideoCanvas, DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas, DingRtcRemoteUserInfo userInfo) {
        receiver.updateCallSuccess(localVideoCanvas, remoteVideoCanvas, userInfo);
    }

    public static void applyRemoteMode(VideoChatFragment receiver, boolean value) {
        receiver.updateRemoteMode(value);
    }

    public static void applyUpdateMessage(VideoChatFragment receiver) {
        receiver.updateMessageView();
    }

    public static void applyAddMessage(VideoChatFragment receiver) {
        receiver.updateAddMessage();
    }

    /**
     * Called from the retry Timer thread. playVoice posts back to the UI thread before touching
     * SoundPool.
     */
    public static void applyPlayVoice(VideoChatFragment receiver, int soundID, int loop) {
        receiver.playVoice(soundID, loop);
    }

    public static void applyRefreshTime(VideoChatFragment receiver) {
        receiver.updateRefreshTime();
    }

    /**
     * true shows the panel, and a second true returns early while it is already shown. false
     * always hides it and resets the flag. Both paths end by clearing the messages.
     */
    private void updateContentVisibility(boolean value) {
        if (value) {
            if (isContentAnimationIn) {
                return;
            }
            isContentAnimationIn = true;
            userIDTextView.setText("Hyper User");
            labelTopTextView.setText("");
            VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_top).setVisibility(View.VISIBLE);
            // The spacing row appears only in video mode.
            VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_messages_video_spacing).setVisibility(VideoChatActivity.IsVideoMode() ? View.VISIBLE : View.GONE);
            labelBottomTextView.setText(VideoChatActivity.INSTANCE.getString(R.string.video_chat_voice_status_connecting));
            labelBottomTextView.setVisibility(View.VISIBLE);
            // The accept button appears only for an incoming call, and the cancel button only for
            // an outgoing one.
            VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_accept).setVisibility(VideoChatActivity.IS_CALLED ? View.VISIBLE : View.GONE);
            VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_cancel_call).setVisibility(VideoChatActivity.IS_CALLED ? View.GONE : View.VISIBLE);

            Helper.ToggleViewWithAnimation(VideoChatActivity.INSTANCE, contentView, R.anim.slide_in_bottom, true);
        } else {
            isContentAnimationIn = false;
            Helper.ToggleViewWithAnimation(VideoChatActivity.INSTANCE, contentView, R.anim.slide_out_bottom, false);
            localVideoView.setVisibility(View.GONE);
            remoteVideoView.setVisibility(View.GONE);
            VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_my_language).setVisibility(View.GONE);
            VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_other_language).setVisibility(View.GONE);
        }
        clearMessages();

        // The decor view flags are applied only on API 23 and later. The panel clears them when
        // shown and asks for a light status bar when hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = VideoChatActivity.INSTANCE.getWindow();
            if (value) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void updateCallSuccess(DingRtcEngine.DingRtcVideoCanvas localVideoCanvas, DingRtcEngine.DingRtcVideoCanvas remoteVideoCanvas, DingRtcRemoteUserInfo userInfo) {
        // Stops the ring first. The labels then reset to 00:00 and startTime is set before
        // refreshTime starts the clock.
        stopVoice();
        renderVideo(localVideoCanvas, remoteVideoCanvas);
        // The peer's display name is passed through Helper.MaskString before it is shown.
        userIDTextView.setText(Helper.MaskString(userInfo.displayName));
        labelTopTextView.setText("00:00");
        labelBottomTextView.setText("00:00");
        startTime = Helper.GetTime();
        refreshTime();
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_accept).setVisibility(View.GONE);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_cancel_call).setVisibility(View.VISIBLE);
    }

    /**
     * true shows both video containers, both language rows, the spacing row and the bottom label,
     * and hides the top control. false does the reverse.
     */
    private void updateRemoteMode(boolean value) {
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_top).setVisibility(value ? View.GONE : View.VISIBLE);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_messages_video_spacing).setVisibility(value ? View.VISIBLE : View.GONE);
        labelBottomTextView.setVisibility(value ? View.VISIBLE : View.GONE);
        localVideoView.setVisibility(value ? View.VISIBLE : View.GONE);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_my_language).setVisibility(value ? View.VISIBLE : View.GONE);
        remoteVideoView.setVisibility(value ? View.VISIBLE : View.GONE);
        VideoChatActivity.INSTANCE.findViewById(R.id.video_chat_content_control_other_language).setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * stopVoice runs first so at most one stream is tracked. Volumes are full on both channels,
     * priority is 0 and the rate is normal. The result is 0 on failure, or a positive stream ID.
     */
    private void updatePlayVoice(final int soundID, final int loop) {
        stopVoice();
        streamID = soundPool.play(soundID, 1, 1, 0, loop, 1);
        // The sound may not be loaded yet; try again a second later.
        if (streamID == 0) {
            // The retry goes back through applyPlayVoice and posts to the UI thread again. It
            // repeats each second until play returns a stream, unless stopVoice or another play
            // has run since.
            Timer retry = new Timer();
            retry.schedule(new TimerTask() {
                @Override
                public void run() {
                    retry.cancel();
                    if (streamID == 0) {
                        applyPlayVoice(VideoChatFragment.this, soundID, loop);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Both labels get the same elapsed-time text, measured from startTime.
     */
    private void updateRefreshTime() {
        labelTopTextView.setText(Helper.CalcDuration(startTime, Helper.GetTime(), false));
        labelBottomTextView.setText(Helper.CalcDuration(startTime, Helper.GetTime(), false));
    }

    /**
     * Gives the adapter the whole list again, because addMessage changed its size.
     */
    private void updateAddMessage() {
        recyclerViewVideoChatMessages.reset(list);
    }

    private void updateMessageView() {
        // Refreshes the items in place. The list object and its size are the same as before, since
        // only a message's text changed.
        recyclerViewVideoChatMessages.update();
        // Scroll far enough to land on the newest message.
        recyclerView.scrollBy(0, 1000000000);
    }
}
