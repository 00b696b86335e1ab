/*
 * Second step of an outgoing call, created by UserLookupCallback once the callee is found. If the
 * callee is busy, it clears VideoChatActivity.CALLING and shows a toast on the UI thread through
 * DispatchRunnable type 2. Otherwise it stops incoming-call polling, asks the video chat fragment
 * to call the callee's key, and stores the typed user number.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.UserInfo;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

class UserBusyCallback extends Http.CheckUserBusyCallback {
  final UserLookupCallback parent;
  final UserInfo userInfo;

  public UserBusyCallback(UserLookupCallback parent, UserInfo userInfo) {
      this.parent = parent;
      this.userInfo = userInfo;
  }

  public static void showBusyToast(UserBusyCallback callback) {
      callback.toastUserBusy();
  }

  private void toastUserBusy() {
      Helper.ToastText(VideoChatActivity.INSTANCE, this.parent.activity.getString(R.string.video_chat_user_other_busy));
  }

  @Override
  public void run(boolean isBusy) {
      super.run(isBusy);
      if (isBusy) {
          // Clearing CALLING before the toast lets the user try another call at once.
          VideoChatActivity.CALLING = false;
          this.parent.activity.runOnUiThread(new DispatchRunnable(this, 2));
      } else {
          VideoChatActivity.IS_CALLED = false;
          // The incoming-call poll stops here so that it cannot report this outgoing call as an
          // incoming one.
          VideoChatActivity.CancelListenCalled();
          VideoChatActivity.VIDEO_CHAT_FRAGMENT.call(this.userInfo.userKey);
          // onCreate reads this stored number to prefill the field on the next visit.
          LocalStorage.set("LOCAL_STORAGE_VIDEO_CHAT_LAST_USER_ID", this.parent.userId);
      }
  }
}
