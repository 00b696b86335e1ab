/*
 * Data holder for one country entry with its dial code and flag text; all fields start null.
 */
package com.lantevan.aiot.hyper.mzt.bean;

public class CountryCode {

    public String code;
    public String name;
    public String nameLocal;
    public String dialCode;
    public String emojiFlag;

}
