/*
 * Tracks which Bluetooth audio device is connected and publishes it through two static fields. The
 * fields are shared by every instance, and each change calls MainActivity.INSTANCE.updateDevice.
 * init first registers a broadcast receiver for link connect and disconnect events, then polls the
 * A2DP, HEADSET and LE_AUDIO profiles once for devices already connected. onDestroy removes the
 * receiver again. Every path goes through MainActivity.INSTANCE, so it must be set before init
 * runs.
 */
package com.lantevan.aiot.hyper.mzt.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;

public class BlueToothService {

    /**
     * Last device reported as connected, or null after any disconnect; when several devices are
     * connected, the last one reported wins.
     */
    public static BluetoothDevice DEVICE;
    public static boolean CONNECTED;

    private BroadcastReceiver receiver = null;

    public BlueToothService() {
    }

    /**
     * Single point where the shared state changes, so the UI refresh follows every update; it
     * throws if MainActivity.INSTANCE is null.
     */
    private void updateConnectStatus(BluetoothDevice device, boolean status) {
        BlueToothService.DEVICE = device;
        BlueToothService.CONNECTED = status;
        MainActivity.INSTANCE.updateDevice();
    }

    // 初始化
    public void init() {
        // The receiver is registered before polling, so a connect event that happens during the
        // poll is still caught.
        this.listen();
        this.queryDevices();
    }

    // 查询蓝牙设备状态
    @SuppressLint("MissingPermission")
    public void queryDevices() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an enabled adapter nothing is polled, and the static fields keep their previous
        // values.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }

        // Each of the three profile lookups below is asynchronous; its listener fires later, once
        // the profile service binds.
        BluetoothManager manager = (BluetoothManager) MainActivity.INSTANCE.getSystemService(Context.BLUETOOTH_SERVICE);

        // 音频设备
        BluetoothProfile.ServiceListener a2dpListener = new BluetoothProfile.ServiceListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile != BluetoothProfile.A2DP) {
                    return;
                }
                // Each connected device overwrites DEVICE in turn; an empty list leaves the state
                // as it was.
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    updateConnectStatus(device, true);
                }
                // Read once: the proxy is closed again so that its service binding ends.
                adapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile != BluetoothProfile.A2DP) {
                    return;
                }
                // Losing the profile service is reported as no device, regardless of what other
                // profiles report.
                updateConnectStatus(null, false);
            }
        };
        // The return value is ignored, so a profile that cannot be bound simply never calls its
        // listener.
        manager.getAdapter().getProfileProxy(MainActivity.INSTANCE, a2dpListener, BluetoothProfile.A2DP);

        // 电话设备
        BluetoothProfile.ServiceListener headsetListener = new BluetoothProfile.ServiceListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile != BluetoothProfile.HEADSET) {
                    return;
                }
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    updateConnectStatus(device, true);
                }
                // Read once: the proxy is closed again so that its service binding ends.
                adapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile != BluetoothProfile.HEADSET) {
                    return;
                }
                updateConnectStatus(null, false);
            }
        };
        // Same pattern as A2DP, for the headset profile.
        manager.getAdapter().getProfileProxy(MainActivity.INSTANCE, headsetListener, BluetoothProfile.HEADSET);

        // 媒体设备
        BluetoothProfile.ServiceListener leAudioListener = new BluetoothProfile.ServiceListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile != BluetoothProfile.LE_AUDIO) {
                    return;
                }
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    updateConnectStatus(device, true);
                }
                // Read once: the proxy is closed again so that its service binding ends.
                adapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile != BluetoothProfile.LE_AUDIO) {
                    return;
                }
                updateConnectStatus(null, false);
            }
        };
        // Same pattern again, for the LE audio profile.
        manager.getAdapter().getProfileProxy(MainActivity.INSTANCE, leAudioListener, BluetoothProfile.LE_AUDIO);
    }

    // 监听蓝牙设备状态
    @SuppressLint("MissingPermission")
    public void listen() {
        // Watches link-level connect and disconnect events for any Bluetooth device, not only
        // audio ones.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    // The device comes from the intent extra and may be null if the extra is
                    // missing.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    updateConnectStatus(device, true);
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    // Any link disconnect clears the state, even if another device is still
                    // connected.
                    updateConnectStatus(null, false);
                }
            }
        };
        // The receiver is registered on MainActivity.INSTANCE; calling listen again replaces the
        // field, so only the latest receiver can be removed by onDestroy.
        MainActivity.INSTANCE.registerReceiver(this.receiver, filter);
    }

    // 注销蓝牙设备状态监听
    public void onDestroy(Context context) {
        // Clearing the field makes repeated calls no-ops; the given context should be
        // MainActivity.INSTANCE, because unregistering from a context the receiver was never
        // registered on throws IllegalArgumentException.
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

}
