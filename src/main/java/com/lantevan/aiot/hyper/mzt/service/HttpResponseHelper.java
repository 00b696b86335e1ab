package com.lantevan.aiot.hyper.mzt.service;

/**
 * Where Http hands a response body (null when the request failed) to its callback.
 */
public abstract class HttpResponseHelper {
    public static void deliverResponse(Http.ResponseCallback callback, String responseString){
        callback.run(responseString);
    }
}
