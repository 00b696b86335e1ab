/*
 * Holds a speech token and region; both start null.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class SpeechData {

    public String token;
    public String region;

}
