// Stand-in for the RTC media engine (see README): a remote party of a channel.
package com.ding.rtc;

public class DingRtcRemoteUserInfo {
    public String userId;
    public String displayName;
}
