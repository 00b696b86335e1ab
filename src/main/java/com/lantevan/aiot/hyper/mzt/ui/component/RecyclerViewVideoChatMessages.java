package com.lantevan.aiot.hyper.mzt.ui.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.bean.Message;

import java.util.List;

public class RecyclerViewVideoChatMessages {
    public RecyclerViewVideoChatMessages(Context context, RecyclerView component) {
    }

    public void reset(List<Message> list) {
    }

    public void update() {
    }
}
