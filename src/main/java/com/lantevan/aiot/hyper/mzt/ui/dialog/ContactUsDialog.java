/*
 * Shows a confirm dialog whose message is a fixed mail address. Only the positive button does
 * anything: it calls Helper.SendMail with MainActivity's static instance, not the context passed
 * in.
 */
package com.lantevan.aiot.hyper.mzt.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.service.Helper;

public class ContactUsDialog {

    @SuppressLint("SetTextI18n")
    public static void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getText(R.string.send_mail));
        builder.setMessage("service@mail.example");
        // The cancel listener is empty, so the builder's default dismissal just closes the dialog.
        builder.setNegativeButton(context.getText(R.string.cancel), (dialogInterface, i) -> {

        });
        builder.setPositiveButton(context.getText(R.string.ok), (dialogInterface, i) -> {
            Helper.SendMail(MainActivity.INSTANCE);
        });
        builder.show();
    }

}
