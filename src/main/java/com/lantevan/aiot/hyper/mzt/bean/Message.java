/*
 * Data holder for one speech message with its translation and both language codes; its times are
 * longs that default to 0.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class Message {

    public int type;
    public String speech;
    public String translate;
    public String speechLanguage;
    public String targetLanguage;

    public long time;
    public long update;

}
