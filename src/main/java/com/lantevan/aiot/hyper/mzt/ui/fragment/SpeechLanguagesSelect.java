/*
 * Drives a bottom panel for choosing a speech language inside a ViewGroup supplied by the caller.
 * The panel's list is filled by RecyclerViewSpeechLanguagesSelect, and toggle slides the panel in
 * or out. Closing and language choice are both reported to the caller through
 * SpeechLanguageSelectCallback. The constructor wires the touch handler, the list and the close
 * button, so it must finish before toggle is used.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.ViewTouchDispatcher;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.ui.component.RecyclerViewSpeechLanguagesSelect;

public class SpeechLanguagesSelect {
    private final Context context;
    private final ViewGroup rootView;
    private RecyclerViewSpeechLanguagesSelect recyclerView = null;

    @SuppressLint("ClickableViewAccessibility")
    public SpeechLanguagesSelect(Context context, ViewGroup rootView, SpeechLanguageSelectCallback speechLanguageSelectCallback) {
        this.context = context;
        this.rootView = rootView;
        // 消耗所有触摸事件，防止穿透到下层视图
        this.rootView.setOnTouchListener(new ViewTouchDispatcher(6));
        this.recyclerView = new RecyclerViewSpeechLanguagesSelect(context,
                this.rootView.findViewById(R.id.layout_speech_languages_select_recycler_view), speechLanguageSelectCallback);
        // The close button reports through the caller's callback instead of hiding the panel
        // itself.
        this.rootView.findViewById(R.id.layout_speech_languages_select_close).setOnClickListener(new SpeechLanguageClickListener(speechLanguageSelectCallback, 1));
    }

    /**
     * When showing, the list is reset to the passed selection before it slides in, so it appears
     * already current; hiding leaves the list as it is.
     */
    public void toggle(boolean show, String selectedSpeechLanguage) {
        if (show) {
            this.recyclerView.reset(selectedSpeechLanguage);
            Helper.ToggleViewWithAnimation(this.context, this.rootView, R.anim.slide_in_bottom, true);
        } else {
            Helper.ToggleViewWithAnimation(this.context, this.rootView, R.anim.slide_out_bottom, false);
        }
    }

    // 消耗所有触摸事件，防止穿透到下层视图
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    public static void invokeCloseCallback(SpeechLanguageSelectCallback callback, View view) {
        // The clicked view is ignored, and the close is delegated to SpeechLanguageCallbackHelper.
        SpeechLanguageCallbackHelper.close(callback);
    }

    /**
     * Implemented by the panel's owner: close is called when the panel is dismissed, and
     * selectLanguage receives the chosen language string.
     */
    public interface SpeechLanguageSelectCallback {
        void close();

        void selectLanguage(String language);
    }
}
