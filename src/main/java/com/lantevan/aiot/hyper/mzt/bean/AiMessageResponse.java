/*
 * Wraps a single data string that starts empty rather than null.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class AiMessageResponse {

    public String data;

    public AiMessageResponse() {
        this.data = "";
    }

}
