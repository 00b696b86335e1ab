// Stand-in for the RTC media engine (see README): only the members the app calls. Joining, leaving and who is
// in a channel go through the stand-in server (JVM property hyper.api: POST join/leave, GET members), polled
// every 300 ms, so another client of that server can be the other party. There is no camera or media network:
// canvases get plain SurfaceViews, and while joined the audio observer gets silent frames.
package com.ding.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DingRtcEngine {
    public static class DingRtcVideoCanvas {
        public Object view;
    }

    /** Called on the engine's thread when another user comes into or leaves the joined channel. */
    public interface DingRtcEngineEventListener {
        void onRemoteUserOnLineNotify(String uid);

        void onRemoteUserOffLineNotify(String uid);
    }

    /** Called on the engine's thread with 16 kHz 16-bit mono PCM: captured here, and received from each remote user. */
    public interface DingRtcAudioFrameObserver {
        void onCapturedAudioFrame(byte[] data);

        void onRemoteUserAudioFrame(String uid, byte[] data);
    }

    private static final int TICK = 300;
    private final Context context;
    private final Set<String> remote = new HashSet<>(); // worker thread only
    // One thread for every server call, so a leave never overtakes the join before it.
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "rtc");
        thread.setDaemon(true);
        return thread;
    });
    private DingRtcEngineEventListener listener;
    private DingRtcAudioFrameObserver observer;
    private ScheduledFuture<?> poll;
    private String channel;
    private String uid;
    private volatile int session;
    private volatile boolean muteLocalAudio;

    private DingRtcEngine(Context context) {
        this.context = context;
    }

    public static DingRtcEngine create(Context context) {
        return new DingRtcEngine(context);
    }

    public void setRtcEngineEventListener(DingRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void registerAudioFrameObserver(DingRtcAudioFrameObserver observer) {
        this.observer = observer;
    }

    /** Joins with a token the server issued for this app and channel; 0, or -1 for a token of another one. */
    public synchronized int joinChannel(String token, String appId, String channelId, String userId) {
        if (!new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).startsWith(appId + ":" + channelId + ":")) {
            return -1;
        }
        leaveChannel();
        channel = channelId;
        uid = userId;
        int current = ++session;
        worker.execute(() -> send("join", channelId, userId));
        poll = worker.scheduleWithFixedDelay(() -> tick(current, channelId, userId), TICK, TICK, TimeUnit.MILLISECONDS);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (poll != null) {
            session++;
            poll.cancel(false);
            poll = null;
            String channelId = channel, userId = uid;
            worker.execute(() -> {
                remote.clear();
                send("leave", channelId, userId);
            });
        }
        return 0;
    }

    public int muteLocalAudio(boolean mute) {
        muteLocalAudio = mute;
        return 0;
    }

    public int enableSpeakerphone(boolean enable) {
        ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(enable);
        return 0;
    }

    /** Call on the UI thread: gives the canvas a view to show this device's camera on. */
    public int setupLocalVideo(DingRtcVideoCanvas canvas) {
        return setupRemoteVideo(canvas, null);
    }

    /** Call on the UI thread: gives the canvas a view to show uid's video on. */
    public int setupRemoteVideo(DingRtcVideoCanvas canvas, String uid) {
        if (canvas.view == null) {
            canvas.view = new SurfaceView(context);
        }
        return 0;
    }

    /** The server keeps no names, so a user is shown by its uid. */
    public DingRtcRemoteUserInfo getUserInfo(String uid) {
        DingRtcRemoteUserInfo info = new DingRtcRemoteUserInfo();
        info.userId = uid;
        info.displayName = uid;
        return info;
    }

    public void destroy() {
        leaveChannel();
        worker.shutdown();
    }

    /** One poll: tells the listener who came and went since the last, then hands one frame per side. */
    private void tick(int current, String channelId, String userId) {
        List<String> members = send("members", channelId, userId);
        if (members == null || current != session) {
            return;
        }
        for (String m : members) {
            if (!m.equals(userId) && remote.add(m) && listener != null) listener.onRemoteUserOnLineNotify(m);
        }
        for (String m : new ArrayList<>(remote)) {
            if (!members.contains(m) && remote.remove(m) && listener != null) listener.onRemoteUserOffLineNotify(m);
        }
        if (observer != null) {
            int size = 16000 * 2 * TICK / 1000;
            if (!muteLocalAudio) observer.onCapturedAudioFrame(new byte[size]);
            for (String m : remote) observer.onRemoteUserAudioFrame(m, new byte[size]);
        }
    }

    /** The channel's members after the request, or null when the server fails. */
    private static List<String> send(String path, String channelId, String userId) {
        try {
            String query = "channel=" + URLEncoder.encode(channelId, "UTF-8") + "&uid=" + URLEncoder.encode(userId, "UTF-8");
            URL url = new URL(new URL(System.getProperty("hyper.api")), path + "?" + query);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(path.equals("members") ? "GET" : "POST");
            List<String> members = new ArrayList<>();
            try (InputStream in = connection.getInputStream()) {
                Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) members.add(m.group(1));
            }
            return members;
        } catch (Exception e) {
            return null;
        }
    }
}
