/*
 * Consumes Enter key-down events in the number field so that Enter does not reach the field.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.view.KeyEvent;
import android.view.View;

public final class VideoChatKeyListener implements View.OnKeyListener {
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
      return VideoChatActivity.isEnterKeyDown(view, keyCode, event);
  }
}
