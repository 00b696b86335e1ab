/*
 * Drives a bottom panel inside an existing layout instead of a system dialog. show makes the root
 * visible and slides the content in. hide slides the content out and, 200 ms later on a Timer
 * thread, sets the root to GONE on the UI thread, then fires the callback if asked. The close view
 * hides without the callback and the button hides with it; both ids must be present in the root,
 * or the constructor throws.
 */
package com.lantevan.aiot.hyper.mzt.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.ViewTouchDispatcher;
import com.lantevan.aiot.hyper.mzt.service.Helper;

import java.util.Timer;
import java.util.TimerTask;

public class SlideInBottomDialog {

    private Activity activity;
    private Context context;
    private View rootView;
    private View contentView = null;
    private SlideInBottomDialogCallback slideInBottomDialogCallback;

    @SuppressLint("ClickableViewAccessibility")
    public SlideInBottomDialog(Activity activity, Context context, View rootView, SlideInBottomDialogCallback slideInBottomDialogCallback) {
        this.activity = activity;
        this.context = context;
        this.rootView = rootView;
        this.slideInBottomDialogCallback = slideInBottomDialogCallback;
        // Only contentView is animated, while rootView is shown or hidden as a whole.
        contentView = rootView.findViewById(R.id.dialog_slide_in_bottom_content);
        // Consume all touches so they do not reach the views behind the dialog
        rootView.setOnTouchListener(new ViewTouchDispatcher(1));
        rootView.findViewById(R.id.dialog_slide_in_bottom_close).setOnClickListener(v -> {
            hide(false);
        });
        rootView.findViewById(R.id.dialog_slide_in_bottom_button).setOnClickListener(v -> {
            hide(true);
        });
    }

    public void hide(boolean doNotRemind) {
        Helper.ToggleViewWithAnimation(context, contentView, R.anim.slide_out_bottom, false);

        // Each hide call makes its own Timer. The 200 ms delay gives the slide-out time to play
        // before the root is hidden.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> {
                    rootView.setVisibility(View.GONE);
                });

                // The callback runs on the Timer thread, not the UI thread, and can run before the
                // posted visibility change.
                if (doNotRemind) {
                    slideInBottomDialogCallback.click();
                }
                // Its one task has run: cancelling the timer ends its thread.
                timer.cancel();
            }
        }, 200);
    }

    // Swallows every touch so it does not reach the views behind the dialog
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    public void show() {
        // The root is made visible first so the content has a visible parent to animate in.
        rootView.setVisibility(View.VISIBLE);

        Helper.ToggleViewWithAnimation(context, contentView, R.anim.slide_in_bottom, true);
    }

    public abstract static class SlideInBottomDialogCallback {
        public void click() {
        }
    }

}
