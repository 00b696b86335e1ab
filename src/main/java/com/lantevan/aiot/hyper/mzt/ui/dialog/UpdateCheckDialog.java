/*
 * Presents an available update described by a PgyerApp. The title shows the build version, and the
 * description block appears only when it has text. Confirming starts a background thread that
 * downloads the package through Downloader and hands the returned file path to AppUtils to
 * install.
 */
package com.lantevan.aiot.hyper.mzt.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.bean.PgyerApp;
import com.lantevan.aiot.hyper.mzt.service.Downloader;

public class UpdateCheckDialog {

    @SuppressLint("SetTextI18n")
    public static void show(Context context, PgyerApp pgyerApp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_check, null, false);
        TextView textView = view.findViewById(R.id.update_check_title);
        textView.setText(context.getText(R.string.version_update) + " " + pgyerApp.buildVersion);
        // With an empty description, the feature view keeps whatever visibility the layout gives
        // it.
        if (!pgyerApp.buildUpdateDescription.isEmpty()) {
            textView = view.findViewById(R.id.update_check_feature);
            textView.setText(pgyerApp.buildUpdateDescription);
            textView.setVisibility(View.VISIBLE);
        }
        builder.setView(view);
        builder.setNegativeButton(context.getText(R.string.cancel), (dialogInterface, i) -> {

        });
        builder.setPositiveButton(context.getText(R.string.update), (dialogInterface, i) -> {
            // download() returns the path only once it finishes, so it runs off the main thread
            // while the dialog closes at once.
            new Thread(() -> {
                String apkPath = new Downloader(pgyerApp).download();
                // An empty path means there is no file, so installation is skipped.
                if (!apkPath.isEmpty()) {
                    AppUtils.installApp(apkPath);
                }
            }).start();
        });
        builder.show();
    }

}
