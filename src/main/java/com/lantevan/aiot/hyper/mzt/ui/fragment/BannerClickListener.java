/*
 * Sends every click on the view it is attached to into BannerFragment.showLogin, together with the
 * clicked view.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BannerFragment.showLogin(view);
    }
}
