/*
 * Screen for placing and receiving voice or video calls with a chosen pair of speech languages.
 * Its public static fields hold the state it shares with the callback classes and the polling
 * timer. ListenCalled polls the server for incoming calls and turns the answers into called() or
 * cancelCalled(). An outgoing call runs from call() through UserLookupCallback and
 * UserBusyCallback into the fragment. If camera or microphone permission is missing, the grant
 * result re-runs accept() or call().
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.NetworkService;
import com.lantevan.aiot.hyper.mzt.ui.fragment.SpeechLanguagesSelect;
import com.lantevan.aiot.hyper.mzt.ui.fragment.VideoChatFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("StaticFieldLeak")
public class VideoChatActivity extends BaseActivity implements View.OnClickListener {
  /**
   * When true at onCreate, the new screen starts in the incoming-call state, and the flag is then
   * reset.
   */
  public static boolean CALLED_OPEN = false;
  public static VideoChatActivity INSTANCE = null;
  private static Timer TIMER = null;
  public static VideoChatFragment VIDEO_CHAT_FRAGMENT = null;
  public static String MY_LANGUAGE = null;
  public static String OTHER_LANGUAGE = null;
  /**
   * True from the start of an outgoing call, or from accepting or receiving a call, until it is
   * cancelled. While set, it blocks new calls and back navigation, and it changes how
   * incoming-call poll results are handled.
   */
  public static boolean CALLING = false;
  /**
   * True only while this side is the one being called: it makes a permission grant lead to
   * accept() instead of call(), and it gates cancelCalled().
   */
  public static boolean IS_CALLED = false;
  /**
   * Holds "video" or "voice": the call buttons set it, and an incoming call always sets "video".
   */
  public static String CALL_MODE;
  private static final int PERMISSION_REQUEST_CODE = 10;

  private String selectSide = null;
  private boolean isShowLanguagesSelect = false;
  private SpeechLanguagesSelect speechLanguagesSelect = null;
  private EditText editText = null;

  /**
   * Uses the same class lock as ListenCalled. Once TIMER is null, a poll that is already running
   * sees that its timer is no longer current and does not reschedule.
   */
  public static synchronized void CancelListenCalled() {
    if (TIMER != null) {
      TIMER.cancel();
      TIMER = null;
    }
  }

  public static boolean IsVideoMode() {
    return CALL_MODE.equals("video");
  }

  /**
   * Schedules one poll after Constants.VIDEO_WAIT_TIME. Each run reschedules itself first, so
   * polling goes on until CancelListenCalled; a run whose timer is no longer TIMER ends there.
   */
  public static synchronized void ListenCalled() {
    // TIMER is replaced before scheduling, so an older timer that is still pending will find TIMER
    // != timer on its run and stop without re-arming.
    final Timer timer = TIMER = new Timer();
    TIMER.schedule(
      new TimerTask() {
        @Override
        public void run() {
          // This timer's one run: cancelling it ends its thread.
          timer.cancel();
          // Re-arm the poll before checking, so incoming calls are polled continuously
          synchronized (VideoChatActivity.class) {
            if (TIMER != timer) {
              return;
            }
            ListenCalled();
          }

          // With no logged-in user the request is skipped, but the next poll was already scheduled
          // above.
          if (MainActivity.CURRENT_USERINFO == null) {
            return;
          }

          // A reply that arrives more than 10 s after the request shows the poor-network tip;
          // a faster reply clears it.
          final long startTime = Helper.GetTime();
          Http.CheckIncoming(
            new Http.CheckIncomingCallback() {
              @Override
              public void run(boolean called) {
                long now = Helper.GetTime();
                if (now - startTime > 10 * 1000) {
                  NetworkService.NetworkPoorTip();
                } else {
                  NetworkService.NetworkRestoration();
                }

                // The server reports an incoming call while this side is idle. If no screen is
                // open, one is opened in called mode; otherwise the open screen switches to the
                // called state.
                if (!CALLING && called) {
                  VideoChatActivity activity = INSTANCE;
                  if (activity == null) {
                    Helper.OpenVideoChatActivity(true);
                  } else {
                    activity.called();
                  }
                }

                // The server no longer reports the call while CALLING is set. cancelCalled only
                // acts when IS_CALLED is set, so an outgoing call is left alone.
                if (CALLING && !called) {
                  VideoChatActivity activity = INSTANCE;
                  if (activity == null) {
                    return;
                  }
                  activity.cancelCalled();
                }
              }
            }
          );
        }
      },
      Constants.VIDEO_WAIT_TIME
    );
  }

  /**
   * True only for an Enter key-down. The key listener therefore swallows that event and lets all
   * other keys, including the Enter key-up, through.
   */
  public static boolean isEnterKeyDown(View view, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
  }

  /**
   * Checks the permission for this process's own pid and uid.
   */
  private boolean checkPermission(String permission) {
    return checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Swaps the two languages, saves both and redraws. Nothing happens if either one is empty.
   */
  private void exchangeLanguage() {
    if (OTHER_LANGUAGE.isEmpty() || MY_LANGUAGE.isEmpty()) {
      return;
    }

    String tempOtherLanguage = OTHER_LANGUAGE;
    OTHER_LANGUAGE = MY_LANGUAGE;
    MY_LANGUAGE = tempOtherLanguage;

    LocalStorage.set(
      "LOCAL_STORAGE_VIDEO_CHAT_OTHER_LANGUAGE",
      OTHER_LANGUAGE
    );
    LocalStorage.set("LOCAL_STORAGE_VIDEO_CHAT_MY_LANGUAGE", MY_LANGUAGE);

    render();
  }

  /**
   * Only the camera and microphone are checked. The list is empty once both are granted.
   */
  private List<String> getMissedPermission() {
    List<String> permissions = new ArrayList<>(16);

    permissions.add(Manifest.permission.CAMERA);
    permissions.add(Manifest.permission.RECORD_AUDIO);

    List<String> missingPerms = new ArrayList<>();
    for (String p : permissions) {
      if (!checkPermission(p)) {
        missingPerms.add(p);
      }
    }

    return missingPerms;
  }

  /**
   * Passes an empty tag because no language needs to be preselected when closing.
   */
  private void hideLanguagesSelect() {
    isShowLanguagesSelect = false;
    speechLanguagesSelect.toggle(false, "");
  }

  /**
   * The shared link carries this user's key with the languages swapped: the invitee's remote
   * language is this side's MY_LANGUAGE. This needs a logged-in user.
   */
  private void invite() {
    Helper.Share(
      this,
      "https://app.example/aicall?remote=" +
      MainActivity.CURRENT_USERINFO.userKey +
      "&remoteLang=" +
      MY_LANGUAGE +
      "&localLang=" +
      OTHER_LANGUAGE
    );
  }

  private void switchMode(String mode) {
    CALL_MODE = mode;
  }

  /**
   * Without permissions it returns; permissionCheck has started the request, and a grant comes
   * back here through onRequestPermissionsResult. Polling stops so the ongoing call is not
   * reported again as incoming.
   */
  public void accept() {
    if (!permissionCheck()) {
      return;
    }
    CALLING = true;
    CancelListenCalled();
    VIDEO_CHAT_FRAGMENT.accept(MainActivity.CURRENT_USERINFO.userKey);
  }

  /**
   * Checks in order: already calling, permissions, empty number, and the user's own number. Any of
   * these ends the call quietly. For example, typing one's own user number does nothing.
   */
  public void call() {
    if (CALLING) {
      return;
    }

    if (!permissionCheck()) {
      return;
    }

    String userNo = editText.getText().toString();
    if (userNo.isEmpty()) {
      return;
    }

    if (userNo.equals(MainActivity.CURRENT_USERINFO.userNo)) {
      return;
    }

    // CALLING is set before the asynchronous lookup, so repeated taps and incoming-call polls are
    // ignored while it runs.
    CALLING = true;
    Helper.HideInput(editText);

    Http.GetUserInfo(userNo, new UserLookupCallback(this, userNo));
  }

  /**
   * Ignored while a call is already under way. An incoming call always opens in video mode.
   */
  public void called() {
    if (CALLING) {
      return;
    }
    CALLING = true;
    IS_CALLED = true;
    switchMode("video");
    VIDEO_CHAT_FRAGMENT.called();
  }

  /**
   * Restarts the polling that accept() or UserBusyCallback stopped.
   */
  public void cancelCall() {
    CALLING = false;
    VIDEO_CHAT_FRAGMENT.cancelCall();
    ListenCalled();
  }

  public void cancelCalled() {
    if (!IS_CALLED) {
      return;
    }

    // Both flags are reset, so the screen can call or be called again.
    CALLING = false;
    IS_CALLED = false;
    VIDEO_CHAT_FRAGMENT.cancelCalled();
  }

  @Override
  public void onBackPressed() {
    if (isShowLanguagesSelect) {
      hideLanguagesSelect();
      return;
    }

    // Back is ignored during a call, so the user cannot leave with the call active.
    if (CALLING) {
      return;
    }

    super.onBackPressed();
    finish();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.video_chat_back) {
      // Like the system back: it closes the language picker first and is ignored during a call.
      onBackPressed();
      return;
    }

    if (view.getId() == R.id.video_chat_settings_other_language) {
      showLanguagesSelect("other");
      return;
    }

    if (view.getId() == R.id.video_chat_settings_language_exchange) {
      exchangeLanguage();
      return;
    }

    if (view.getId() == R.id.video_chat_settings_my_language) {
      showLanguagesSelect("my");
      return;
    }

    if (view.getId() == R.id.video_chat_settings_video_call_button) {
      switchMode("video");
      call();
      return;
    }

    if (view.getId() == R.id.video_chat_settings_voice_call_button) {
      switchMode("voice");
      call();
      return;
    }

    if (view.getId() == R.id.video_chat_settings_invite_friend) {
      invite();
      return;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_video_chat);

    // Static handle used by the timer callbacks and the lookup callbacks; onDestroy clears it.
    INSTANCE = this;

    // If nothing is stored yet, the other side defaults to zh-CN and this side to en-US.
    OTHER_LANGUAGE =
      LocalStorage.get(
        "LOCAL_STORAGE_VIDEO_CHAT_OTHER_LANGUAGE",
        "zh-CN"
      );
    MY_LANGUAGE =
      LocalStorage.get(
        "LOCAL_STORAGE_VIDEO_CHAT_MY_LANGUAGE",
        "en-US"
      );
    // Must exist before render(), which also redraws the fragment.
    VIDEO_CHAT_FRAGMENT = new VideoChatFragment();
    speechLanguagesSelect =
      new SpeechLanguagesSelect(
        this,
        findViewById(R.id.video_chat_languages_select),
        new SpeechLanguagesSelect.SpeechLanguageSelectCallback() {
          @Override
          public void close() {
            VideoChatActivity.this.hideLanguagesSelect();
          }

          @Override
          public void selectLanguage(String languageTag) {
            // Reaches the screen through INSTANCE rather than VideoChatActivity.this.
            VideoChatActivity.INSTANCE.selectLanguage(languageTag);
          }
        }
      );

    editText = findViewById(R.id.video_chat_settings_edit_text);
    // Consume Enter key-down events in the user number field
    editText.setOnKeyListener(new VideoChatKeyListener());

    // Prefills the number last stored by UserBusyCallback when a callee was free.
    String lastUserId = LocalStorage.get("LOCAL_STORAGE_VIDEO_CHAT_LAST_USER_ID");
    if (!lastUserId.isEmpty()) {
      editText.setText(lastUserId);
    }

    // Cleared after use so a later ordinary open does not start in called mode again.
    if (CALLED_OPEN) {
      called();
      CALLED_OPEN = false;
    }

    render();

    findViewById(R.id.video_chat_back).setOnClickListener(this);
    findViewById(R.id.video_chat_settings_other_language).setOnClickListener(this);
    findViewById(R.id.video_chat_settings_language_exchange).setOnClickListener(this);
    findViewById(R.id.video_chat_settings_my_language).setOnClickListener(this);
    findViewById(R.id.video_chat_settings_video_call_button).setOnClickListener(this);
    findViewById(R.id.video_chat_settings_voice_call_button).setOnClickListener(this);
    findViewById(R.id.video_chat_settings_invite_friend).setOnClickListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    VIDEO_CHAT_FRAGMENT.onDestroy();
    INSTANCE = null;
  }

  @Override
  public void onRequestPermissionsResult(
    int requestCode,
    String[] permissions,
    int[] grantResults
  ) {
    // Other request codes go to the base class. When nothing is missing after the grant, the
    // action that asked for permission runs again: accept when being called, otherwise call. If
    // any permission is still denied, nothing happens.
    if (requestCode == PERMISSION_REQUEST_CODE) {
      List<String> missedPermission = getMissedPermission();
      if (missedPermission.isEmpty()) {
        if (IS_CALLED) {
          accept();
        } else {
          call();
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Returns true only when both permissions are granted. Otherwise it starts the request, with an
   * explanation dialog first if needed, and returns false so the caller stops.
   */
  public boolean permissionCheck() {
    List<String> permissions = getMissedPermission();
    if (permissions.isEmpty()) {
      return true;
    }

    // Permissions for which an explanation should be shown before asking again
    List<String> rationalePermissions = new ArrayList<>();
    for (String permission : permissions) {
      // The notification permission is skipped below Android 13, where it is not a runtime
      // permission.
      if (
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)
      ) {
        continue;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
          rationalePermissions.add(permission);
        }
      }
    }

    // If any permission needs an explanation, the dialog shows first. OK requests all missing
    // permissions, and Cancel drops the request.
    if (!rationalePermissions.isEmpty()) {
      new AlertDialog.Builder(this).setMessage(getString(R.string.video_chat_allow_permissions))
        .setPositiveButton(
          getString(R.string.ok),
          (dialog, which) ->
            ActivityCompat.requestPermissions(
              this,
              permissions.toArray(new String[0]),
              PERMISSION_REQUEST_CODE
            )
        )
        .setNegativeButton(getString(R.string.cancel), null)
        .create()
        .show();
    } else {
      ActivityCompat.requestPermissions(
        this,
        permissions.toArray(new String[0]),
        PERMISSION_REQUEST_CODE
      );
    }

    return false;
  }

  public void render() {
    TextView otherLanguageName = findViewById(R.id.video_chat_settings_other_language_name);
    TextView myLanguageName = findViewById(R.id.video_chat_settings_my_language_name);

    // The map turns a language tag into its display name.
    otherLanguageName.setText(Constants.SPEECH_LANGUAGE_MAP.get(OTHER_LANGUAGE));
    myLanguageName.setText(Constants.SPEECH_LANGUAGE_MAP.get(MY_LANGUAGE));

    VIDEO_CHAT_FRAGMENT.render();
  }

  /**
   * Picking the same language as the current one only closes the picker. Picking the other side's
   * language swaps the two instead of making them equal. For example, with my en-US and other
   * zh-CN, choosing en-US for "other" gives other en-US and my zh-CN.
   */
  public void selectLanguage(String languageTag) {
    hideLanguagesSelect();
    if (selectSide.equals("other")) {
      if (languageTag.equals(OTHER_LANGUAGE)) {
        return;
      }

      if (languageTag.equals(MY_LANGUAGE)) {
        exchangeLanguage();
        return;
      }

      OTHER_LANGUAGE = languageTag;
      LocalStorage.set(
        "LOCAL_STORAGE_VIDEO_CHAT_OTHER_LANGUAGE",
        OTHER_LANGUAGE
      );
    } else {
      if (languageTag.equals(MY_LANGUAGE)) {
        return;
      }

      if (languageTag.equals(OTHER_LANGUAGE)) {
        exchangeLanguage();
        return;
      }

      MY_LANGUAGE = languageTag;
      LocalStorage.set("LOCAL_STORAGE_VIDEO_CHAT_MY_LANGUAGE", MY_LANGUAGE);
    }
    render();
  }

  /**
   * Any side other than "other" is treated as "my". The picker opens with that side's current
   * language preselected.
   */
  public void showLanguagesSelect(String side) {
    isShowLanguagesSelect = true;
    selectSide = side;
    speechLanguagesSelect.toggle(
      true,
      side.equals("other") ? OTHER_LANGUAGE : MY_LANGUAGE
    );
  }
}
