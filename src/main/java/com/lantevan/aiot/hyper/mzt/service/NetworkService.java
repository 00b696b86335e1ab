/*
 * Registers a default-network callback through MainActivity's connectivity manager in init and
 * removes it in onDestroy, so MainActivity.INSTANCE must be set before either runs. A lost network
 * toasts an error each time; callers report poor networks and restoration.
 */
package com.lantevan.aiot.hyper.mzt.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;

/**
 * Watches connectivity while MainActivity lives and tells the user when the network is lost or poor.
 */
public class NetworkService {
    private static ConnectivityManager.NetworkCallback NETWORK_CALLBACK = null;
    // The poor-network tip shows once, until NetworkRestoration clears it.
    private static boolean POOR = false;

    public static void init() {
        ConnectivityManager manager = (ConnectivityManager) MainActivity.INSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
        NETWORK_CALLBACK = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                // onLost arrives on a connectivity thread, not the UI thread, so Tip posts the
                // toast.
                Tip(R.string.network_error);
            }
        };
        manager.registerDefaultNetworkCallback(NETWORK_CALLBACK);
    }

    public static void onDestroy() {
        // A second call, or one without init, returns here, so unregisterNetworkCallback never
        // gets null.
        if (NETWORK_CALLBACK == null) return;
        ConnectivityManager manager = (ConnectivityManager) MainActivity.INSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.unregisterNetworkCallback(NETWORK_CALLBACK);
        NETWORK_CALLBACK = null;
    }

    public static void NetworkPoorTip() {
        if (POOR) return;
        POOR = true;
        Tip(R.string.network_poor);
    }

    public static void NetworkRestoration() {
        POOR = false;
    }

    private static void Tip(int resId) {
        MainActivity activity = MainActivity.INSTANCE;
        // With no MainActivity left, a late callback shows nothing.
        if (activity == null) return;
        activity.runOnUiThread(() -> Helper.ToastText(activity, activity.getString(resId)));
    }
}
