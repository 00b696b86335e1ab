// Stand-in for the RTC media engine (see README): only the members the app calls.
package com.ding.rtc;

public class DingRtcEngine {
    public static class DingRtcVideoCanvas {
        public Object view;
    }
}
