/*
 * A recorded meeting: a name, start and end times in milliseconds, and its speeches, with helpers
 * that build a file name and a display name from the start time.
 */
package com.lantevan.aiot.hyper.mzt.bean;

import android.content.Context;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.service.Helper;

import java.util.ArrayList;
import java.util.List;

public class MeetingRecord {

    public String name;

    public long time;
    public long endTime;

    public List<MeetingRecordSpeech> speeches;

    /**
     * An endTime of 0 marks an unfinished record, and Helper.CalcDuration returns an empty string
     * for it; speeches starts as an empty list, never null.
     */
    public MeetingRecord() {
        this.endTime = 0;
        this.speeches = new ArrayList<>();
    }

    /**
     * Produces the form Meeting_YYYY_MM_DD_HH_mm.wav at minute resolution, so two records started
     * within the same minute get the same file name.
     */
    public String getFileName() {
        return "Meeting_" + Helper.FormatDateTime(this.time) + ".wav";
    }

    /**
     * A null or empty name falls back to the localized meeting label, an underscore and the same
     * timestamp used by getFileName.
     */
    public String getName(Context context) {
        return (this.name == null || this.name.isEmpty()) ? (context.getResources().getString(R.string.meeting) + "_" + Helper.FormatDateTime(this.time)) : this.name;
    }

}
