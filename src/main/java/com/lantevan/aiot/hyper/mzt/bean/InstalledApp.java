/*
 * Data holder filled once per package by Helper.GetAllInstalledPackages, including the icon
 * Drawable and APK size in bytes.
 */
package com.lantevan.aiot.hyper.mzt.bean;

import android.graphics.drawable.Drawable;

public class InstalledApp {

    public String appId;
    public String name;
    public Drawable icon;

    public int versionCode;
    public String version;
    public long size;

}
