/*
 * Shows the app's supported languages as a vertical settings list, marking the active one with a
 * separate name style and a check mark. The adapter counts rows from its own copy of
 * Constants.LANGUAGE_LIST. It reads each row's key from Constants.LANGUAGE_LIST itself and the
 * key's display name from Constants.LANGUAGE_MAP, so count and content line up while the copy
 * still matches the constant. Tapping a row passes its key to Helper.SetLanguage and then empties
 * the copy.
 */
package com.lantevan.aiot.hyper.mzt.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class RecyclerViewSettingsLanguages {
  public static class RecyclerViewSettingsLanguagesAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * A copy of Constants.LANGUAGE_LIST, so changes made here stay on this screen.
     */
    private final List<String> list = new ArrayList<>(Constants.LANGUAGE_LIST);

    @Override
    public int getItemCount() {
      return this.list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      final String languageKey = Constants.LANGUAGE_LIST.get(position);
      final String formatName = Constants.LANGUAGE_MAP.get(languageKey);

      // Read on every bind, so the mark follows whatever language Helper reports when the row is
      // drawn rather than when the list was built.
      String activeLanguageKey = Helper.GetLanguage();
      if (languageKey.equals(activeLanguageKey)) {
        holder.nameActive.setText(formatName);
        holder.name.setVisibility(View.GONE);
        holder.nameActive.setVisibility(View.VISIBLE);
      } else {
        holder.name.setText(formatName);
        holder.name.setVisibility(View.VISIBLE);
        holder.nameActive.setVisibility(View.GONE);
      }

      holder.checked.setVisibility(languageKey.equals(activeLanguageKey) ? View.VISIBLE : View.GONE);
      // Compared against the copy's size, so only the row at the final position (position 4 of 5,
      // for example) drops its divider.
      holder.divider.setVisibility(position == this.list.size() - 1? View.GONE : View.VISIBLE);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View view) {
          Helper.SetLanguage(languageKey, true);
          // Clearing empties this screen's copy only: getItemCount returns 0 and the refresh shows
          // no rows while the app restarts in the new language.
          list.clear();
          notifyDataSetChanged();
        }
      });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.fragment_language_item, parent, false);
      return new ViewHolder(view);
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView nameActive;
    public View checked;
    public View divider;

    public ViewHolder(@NonNull View view) {
      super(view);
      this.name = view.findViewById(R.id.fragment_settings_languages_item_name);
      this.nameActive = view.findViewById(R.id.fragment_settings_languages_item_name_active);
      this.checked = view.findViewById(R.id.fragment_settings_languages_item_checked);
      this.divider = view.findViewById(R.id.fragment_settings_languages_item_divider);
    }
  }

  public RecyclerViewSettingsLanguages(Context context, RecyclerView component) {
    // Only the RecyclerView holds the adapter. This object keeps no reference to it and offers no
    // reset or update, so the rows change only through the tap handler.
    component.setAdapter(new RecyclerViewSettingsLanguagesAdapter());
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    component.setLayoutManager(layoutManager);
  }
}
