/*
 * Static helpers used across the app: time and date formatting, input checks, toasts, clipboard,
 * sharing, soft keyboard control, language settings, storage paths and the installed-app list.
 * Most screen-opening methods launch from MainActivity.INSTANCE, so that activity must exist
 * first. Some screens get their input through static fields that are set before startActivity is
 * called. Date output relies on java.util.Date getters, which use the device's default time zone.
 */
package com.lantevan.aiot.hyper.mzt.service;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.AiActivity;
import com.lantevan.aiot.hyper.mzt.activity.AudioSettingsActivity;
import com.lantevan.aiot.hyper.mzt.activity.BrowserActivity;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;
import com.lantevan.aiot.hyper.mzt.activity.MeetingDetailActivity;
import com.lantevan.aiot.hyper.mzt.activity.SettingsBindDeviceActivity;
import com.lantevan.aiot.hyper.mzt.activity.SettingsLanguagesActivity;
import com.lantevan.aiot.hyper.mzt.activity.TranslateActivity;
import com.lantevan.aiot.hyper.mzt.activity.TranslateDualEndActivity;
import com.lantevan.aiot.hyper.mzt.activity.VideoChatActivity;
import com.lantevan.aiot.hyper.mzt.bean.AiChat;
import com.lantevan.aiot.hyper.mzt.bean.InstalledApp;
import com.lantevan.aiot.hyper.mzt.bean.MeetingRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Helper {

    // 个位数补零
    public static String FullZero(int val) {
        // Pads only values below 10, for example 5 gives "05", 0 gives "00" and 12 stays "12".
        return (val > 9 ? "" : "0") + val;
    }

    // 格式化时间
    public static String FormatTime(long startTime, long endTime, boolean ceil) {
        // The difference in milliseconds becomes whole seconds, rounded up when ceil is true and
        // down otherwise, then cast to int.
        int duration = (int) (ceil ? Math.ceil((endTime - startTime) / 1000.0) : Math.floor((endTime - startTime) / 1000.0));

        int hour = 0;
        int minute = 0;
        int second = duration;

        // For example 3,725,400 ms floors to 3725 s, which gives hour 1 and leaves 125 s.
        if (second >= 3600) {
            hour = second / 3600;
            second = second % 3600;
        }

        // The remaining 125 s gives minute 2 and second 5.
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        // That example yields "01:02:05", or "01:02:06" with ceil; under an hour the hour part is
        // dropped, so 65,000 ms gives "01:05".
        return (hour > 0 ? FullZero(hour) + ":" : "") + FullZero(minute) + ":" + FullZero(second);
    }

    // 格式化时间
    public static String FormatDate(long time) {
        Date date = new Date(time);
        // getMonth counts from 0 and getYear from 1900, hence the corrections; the result is
        // month/day/year.
        return FullZero(date.getMonth() + 1) + "/" + FullZero(date.getDate()) + "/" + Helper.FullZero(1900 + date.getYear());
    }

    // 格式化时间
    public static String FormatDateTime(long time) {
        Date date = new Date(time);
        // Uses underscores and no seconds, so the result can go into file names but has only
        // one-minute resolution.
        return (1900 + date.getYear()) + "_" + FullZero(date.getMonth() + 1) + "_" + FullZero(date.getDate()) + "_" + FullZero(date.getHours()) + "_" + FullZero(date.getMinutes());
    }

    // 时间统计
    public static String CalcDuration(long startTime, long endTime, boolean ceil) {
        // A zero at either end counts as unset and gives an empty string instead of a duration.
        return (startTime == 0 || endTime == 0) ? "" : FormatTime(startTime, endTime, ceil);
    }

    // 获取当前时间（毫秒）
    public static long GetTime() {
        // Current time as milliseconds since the epoch, the unit every formatter here expects.
        return new Date().getTime();
    }

    // 复制到剪贴板
    public static void CopyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clip with plain text under a fixed label.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
    }

    // 验证邮箱
    public static boolean CheckEmail(String email) {
        // Null or empty input fails before the Android email pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // 验证手机号码
    public static boolean CheckPhone(String phone) {
        // Null or empty input fails; the rest is checked against the Android phone pattern.
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    // 混淆前后
    public static String MaskString(String text) {
        // Keeps the first 3 and last 4 characters, so "abcdefghij" becomes "abc****ghij". Text
        // shorter than 4 characters throws, and text of 4 to 6 characters repeats characters.
        return text.substring(0, 3) + "****" + text.substring(text.length() - 4);
    }

    // 消息提示
    @SuppressLint("MissingInflatedId")
    public static Toast ToastText(Context context, String text) {
        // The duration comes from Constants.TOAST_EXIT_TIME. The toast is returned so the caller
        // can cancel it early.
        Toast toast = Toast.makeText(context, text, Constants.TOAST_EXIT_TIME);
        toast.show();
        return toast;
    }

    // dp 转 px
    public static int DPToPX(int dp) {
        // Conversion is delegated to the utilcode SizeUtils, which uses the screen density.
        return SizeUtils.dp2px(dp);
    }

    // 加载图片
    public static void LoadImage(Context context, String imageUrl, ImageView imageView) {
        try {
            // Any exception while starting the Glide load is discarded, and the image view is left
            // as it was.
            Glide.with(context).load(imageUrl).into(imageView);
        } catch (Exception ignored) {

        }
    }

    // 打开音频设置页面
    public static void OpenAudioSettingsActivity() {
        // Every Open*Activity method below throws if MainActivity.INSTANCE is null.
        Intent intent = new Intent(MainActivity.INSTANCE, AudioSettingsActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开AI页面
    public static void OpenAiActivity() {
        Intent intent = new Intent(MainActivity.INSTANCE, AiActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开翻译页面
    public static void OpenTranslateActivity() {
        Intent intent = new Intent(MainActivity.INSTANCE, TranslateActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开翻译页面2
    public static void OpenTranslateDualEndActivity() {
        Intent intent = new Intent(MainActivity.INSTANCE, TranslateDualEndActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开会话页面
    public static void OpenMeetingActivity() {
        Intent intent = new Intent(MainActivity.INSTANCE, MeetingActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开会话详情页面
    public static void OpenMeetingDetailActivity(MeetingRecord meetingRecord) {
        // The record is handed over through a static field before the activity starts, so the
        // detail screen reads it from there.
        MeetingDetailActivity.MEETING_RECORD = meetingRecord;
        Intent intent = new Intent(MainActivity.INSTANCE, MeetingDetailActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开蓝牙设置页面
    public static void OpenBlueToothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开设置-绑定设置页面
    public static void OpenSettingsBindDeviceActivity() {
        Intent intent = new Intent(MainActivity.INSTANCE, SettingsBindDeviceActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开设置-语言设置页面
    public static void OpenSettingsLanguagesActivity() {
        Intent intent = new Intent(MainActivity.INSTANCE, SettingsLanguagesActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 打开视频通话页面
    public static void OpenVideoChatActivity(boolean calledOpen) {
        // The screen starts first; with calledOpen it is flagged as opened by an incoming call,
        // and overridePendingTransition(0, 0) cancels the transition animation.
        Intent intent = new Intent(MainActivity.INSTANCE, VideoChatActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
        if (calledOpen) {
            VideoChatActivity.CALLED_OPEN = true;
            MainActivity.INSTANCE.overridePendingTransition(0, 0);
        }
    }

    // 设置语言
    public static void SetLanguage(String lang, boolean killProcess) {
        // The code is stored even when it has no locale mapping. In that case nothing is applied
        // now, but GetLanguage will return it.
        LocalStorage.set("LOCAL_STORAGE_KEY_SETTINGS_LANGUAGE", lang);
        Locale locale = Constants.LANGUAGE_LOCALE_MAP.get(lang);
        if (locale != null) {
            LanguageUtils.applyLanguage(locale, killProcess);
        }
    }

    // 获取语言
    public static String GetLanguage() {
        // Defaults to "en" when no language has been stored.
        return LocalStorage.get("LOCAL_STORAGE_KEY_SETTINGS_LANGUAGE", "en");
    }

    // 获取音频录制本地保存文件路径
    public static String GetAudioRecordFilePath() {
        // App-specific external directory; when it is unavailable the result is an empty string,
        // so callers end up with a bare file name.
        File file = MainActivity.INSTANCE.getExternalFilesDir("file");
        return file != null ? (file.getPath() + File.separator) : "";
    }

    // 获取下载本地保存文件路径
    public static String GetDownloadFilePath() {
        // Downloader appends its APK file name to this path, with the same empty-string fallback.
        File file = MainActivity.INSTANCE.getExternalFilesDir("download");
        return file != null ? (file.getPath() + File.separator) : "";
    }

    // 分享
    public static void Share(Context context, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser's title is the shared text itself.
        Intent shareIntent = Intent.createChooser(sendIntent, text);
        context.startActivity(shareIntent);
    }

    // 使用浏览器打开
    public static void OpenUrlInDefaultBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Throws ActivityNotFoundException if no app can open the URI.
        context.startActivity(intent);
    }

    // 发送邮件
    @SuppressLint({"QueryPermissionsNeeded"})
    public static void SendMail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the recipient
        // goes in the EXTRA_EMAIL array.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        context.startActivity(intent);
    }

    // 打开指定应用
    public static void OpenApp(String appId) {
        // Launching is delegated to the utilcode AppUtils using the package name.
        AppUtils.launchApp(appId);
    }

    // 打开指定网页
    public static void OpenUrl(String url, String title) {
        // URL and title are handed over through static fields read by BrowserActivity.
        BrowserActivity.URL = url;
        BrowserActivity.TITLE = title;
        Intent intent = new Intent(MainActivity.INSTANCE, BrowserActivity.class);
        MainActivity.INSTANCE.startActivity(intent);
    }

    // 获取当前应用包信息
    public static PackageInfo GetPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String packageName = context.getPackageName();
        try {
            // Any failure, including a missing package, gives null, so callers must check the
            // result.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return packageInfo;
    }

    // 获取所有安装的应用
    public static List<InstalledApp> GetAllInstalledPackages(Context context) {
        List<InstalledApp> apps = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> appInfos = packageManager.getInstalledApplications(0);

        for (ApplicationInfo appInfo : appInfos) {
            // FLAG_SYSTEM is a single bit, so this keeps only packages whose system bit is clear.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                if (appInfo.packageName != null && !appInfo.packageName.isEmpty()) {
                    InstalledApp app = new InstalledApp();
                    // A package removed between listing and lookup throws NameNotFoundException
                    // and is skipped without being added.
                    try {
                        app.appId = appInfo.packageName;
                        app.name = packageManager.getApplicationLabel(appInfo).toString();
                        app.icon = packageManager.getApplicationIcon(appInfo.packageName);

                        // getPackageInfo is looked up twice, once for the code and once for the
                        // name.
                        app.versionCode = packageManager.getPackageInfo(appInfo.packageName, 0).versionCode;
                        app.version = packageManager.getPackageInfo(appInfo.packageName, 0).versionName;
                        // Size is the byte length of the file at sourceDir.
                        app.size = new File(appInfo.sourceDir).length();

                        apps.add(app);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        }

        return apps;
    }

    // 隐藏软键盘
    public static void HideInput(View v) {
        // The window token ties the request to the view's window; without an input manager nothing
        // happens.
        InputMethodManager imm = (InputMethodManager) MainActivity.INSTANCE.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // 显示软键盘
    public static void ShowInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) MainActivity.INSTANCE.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks politely, so the system may decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // 获取AI会话标题
    public static String GetChatTitle(AiChat aiChat, Context context) {
        // A null chat or an empty message list gives the localized new-chat title; otherwise the
        // first message's content is used.
        return aiChat == null || aiChat.messages.isEmpty() ? context.getResources().getString(R.string.ai_new_chat) : aiChat.messages.get(0).content;
    }

    // 播放View动画并控制可见性
    public static void ToggleViewWithAnimation(Context context, View view, int resourceId, boolean visible) {
        // The animation starts before the visibility change, and the same call serves both showing
        // and hiding.
        view.startAnimation(AnimationUtils.loadAnimation(context, resourceId));
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
