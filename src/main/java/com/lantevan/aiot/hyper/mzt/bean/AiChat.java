/*
 * Data holder for one AI conversation: its id, ordered messages and two Long timestamps, all null
 * until assigned.
 */
package com.lantevan.aiot.hyper.mzt.bean;

import java.util.ArrayList;

public class AiChat {

    public String id;
    public ArrayList<AiMessage> messages;

    public Long create;
    public Long update;

}
