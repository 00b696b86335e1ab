/*
 * Lets the user rename a meeting speaker. An inflated edit text starts with the current name, and
 * on confirm the old and new names go to MeetingActivity's static instance, which must be set when
 * OK is tapped.
 */
package com.lantevan.aiot.hyper.mzt.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;

public class MeetingUpdateSpeakerDialog {

    @SuppressLint("SetTextI18n")
    public static void show(Context context, String speaker) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The view is inflated with a null parent because setView attaches it to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_meeting_update_speaker, null, false);
        EditText editText = view.findViewById(R.id.dialog_meeting_update_speaker_edit_text);
        editText.setText(speaker);

        builder.setView(view);
        builder.setNegativeButton(context.getText(R.string.cancel), (dialogInterface, i) -> {

        });
        builder.setPositiveButton(context.getText(R.string.ok), (dialogInterface, i) -> {
            // The text is read at click time, so it holds the user's edits; an untouched field
            // passes the same name twice.
            String newSpeaker = editText.getText().toString();
            MeetingActivity.INSTANCE.updateMeetingRecordSpeechUser(speaker, newSpeaker);
        });
        builder.show();
    }

}
