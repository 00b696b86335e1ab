/*
 * Serves as a single touch listener for several screens and routes each touch to the static
 * handler chosen by type. The handler's return value decides whether the touch is consumed.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lantevan.aiot.hyper.mzt.ui.dialog.SlideInBottomDialog;
import com.lantevan.aiot.hyper.mzt.ui.fragment.BannerFragment;
import com.lantevan.aiot.hyper.mzt.ui.fragment.LoginFragment;
import com.lantevan.aiot.hyper.mzt.ui.fragment.SpeechLanguagesSelect;
import com.lantevan.aiot.hyper.mzt.ui.fragment.VideoChatFragment;

// Shared touch listener that forwards to the handler selected by type
public final class ViewTouchDispatcher implements View.OnTouchListener {
  /**
   * 0 is MainActivity, 1 is the slide-in dialog, 2 is the banner, 3–5 are login handlers, and 6 is
   * the language picker.
   */
  public final int type;

  public ViewTouchDispatcher(int type) {
      this.type = type;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
      switch (this.type) {
          case 0:
              return MainActivity.consumeTouch(view, event);
          case 1:
              return SlideInBottomDialog.consumeTouch(view, event);
          case 2:
              return BannerFragment.consumeTouch(view, event);
          case 3:
              return LoginFragment.hideInputOnTouch(view, event);
          case 4:
              return LoginFragment.consumeVerificationTouch(view, event);
          case 5:
              return LoginFragment.consumeCountryCodeTouch(view, event);
          case 6:
              return SpeechLanguagesSelect.consumeTouch(view, event);
          // Every other value, including negative ones, goes to the video chat fragment.
          default:
              return VideoChatFragment.consumeTouch(view, event);
      }
  }
}
