package com.lantevan.aiot.hyper.mzt.ui.fragment;

class LoginFragment$7 {
    public static void runDeferred(LoginFragment$7 task) {
    }
}
