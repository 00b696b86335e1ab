package com.lantevan.aiot.hyper.mzt.ui.fragment;

class LoginFragment$4 {
    public static void runDeferred(LoginFragment$4 task) {
    }
}
