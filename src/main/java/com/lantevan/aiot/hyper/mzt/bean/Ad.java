/*
 * Plain data holder for an ad entry; every field starts as an empty string rather than null.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class Ad {

    public String deviceId;
    public String code;
    public String title;
    public String img;
    public String url;

    public Ad() {
        this.deviceId = "";
        this.code = "";
        this.title = "";
        this.img = "";
        this.url = "";
    }

}
