/*
 * Data holder for a user's profile and keys; every field, the created and updated values included,
 * is a string that starts null.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class UserInfo {

    public String userId;
    public String userNo;
    public String userName;

    public String userEmail;
    public String userCallingCode;
    public String userTel;

    public String userAvatarUrl;
    public String userAvatar;

    public String userKey;
    public String userAPIKey;

    public String userCreated;
    public String userUpdated;

}
