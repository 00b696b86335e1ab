/*
 * Runs one of two MainActivity actions for the given activity, so it can be posted as a Runnable:
 * mode 0 handles login success, and any other mode refreshes the device.
 */
package com.lantevan.aiot.hyper.mzt.activity;

public final class MainActivityRunnable implements Runnable {
  public final int mode;
  public final MainActivity activity;

  public MainActivityRunnable(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
  }

  @Override
  public final void run() {
      switch (this.mode) {
          case 0:
              MainActivity.handleLoginSuccess(this.activity);
              break;
          default:
              MainActivity.refreshDevice(this.activity);
              break;

      }
  }
}
