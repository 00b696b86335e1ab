/*
 * Shows a vertical list of speech languages, reusing the settings-languages row layout and holder.
 * The outer class wires the adapter and a vertical LinearLayoutManager into the given
 * RecyclerView. reset() is the only way to set which tag is checked. A tap does not change the
 * selection here; it passes the row's tag to SpeechLanguageCallbackHelper.selectLanguage together
 * with the callback given at construction.
 */
package com.lantevan.aiot.hyper.mzt.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.ui.fragment.SpeechLanguageCallbackHelper;
import com.lantevan.aiot.hyper.mzt.ui.fragment.SpeechLanguagesSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the speech languages of Constants.SPEECH_LANGUAGE_MAP; the selected one is checked and a
 * tap hands the language tag to the callback.
 */
public class RecyclerViewSpeechLanguagesSelect {
  /**
   * Rows come from the map's keys, in the map's own key-set iteration order, captured once when
   * the adapter is created.
   */
  public static class RecyclerViewSpeechLanguagesSelectAdapter extends RecyclerView.Adapter<RecyclerViewSettingsLanguages.ViewHolder> {
    private final List<String> list = new ArrayList<>(Constants.SPEECH_LANGUAGE_MAP.keySet());
    private final SpeechLanguagesSelect.SpeechLanguageSelectCallback callback;
    /**
     * Starts empty, so no row shows as checked until reset is called.
     */
    private String selected = "";

    public RecyclerViewSpeechLanguagesSelectAdapter(SpeechLanguagesSelect.SpeechLanguageSelectCallback callback) {
      this.callback = callback;
    }

    @Override
    public int getItemCount() {
      return this.list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSettingsLanguages.ViewHolder holder, int position) {
      // The tag is captured as final because the click lambda below needs it after binding.
      final String languageTag = this.list.get(position);
      boolean active = languageTag.equals(this.selected);
      // Both text views get the display name. Only one is visible, so the checked row shows the
      // active style without rebinding other views.
      holder.name.setText(Constants.SPEECH_LANGUAGE_MAP.get(languageTag));
      holder.nameActive.setText(Constants.SPEECH_LANGUAGE_MAP.get(languageTag));
      holder.name.setVisibility(active ? View.GONE : View.VISIBLE);
      holder.nameActive.setVisibility(active ? View.VISIBLE : View.GONE);
      holder.checked.setVisibility(active ? View.VISIBLE : View.GONE);
      // The last row drops its divider, so the list ends without a trailing line.
      holder.divider.setVisibility(position == this.list.size() - 1 ? View.GONE : View.VISIBLE);
      // The listener is reset on every bind, so a recycled row always reports its current tag.
      holder.itemView.setOnClickListener(view -> SpeechLanguageCallbackHelper.selectLanguage(this.callback, languageTag));
    }

    @NonNull
    @Override
    public RecyclerViewSettingsLanguages.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_language_item, parent, false);
      return new RecyclerViewSettingsLanguages.ViewHolder(view);
    }
  }

  private final RecyclerViewSpeechLanguagesSelectAdapter adapter;

  /**
   * The adapter is built before it is attached, so the callback is in place before any row can be
   * tapped.
   */
  public RecyclerViewSpeechLanguagesSelect(Context context, RecyclerView component, SpeechLanguagesSelect.SpeechLanguageSelectCallback callback) {
    this.adapter = new RecyclerViewSpeechLanguagesSelectAdapter(callback);
    component.setAdapter(this.adapter);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    component.setLayoutManager(layoutManager);
  }

  @SuppressLint("NotifyDataSetChanged")
  public void reset(String selectedSpeechLanguage) {
    this.adapter.selected = selectedSpeechLanguage;
    // Every row is rebound, because both the previously checked row and the newly checked row
    // change.
    this.adapter.notifyDataSetChanged();
  }
}
