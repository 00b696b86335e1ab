/*
 * Data holder for one AI chat message with optional thinking text; both texts start empty, and the
 * three Long times start null, meaning not yet set.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class AiMessage {

    public int type;

    public String think;
    public String content;

    public Long create;

    public Long thinkStartTime;
    public Long thinkEndTime;

    public boolean done;

    public AiMessage() {
        this.think = "";
        this.content = "";
        this.create = null;
        this.thinkStartTime = null;
        this.thinkEndTime = null;
    }

}
