/*
 * First step of an outgoing call, started by VideoChatActivity.call. It takes the looked-up user
 * info. If the user is unknown, it resets CALLING and shows a toast on the UI thread. Otherwise it
 * hands off to UserBusyCallback for the busy check.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.UserInfo;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;

class UserLookupCallback extends Http.GetUserInfoCallback {
  final VideoChatActivity activity;
  final String userId;

  public UserLookupCallback(VideoChatActivity activity, String userId) {
      this.activity = activity;
      this.userId = userId;
  }

  public static void showNotExistToast(UserLookupCallback callback) {
      callback.toastUserNotExist();
  }

  private void toastUserNotExist() {
      Helper.ToastText(VideoChatActivity.INSTANCE, this.activity.getString(R.string.video_chat_user_does_note_exist));
  }

  @Override
  public void run(UserInfo userInfo) {
      // A null result means no such user number, so the CALLING flag that call() set is released.
      if (userInfo == null) {
          VideoChatActivity.CALLING = false;
          this.activity.runOnUiThread(new DispatchRunnable(this, 1));
          return;
      }
        Http.CheckUserBusy(userInfo.userKey, new UserBusyCallback(this, userInfo));
  }
}
