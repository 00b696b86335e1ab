package com.lantevan.aiot.hyper.mzt.service;

import com.google.gson.Gson;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.bean.Ad;
import com.lantevan.aiot.hyper.mzt.bean.AiMessageResponse;
import com.lantevan.aiot.hyper.mzt.bean.AiMessageStream;
import com.lantevan.aiot.hyper.mzt.bean.PgyerApp;
import com.lantevan.aiot.hyper.mzt.bean.RTCData;
import com.lantevan.aiot.hyper.mzt.bean.SpeechData;
import com.lantevan.aiot.hyper.mzt.bean.UserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's backend client. The base URL is the JVM property hyper.api when set, else the app's own
 * domain. Every call is asynchronous and answers its callback on OkHttp's thread, with null or false
 * on any failure; callers post to the UI thread themselves. A logged-in user is named by the header
 * "Authorization: Bearer userAPIKey".
 */
public class Http {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /** Gets a response body, or null when the request failed. */
    public interface ResponseCallback {
        void run(String responseString);
    }

    public abstract static class GetAppInfoCallback { public abstract void run(PgyerApp app); }
    public abstract static class GetAdCallback { public abstract void run(Ad ad); }
    public abstract static class GetAiCallback { public abstract void run(AiMessageResponse response); }
    public abstract static class GetAiStreamCallback { public abstract void run(AiMessageStream chunk); }
    public abstract static class GetSpeechCallback { public abstract void run(SpeechData speechData); }
    public abstract static class GetRTCDataCallback { public abstract void run(RTCData rtcData); }
    public abstract static class GetUserInfoCallback { public abstract void run(UserInfo userInfo); }
    public abstract static class LoginCallback { public abstract void run(UserInfo userInfo); }
    public abstract static class SendCodeCallback { public abstract void run(boolean sent); }
    public abstract static class CheckIncomingCallback { public abstract void run(boolean called); }
    public abstract static class BindCodeCallback { public abstract void run(boolean bind); }
    public abstract static class UnBindCodeCallback { public abstract void run(boolean unbind); }

    /** Subclasses that override run may call super.run; the base keeps no state. */
    public static class CheckUserBusyCallback {
        public void run(boolean isBusy) {
        }
    }

    private interface Parsed<T> {
        void run(T value);
    }

    public static void GetAppInfo(GetAppInfoCallback callback) {
        request("app", false, false, PgyerApp.class, callback::run);
    }

    public static void GetAd(String deviceName, GetAdCallback callback) {
        request("ad", false, false, Ad.class, callback::run, "device", deviceName);
    }

    /** One answer for the whole question. */
    public static void GetAi(String question, GetAiCallback callback) {
        request("ai", true, false, AiMessageResponse.class, callback::run, "question", question);
    }

    /**
     * The answer in chunks, the last with end set; thinking comes first, between "&lt;think&gt;" and
     * "&lt;/think&gt;" chunks. After cancel() on the returned call no callback follows.
     */
    public static Call GetAiStream(String question, GetAiStreamCallback callback) {
        return request("ai/stream", true, true, AiMessageStream.class, callback::run, "question", question);
    }

    public static void GetSpeechData(GetSpeechCallback callback) {
        request("speech", false, false, SpeechData.class, callback::run);
    }

    public static void GetRTCData(String channelID, GetRTCDataCallback callback) {
        request("rtc", false, false, RTCData.class, callback::run, "channel", channelID);
    }

    public static void GetUserInfo(String userNo, GetUserInfoCallback callback) {
        request("user", false, false, UserInfo.class, callback::run, "no", userNo);
    }

    /** account is an email address or "+dialcode phone"; the server sends it a six-digit code. */
    public static void SendCode(String account, SendCodeCallback callback) {
        request("code", true, false, Boolean.class, sent -> callback.run(Boolean.TRUE.equals(sent)), "account", account);
    }

    /** The user (with userKey and userAPIKey), or null for a wrong code. */
    public static void Login(String account, String code, LoginCallback callback) {
        request("login", true, false, UserInfo.class, callback::run, "account", account, "code", code);
    }

    public static void CheckUserBusy(String userKey, CheckUserBusyCallback callback) {
        request("busy", false, false, Boolean.class, busy -> callback.run(Boolean.TRUE.equals(busy)), "key", userKey);
    }

    /** Whether someone is calling the current user. */
    public static void CheckIncoming(CheckIncomingCallback callback) {
        request("incoming", false, false, Boolean.class, called -> callback.run(Boolean.TRUE.equals(called)));
    }

    public static void BindCode(String code, String deviceAddress, BindCodeCallback callback) {
        request("bind", true, false, Boolean.class, bind -> callback.run(Boolean.TRUE.equals(bind)), "code", code, "address", deviceAddress);
    }

    public static void UnBindCode(String code, UnBindCodeCallback callback) {
        request("unbind", true, false, Boolean.class, unbind -> callback.run(Boolean.TRUE.equals(unbind)), "code", code);
    }

    /**
     * Sends path with params (name, value pairs; as a form when post) and hands the JSON body, or
     * each line of it when stream, parsed as type to done; null when anything fails.
     */
    private static <T> Call request(String path, boolean post, boolean stream, Class<T> type, Parsed<T> done, String... params) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("hyper.api", "https://api.hyper.example/")).newBuilder().addPathSegments(path);
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            String value = params[i + 1] == null ? "" : params[i + 1];
            if (post) form.add(params[i], value);
            else url.addQueryParameter(params[i], value);
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (post) request.post(form.build());
        UserInfo user = MainActivity.CURRENT_USERINFO;
        if (user != null && user.userAPIKey != null) request.header("Authorization", "Bearer " + user.userAPIKey);

        ResponseCallback callback = body -> {
            T value = null;
            try {
                value = body == null ? null : GSON.fromJson(body, type);
            } catch (RuntimeException ignored) {
                // unparseable counts as failed
            }
            done.run(value);
        };
        Call call = CLIENT.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) HttpResponseHelper.deliverResponse(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        onFailure(call, null);
                    } else if (!stream) {
                        HttpResponseHelper.deliverResponse(callback, body.string());
                    } else {
                        for (String line; (line = body.source().readUtf8Line()) != null; ) {
                            if (!line.isEmpty()) HttpResponseHelper.deliverResponse(callback, line);
                        }
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
        return call;
    }
}
