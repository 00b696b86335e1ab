/*
 * Offers to install a companion app named by a code. The code keys two maps in Constants: one
 * gives the display name for the title, the other gives the URL that opens in the default browser
 * on confirm.
 */
package com.lantevan.aiot.hyper.mzt.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;

public class InstallAppDialog {

    @SuppressLint("SetTextI18n")
    public static void show(String code, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // If the code is missing from the name map, get returns null, and string concatenation
        // puts "null" into the title.
        builder.setTitle(context.getText(R.string.install) + " " + Constants.APP_PACKAGE_NAME_MAP.get(code));
        builder.setMessage(context.getText(R.string.install_tips));
        builder.setNegativeButton(context.getText(R.string.cancel), (dialogInterface, i) -> {

        });
        builder.setPositiveButton(context.getText(R.string.install), (dialogInterface, i) -> {
            Helper.OpenUrlInDefaultBrowser(context, Constants.APP_PACKAGE_URL_MAP.get(code));
        });
        builder.show();
    }

}
