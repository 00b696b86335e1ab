/*
 * Runs the app's main screen: banner and login fragments sit beside a container whose content
 * switches between a home and a settings fragment through footer tabs. onCreate restores the saved
 * language and user, fetches an ad, builds the views, then asks for the record-audio permission
 * and, only once that is granted, the Bluetooth permission, after which the Bluetooth service
 * starts. Static fields (INSTANCE, CURRENT_USERINFO, CURRENT_AD and the retry flags) are shared
 * with other classes. Callbacks that may arrive off the UI thread reach the views through
 * runOnUiThread, sometimes via MainActivityRunnable and the static entry points near the end.
 * Voice keyword listening runs only while the screen is resumed and a user is logged in, and
 * recognised phrases are routed by speechCallback.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.Ad;
import com.lantevan.aiot.hyper.mzt.bean.PgyerApp;
import com.lantevan.aiot.hyper.mzt.bean.UserInfo;
import com.lantevan.aiot.hyper.mzt.service.BlueToothService;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.NetworkService;
import com.lantevan.aiot.hyper.mzt.service.SpeechService;
import com.lantevan.aiot.hyper.mzt.ui.component.AudioWave;
import com.lantevan.aiot.hyper.mzt.ui.dialog.UpdateCheckDialog;
import com.lantevan.aiot.hyper.mzt.ui.fragment.BannerFragment;
import com.lantevan.aiot.hyper.mzt.ui.fragment.HomeFragment;
import com.lantevan.aiot.hyper.mzt.ui.fragment.LoginFragment;
import com.lantevan.aiot.hyper.mzt.ui.fragment.SettingsFragment;

@SuppressLint("StaticFieldLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and read by the static methods UpdateCheck and OpenDeviceDetail; onDestroy
     * does not clear it, so it keeps pointing at the most recently created activity.
     */
    public static MainActivity INSTANCE = null;
    /**
     * The two request codes tell onRequestPermissionsResult which step of the permission chain has
     * answered.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 101;
    private static final int REQUEST_BLUETOOTH_PERMISSION = 102;
    private BannerFragment bannerFragment = null;
    private LoginFragment loginFragment = null;

    public HomeFragment homeFragment = null;
    public SettingsFragment settingsFragment = null;

    public static UserInfo CURRENT_USERINFO = null;
    /**
     * Keeps update checks from overlapping; it is set only once a request is really sent and is
     * cleared as soon as the callback runs.
     */
    private static boolean UPDATE_CHECKING = false;
    public final BlueToothService blueToothService = new BlueToothService();
    public final SpeechService speechService = new SpeechService();

    /**
     * Set by updateAudioRecording and read by render to show or hide the recording overlay.
     */
    public boolean audioRecording = false;

    /**
     * CURRENT_AD is null while no ad is known for the connected device; GET_AD_ON_FAILURE makes
     * onResume retry after a null answer; getAdPending keeps requests from overlapping.
     */
    public static Ad CURRENT_AD = null;
    public static boolean GET_AD_ON_FAILURE = false;
    private boolean getAdPending = false;

    private SoundPool soundPool = null;
    private int speechStartSoundID;
    private int speechEndSoundID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // INSTANCE must be set before checkAudioPermission and UpdateCheck run, because both use
        // it as their context.
        INSTANCE = this;

        // init
        Constants.init();
        // Storage has to be ready before init() reads the saved language and user.
        LocalStorage.init(this);
        init();
        speechService.init();
        // Starts the permission chain. Bluetooth permission and blueToothService.init follow only
        // if this step is granted.
        checkAudioPermission();
        NetworkService.init();
        Utils.init(this.getApplication());
        UpdateCheck(false);

        VideoChatActivity.ListenCalled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // destroy
        VideoChatActivity.CancelListenCalled();
        NetworkService.onDestroy();
        blueToothService.onDestroy(this);
        // soundPool is built in initView, which onCreate always reaches, so it is non-null here.
        soundPool.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only the first result is checked. A denial
        // ends the chain: if audio is refused, Bluetooth is never requested and the service is not
        // started.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
                // start check blue tooth permission
                checkBlueToothPermission();
            } else if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
                blueToothService.init();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyword listening resumes only for a logged-in user; onStop stops it again.
        if (CURRENT_USERINFO != null) {
            speechService.listenUserSpeechKeyword();
        }
        // Retries an ad fetch whose last answer was null.
        if (GET_AD_ON_FAILURE) {
            getAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        speechService.stopListenUserSpeechKeyword();
        speechService.stopRecognizeSpeech();
    }

    /**
     * With tips true the user also gets a toast when already up to date; with tips false the check
     * stays silent unless a newer build exists. Example: installed versionCode 12 with
     * buildVersionNo "13" opens the update dialog, while "12" only toasts when tips is true.
     */
    public static void UpdateCheck(boolean tips) {
        if (UPDATE_CHECKING) return;
        final PackageInfo packageInfo = Helper.GetPackageInfo(INSTANCE);
        // Returning before the flag is set means a missing PackageInfo never leaves the guard
        // stuck on.
        if (packageInfo == null) return;

        UPDATE_CHECKING = true;
        Http.GetAppInfo(new Http.GetAppInfoCallback() {
            @Override
            public void run(PgyerApp app) {
                // The flag is cleared before the null check, so a failed lookup does not block
                // later checks.
                UPDATE_CHECKING = false;
                if (app == null) return;
                // compare with the latest version on the UI thread
                INSTANCE.runOnUiThread(() -> {
                    // get new version code
                    int versionCode = Integer.parseInt(app.buildVersionNo);
                    if (packageInfo.versionCode >= versionCode) {
                        if (tips) {
                            Helper.ToastText(INSTANCE, INSTANCE.getText(R.string.latest_version).toString());
                        }
                    } else {
                        // show app update dialog
                        UpdateCheckDialog.show(INSTANCE, app);
                    }
                });
            }
        });
    }

    private void init() {
        // init select language
        if (LocalStorage.get("LOCAL_STORAGE_KEY_SETTINGS_LANGUAGE", "").isEmpty()) {
            String language = LanguageUtils.getSystemLanguage().getCountry();
            if (language.contains("CN") || language.contains("cn")) { // chinese
                language = "zh";
            } else { // english
                language = "en";
            }
            LocalStorage.set("LOCAL_STORAGE_KEY_SETTINGS_LANGUAGE", language);
        }

        // init login info
        String userInfoJson = LocalStorage.get("LOCAL_STORAGE_CURRENT_USERINFO");
        if (!userInfoJson.isEmpty()) {
            try {
                // Malformed stored JSON leaves the user logged out instead of failing startup.
                CURRENT_USERINFO = new Gson().fromJson(userInfoJson, UserInfo.class);
            } catch (Exception e) {
                CURRENT_USERINFO = null;
            }
        }

        // try load ad
        if (CURRENT_USERINFO != null) {
            // getAd returns at once without a connected named device, and in that case it sets no
            // retry flag.
            getAd();
        }

        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        bannerFragment = new BannerFragment();
        transaction.add(R.id.main_banner, bannerFragment);
        loginFragment = new LoginFragment();
        transaction.add(R.id.main_login, loginFragment);

        // Banner and login are committed in their own transaction before switchFragment opens a
        // second one for the content area.
        transaction.commit();
        switchFragment("HOME"); // default is home page

        // render
        if (CURRENT_USERINFO != null) {
            // Only a restored user gets the container shown here; otherwise it keeps the
            // visibility set in the layout.
            findViewById(R.id.main_container).setVisibility(View.VISIBLE);
        }
        this.render();

        // bind events
        findViewById(R.id.main_container).setOnTouchListener(new ViewTouchDispatcher(0));
        findViewById(R.id.main_footer_tab_ai_chat).setOnClickListener(this);
        findViewById(R.id.main_footer_tab_home).setOnClickListener(this);
        findViewById(R.id.main_footer_tab_settings).setOnClickListener(this);

        // speech audio wave
        AudioWave.RenderForAudioRecording(this, findViewById(R.id.main_audio_recording_content));

        // speech start / end sounds
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Allows up to five overlapping sounds. load works asynchronously, so a play call made
        // before loading finishes may stay silent.
        this.soundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(audioAttributes)
                .build();
        this.speechStartSoundID = this.soundPool.load(this, R.raw.start, 1);
        this.speechEndSoundID = this.soundPool.load(this, R.raw.end, 1);
    }

    private void checkAudioPermission() {
        if (ContextCompat.checkSelfPermission(INSTANCE, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
        } else {
            checkBlueToothPermission();
        }
    }

    private void checkBlueToothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 安卓12+ 需要获取新的联接蓝牙权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_PERMISSION);
                return;
            }
        }
        // Below Android 12 no runtime Bluetooth permission is requested and the service starts
        // directly.
        blueToothService.init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The footer spacer is given the navigation bar's height so the footer tabs sit above the
        // bar; the height is also kept in BaseActivity for other screens.
        if (BarUtils.isNavBarVisible(this)) {
            BaseActivity.NAVIGATION_BAR_HEIGHT = BarUtils.getNavBarHeight();
            View footerAdapterView = findViewById(R.id.main_footer_adapter);
            footerAdapterView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, NAVIGATION_BAR_HEIGHT
            ));
            footerAdapterView.setVisibility(View.VISIBLE);
        }
        this.showFull();
    }

    // swallow touches so they don't reach the views below the container
    static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public void showLoginFragment() {
        Helper.ToggleViewWithAnimation(this, findViewById(R.id.main_login), R.anim.slide_in_right, true);
        this.render();
    }

    private void handleLoginSuccess() {
        switchFragment("HOME");
        Helper.ToggleViewWithAnimation(this, findViewById(R.id.main_container), R.anim.slide_in_right, true);
        this.render();
    }

    private void applyAudioRecording(boolean isRecording) {
        // Plays the start or end cue once (loop 0) at full volume and normal rate, then redraws
        // the overlay.
        this.soundPool.play(isRecording ? speechStartSoundID : speechEndSoundID, 1f, 1f, 0, 0, 1f);
        this.render();
    }

    private void refreshDevice() {
        // Takes the device and connection state from BlueToothService's static fields.
        updateDevice(BlueToothService.DEVICE, BlueToothService.CONNECTED);
    }

    private void render() {
        // audio recording
        findViewById(R.id.main_audio_recording).setVisibility(this.audioRecording ? View.VISIBLE : View.GONE);
        // render status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 是否支持状态栏字体变色
            Window window = getWindow();
            if (CURRENT_USERINFO != null) { // logged in: dark status bar icons
                // setSystemUiVisibility replaces all flags, so passing VISIBLE for logged-out
                // users clears the light-status-bar flag set for logged-in users.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private Fragment currentFragment = null;

    /**
     * Detaches the visible fragment, then adds the target on its first visit or re-attaches it
     * later, keeping each fragment's instance. Example: HOME adds home; SETTINGS detaches home and
     * adds settings; HOME again detaches settings and attaches home. An unknown page name detaches
     * and re-attaches the current fragment and leaves no tab marked active.
     */
    private void switchFragment(String page) {
        // footer
        View footerTabHome = this.findViewById(R.id.main_footer_tab_home);
        View footerTabHomeActive = this.findViewById(R.id.main_footer_tab_home_active);
        View footerTabSettings = this.findViewById(R.id.main_footer_tab_settings);
        View footerTabSettingsActive = this.findViewById(R.id.main_footer_tab_settings_active);
        footerTabHome.setVisibility(View.VISIBLE);
        footerTabHomeActive.setVisibility(View.GONE);
        footerTabSettings.setVisibility(View.VISIBLE);
        footerTabSettingsActive.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.currentFragment != null) {
            transaction.detach(this.currentFragment);
        }
        boolean isAdd = false;
        switch (page) {
            case "HOME":
                if (this.homeFragment == null) {
                    this.homeFragment = new HomeFragment();
                    isAdd = true;
                }
                this.currentFragment = this.homeFragment;
                footerTabHome.setVisibility(View.GONE);
                footerTabHomeActive.setVisibility(View.VISIBLE);
                break;
            case "SETTINGS":
                if (this.settingsFragment == null) {
                    this.settingsFragment = new SettingsFragment();
                    isAdd = true;
                }
                this.currentFragment = this.settingsFragment;
                footerTabSettings.setVisibility(View.GONE);
                footerTabSettingsActive.setVisibility(View.VISIBLE);
                break;
        }
        if (isAdd) {
            transaction.add(R.id.main_content, this.currentFragment);
        } else {
            if (this.currentFragment != null) {
                transaction.attach(this.currentFragment);
            }
            // Settings is re-rendered on each return to it; on its first add this call is skipped.
            if (this.currentFragment == this.settingsFragment) {
                this.settingsFragment.render();
            }
        }

        transaction.commit();
    }

    private void updateDevice(BluetoothDevice device, boolean connected) {
        if (device == null) {
            // Losing the device drops its ad, and a device without a known ad triggers a fetch.
            CURRENT_AD = null;
        } else if (CURRENT_AD == null) {
            getAd();
        }
        // homeFragment exists once initView has switched to HOME.
        if (this.homeFragment != null) {
            this.homeFragment.updateDevice(device, connected);
        }
    }

    public void updateAudioRecording(boolean isRecording) {
        // The flag is set at once: the speech threads check it right after this call.
        this.audioRecording = isRecording;
        // The sound and the redraw need the UI thread, unlike the flag set above.
        runOnUiThread(() -> {
            this.applyAudioRecording(isRecording);
        });
    }

    public void updateDevice() {
        runOnUiThread(new MainActivityRunnable(this, 1));
    }

    @SuppressLint("MissingPermission")
    public void getAd() {
        // A request goes out only when none is pending and a connected device reports a non-empty
        // name.
        if (this.getAdPending) return;
        if (BlueToothService.DEVICE == null) return;
        String deviceName = BlueToothService.DEVICE.getName();
        if (deviceName == null || deviceName.isEmpty()) return;
        // Until the answer comes, a second call sends no second request.
        this.getAdPending = true;
        Http.GetAd(deviceName, new Http.GetAdCallback() {
            @Override
            public void run(Ad ad) {
                MainActivity.this.getAdPending = false;
                CURRENT_AD = ad;
                if (ad != null) {
                    GET_AD_ON_FAILURE = false;
                    // On success this posts a device refresh. That refresh reaches updateDevice
                    // with CURRENT_AD already set, so it does not call getAd again.
                    MainActivity.this.updateDevice();
                } else {
                    // A null answer is retried by the next onResume.
                    GET_AD_ON_FAILURE = true;
                }
            }
        });
    }

    public void loginSuccess(UserInfo userinfo) {
        // The user is stored before the UI work is posted, so the later render already sees the
        // logged-in state.
        CURRENT_USERINFO = userinfo;
        runOnUiThread(new MainActivityRunnable(this, 0));
    }

    /**
     * Static entry points for MainActivityRunnable; they run on the UI thread.
     */
    public static void handleLoginSuccess(MainActivity receiver) {
        receiver.handleLoginSuccess();
    }

    public static void refreshDevice(MainActivity receiver) {
        receiver.refreshDevice();
    }

    public static void OpenDeviceDetail() {
        // Without an ad for a connected device, the user is told to connect one and is sent to the
        // Bluetooth settings.
        if (CURRENT_AD == null) {
            Helper.ToastText(INSTANCE, INSTANCE.getString(R.string.home_tips));
            Helper.OpenBlueToothSettings();
            return;
        }
        Helper.OpenUrl(CURRENT_AD.url, "");
    }

    public void logout() {
        CURRENT_USERINFO = null;
        // Emptying the stored JSON makes the next start's isEmpty check treat the user as logged
        // out.
        LocalStorage.set("LOCAL_STORAGE_CURRENT_USERINFO", "");
        if (this.loginFragment != null) {
            // Resets the login form so it starts fresh for the next login.
            this.loginFragment.init();
        }
        Helper.ToggleViewWithAnimation(this, findViewById(R.id.main_container), R.anim.slide_out_right, false);
        this.render();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_footer_tab_ai_chat) {
            Helper.OpenAiActivity();
        } else if (view.getId() == R.id.main_footer_tab_home) {
            switchFragment("HOME");
        } else if (view.getId() == R.id.main_footer_tab_settings) {
            switchFragment("SETTINGS");
        }
    }

    public void speechCallback(String speech) {
        if (speech == null || speech.isEmpty()) return;
        // Keywords are tested in order and the first match wins: "video chat" contains "chat", so
        // it opens the AI screen, not video chat.
        if (speech.contains("translate")) {
            Helper.OpenTranslateActivity();
        } else if (speech.contains("meeting")) {
            Helper.OpenMeetingActivity();
        } else if (speech.contains("chat")) {
            Helper.OpenAiActivity();
        } else if (speech.contains("video")) {
            Helper.OpenVideoChatActivity(false);
        } else {
            // Only the first map key found in the phrase launches an app, and which key comes
            // first depends on the map's iteration order.
            for (String key : Constants.APP_NAME_MAP.keySet()) {
                if (speech.contains(key)) {
                    homeFragment.openApp(Constants.APP_NAME_MAP.get(key));
                    break;
                }
            }
        }
    }
}
