package com.lantevan.aiot.hyper.mzt.service;

/**
 * deliverResponse does nothing: callback is never called and responseString is ignored.
 */
public abstract class HttpResponseHelper {
    // 空实现，不做任何处理
    public static void deliverResponse(Http.ResponseCallback callback, String responseString){
    }
}
