/*
 * Holds an RTC token and app id, both starting empty; exipre is a long that defaults to 0.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class RTCData {

    public String token;
    public String appid;

    public long exipre;

    public RTCData() {
        this.token = "";
        this.appid = "";
    }

}
