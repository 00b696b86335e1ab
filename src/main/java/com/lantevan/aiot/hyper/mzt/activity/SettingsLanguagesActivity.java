/*
 * Shows the language settings screen: constructing RecyclerViewSettingsLanguages with the recycler
 * view is all the list setup done here, and the back button finishes the activity.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.os.Bundle;
import android.view.View;


import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.ui.component.RecyclerViewSettingsLanguages;

public class SettingsLanguagesActivity extends BaseActivity implements View.OnClickListener {

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.settings_languages_back) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_languages);

    new RecyclerViewSettingsLanguages(this, findViewById(R.id.settings_languages_recycler_view));

    findViewById(R.id.settings_languages_back).setOnClickListener(this);
  }
}
