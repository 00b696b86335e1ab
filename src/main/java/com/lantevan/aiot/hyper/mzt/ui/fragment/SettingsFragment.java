/*
 * Builds the settings page, showing the app version name, the current user's number and the
 * display name of the current language. It also routes taps on every settings row through the
 * single onClick. render reads only rootView and static state, so it can be called again after
 * onCreateView to refresh the account and language text. The terms and privacy pages are opened
 * with a language suffix chosen by getPageQueryString.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.ui.dialog.ContactUsDialog;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; render relies on it being set.
     */
    public View rootView;

    // 默认的ViewModelCreationExtras实现
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // When no package info is returned, the version text keeps whatever the layout supplies.
        PackageInfo packageInfo = Helper.GetPackageInfo(MainActivity.INSTANCE);
        TextView textView = rootView.findViewById(R.id.settings_about_version_name);
        if (packageInfo != null) {
            textView.setText(packageInfo.versionName);
        }
        // render runs before the listeners are attached, so the rows already show their values
        // when they become clickable.
        render();
        // All ten rows share this fragment as their listener, and onClick tells them apart by view
        // ID.
        rootView.findViewById(R.id.settings_account_id).setOnClickListener(this);
        rootView.findViewById(R.id.settings_languages).setOnClickListener(this);
        rootView.findViewById(R.id.settings_bind_device).setOnClickListener(this);
        rootView.findViewById(R.id.settings_unbind_device).setOnClickListener(this);
        rootView.findViewById(R.id.settings_contact).setOnClickListener(this);
        rootView.findViewById(R.id.settings_manual).setOnClickListener(this);
        rootView.findViewById(R.id.settings_about_update_check).setOnClickListener(this);
        rootView.findViewById(R.id.settings_about_terms).setOnClickListener(this);
        rootView.findViewById(R.id.settings_about_privacy).setOnClickListener(this);
        rootView.findViewById(R.id.settings_account_logout).setOnClickListener(this);
        return rootView;
    }

    /**
     * The language label is looked up in Constants.LANGUAGE_MAP by the code from
     * Helper.GetLanguage(); a code missing from the map yields null, which a TextView shows as
     * empty text.
     */
    public void render() {
        ((TextView) rootView.findViewById(R.id.settings_account_id_content)).setText(MainActivity.CURRENT_USERINFO.userNo);
        ((TextView) rootView.findViewById(R.id.settings_languages_name)).setText(Constants.LANGUAGE_MAP.get(Helper.GetLanguage()));
    }

    /**
     * Only "zh" gets the bare page; any other code, such as "fr", gets the English page through
     * "?lang=en".
     */
    public String getPageQueryString() {
        return Helper.GetLanguage().equals("zh") ? "" : "?lang=en";
    }

    @Override
    public void onClick(View view) {
        // IDs that match no branch fall through without any action.
        if (view.getId() == R.id.settings_account_id) {
            // Copies the user number and then confirms it with a toast.
            Helper.CopyTextToClipboard(requireContext(), MainActivity.CURRENT_USERINFO.userNo);
            Helper.ToastText(requireContext(), getString(R.string.copied));
        } else if (view.getId() == R.id.settings_languages) {
            Helper.OpenSettingsLanguagesActivity();
        } else if (view.getId() == R.id.settings_bind_device) {
            Helper.OpenSettingsBindDeviceActivity();
        } else if (view.getId() == R.id.settings_unbind_device) {
            Helper.OpenSettingsBindDeviceActivity();
        } else if (view.getId() == R.id.settings_contact) {
            ContactUsDialog.show(requireContext());
        } else if (view.getId() == R.id.settings_manual) {
            MainActivity.OpenDeviceDetail();
        } else if (view.getId() == R.id.settings_about_update_check) {
            MainActivity.UpdateCheck(true);
        } else if (view.getId() == R.id.settings_about_terms) {
            // The page URL gets the language suffix appended, and the page title comes from the
            // row's own string resource.
            Helper.OpenUrl("https://app-site.example/app/termofservice" + getPageQueryString(), getString(R.string.settings_about_terms));
        } else if (view.getId() == R.id.settings_about_privacy) {
            // Built the same way as the terms page, with its own path and title string.
            Helper.OpenUrl("https://app-site.example/app/privacy" + getPageQueryString(), getString(R.string.settings_about_privacy));
        } else if (view.getId() == R.id.settings_account_logout) {
            MainActivity.INSTANCE.logout();
        }
    }
}
