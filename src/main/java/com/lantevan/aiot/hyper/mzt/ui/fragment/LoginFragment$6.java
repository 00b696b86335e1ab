package com.lantevan.aiot.hyper.mzt.ui.fragment;

class LoginFragment$6 {
    public static void runDeferred(LoginFragment$6 task) {
    }
}
