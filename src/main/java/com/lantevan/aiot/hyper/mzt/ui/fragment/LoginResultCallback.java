package com.lantevan.aiot.hyper.mzt.ui.fragment;

import com.google.gson.Gson;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.bean.UserInfo;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

/**
 * Login result: the user is saved as the current one and handed to MainActivity; no user means a
 * wrong code, which gives the verify button back and toasts login_code_error.
 */
class LoginResultCallback extends Http.LoginCallback {
    final LoginFragment fragment;

    public LoginResultCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static void invokeToastCodeError(LoginResultCallback task) {
        task.toastCodeError();
    }

    private void toastCodeError() {
        Helper.ToastText(MainActivity.INSTANCE, this.fragment.getString(R.string.login_code_error));
    }

    @Override
    public void run(UserInfo userInfo) {
        if (userInfo == null) {
            MainActivity.INSTANCE.runOnUiThread(new LoginButtonTask(this.fragment, this.fragment.getString(R.string.login_verify), true, 1));
            MainActivity.INSTANCE.runOnUiThread(new DeferredTask(this, 1));
            return;
        }
        this.fragment.countdown = null;
        LocalStorage.set("LOCAL_STORAGE_CURRENT_USERINFO", new Gson().toJson(userInfo));
        MainActivity.INSTANCE.loginSuccess(userInfo);
    }
}
