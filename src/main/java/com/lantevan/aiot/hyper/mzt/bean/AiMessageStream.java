/*
 * One chunk of streamed data plus an end flag; it starts empty with end false.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class AiMessageStream {

    public String data;
    public boolean end;

    public AiMessageStream() {
        this.data = "";
        this.end = false;
    }
}
