package com.lantevan.aiot.hyper.mzt.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens: content is laid out under a transparent status bar.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The navigation bar height in px, set by MainActivity once it is known; 0 until then.
     */
    public static int NAVIGATION_BAR_HEIGHT = 0;

    public void showFull() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Keeps the flags render() set (such as the light status bar) and adds the full-screen layout.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
