package com.lantevan.aiot.hyper.mzt.activity;

import com.lantevan.aiot.hyper.mzt.ui.dialog.SlideInBottomDialog;

// Shared runnable that forwards to the action selected by type on the given target
public final class DispatchRunnable implements Runnable {
  /**
   * target must be of the class that the chosen case casts to, or run throws ClassCastException.
   * Here 1 pairs with UserLookupCallback and 2 with UserBusyCallback; any value above 4 goes
   * to TranslateActivity.
   */
  public final int type;
  public final Object target;

  public DispatchRunnable(Object target, int type) {
      this.type = type;
      this.target = target;
  }

  @Override
  public final void run() {
      switch (this.type) {
          case 0:
            UnbindCallback.invokeRefresh((UnbindCallback)target);
            break;
          case 1:
              UserLookupCallback.showNotExistToast((UserLookupCallback)target);
              break;
          case 2:
              UserBusyCallback.showBusyToast((UserBusyCallback)target);
              break;
          case 3:
              AiActivity.invokeApplyChunks((AiActivity)target);
              break;
          case 4:
              ((SlideInBottomDialog)target).show();
              break;
          default:
              TranslateActivity.showMessages((TranslateActivity)target);
              break;

      }
  }
}
