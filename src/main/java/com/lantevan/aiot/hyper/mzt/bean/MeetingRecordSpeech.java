/*
 * One speaker turn in a meeting; start and end times default to 0, which Helper.CalcDuration
 * treats as unset.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class MeetingRecordSpeech {

    public String user;
    public String content;

    public long startTime;
    public long endTime;

    public MeetingRecordSpeech() {
        this.startTime = 0;
        this.endTime = 0;
    }
}
