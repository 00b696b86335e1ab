/*
 * Data holder for an app build entry: Downloader fetches downloadURL and uses buildVersionNo in
 * the saved APK's file name. Every field is a string that starts empty, so even the file size and
 * version number are text, not numbers.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class PgyerApp {

    public String buildKey;
    public String buildIcon;
    public String buildVersion;
    public String downloadURL;

    public String buildName;
    public String buildFileSize;
    public String buildVersionNo;
    public String buildUpdateDescription;

    public PgyerApp() {
        this.buildKey = "";
        this.buildIcon = "";
        this.buildVersion = "";
        this.downloadURL = "";
        this.buildName = "";
        this.buildFileSize = "";
        this.buildVersionNo = "";
        this.buildUpdateDescription = "";
    }

}
