package com.lantevan.aiot.hyper.mzt.activity;

import com.lantevan.aiot.hyper.mzt.service.Http;

/**
 * Unbind result for SettingsBindDeviceActivity.unbind.
 */
class UnbindCallback extends Http.UnBindCodeCallback {
  final SettingsBindDeviceActivity activity;

  public UnbindCallback(SettingsBindDeviceActivity activity) {
      this.activity = activity;
  }

  public static void invokeRefresh(UnbindCallback callback) {
      callback.refresh();
  }

  private void refresh() {
      this.activity.render();
      // Reloads the ad so CURRENT_AD reflects the removed binding; MainActivity.INSTANCE must be set.
      MainActivity.INSTANCE.getAd();
  }

  @Override
  public void run(boolean unbind) {
      // A failed unbind leaves the state as it was.
      if (unbind) {
          this.activity.unbound();
          this.activity.runOnUiThread(new DispatchRunnable(this, 0));
      }
  }
}
