package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.VideoChatActivity;
import com.lantevan.aiot.hyper.mzt.bean.UserInfo;
import com.lantevan.aiot.hyper.mzt.service.BlueToothService;
import com.lantevan.aiot.hyper.mzt.service.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import server.HyperServer;

/** Shared by the tests and the start: the stand-in server, a clean app state, a started MainActivity. */
public final class TestSupport {
    public static HyperServer SERVER;
    private static File SPEECH_INPUT;

    private TestSupport() {
    }

    /** Starts the stand-in server once per JVM, points the app at it and clears the app's static state. */
    public static void reset() throws Exception {
        if (SERVER == null) {
            SERVER = HyperServer.start(0);
            System.setProperty("hyper.api", SERVER.url());
        }
        SPEECH_INPUT = File.createTempFile("speech", ".txt");
        System.setProperty("stubs.speech.input", SPEECH_INPUT.getPath());
        VideoChatActivity.CancelListenCalled();
        MainActivity.CURRENT_USERINFO = null;
        MainActivity.CURRENT_AD = null;
        MainActivity.GET_AD_ON_FAILURE = false;
        BlueToothService.DEVICE = null;
        BlueToothService.CONNECTED = false;
        NetworkService.NetworkRestoration();
    }

    /** Saves a user of the stand-in server as the logged-in user, as a successful login does. */
    public static UserInfo saveUser(String account) {
        HyperServer.User u = SERVER.user(account);
        UserInfo userInfo = new UserInfo();
        userInfo.userId = u.id;
        userInfo.userNo = u.no;
        userInfo.userName = u.name;
        userInfo.userEmail = account;
        userInfo.userKey = u.key;
        userInfo.userAPIKey = u.apiKey;
        RuntimeEnvironment.getApplication().getSharedPreferences("hyper", Context.MODE_PRIVATE).edit()
                .putString("LOCAL_STORAGE_CURRENT_USERINFO", new Gson().toJson(userInfo)).commit();
        return userInfo;
    }

    /** Starts MainActivity as the launcher does, with the permissions a user would allow. */
    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Connects a Bluetooth device of that name and address, as Android's ACL_CONNECTED broadcast tells the app. */
    public static BluetoothDevice connectDevice(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
        return device;
    }

    /** Appends lines to what the speech stand-in hears. */
    public static void hear(String... lines) throws Exception {
        Files.write(SPEECH_INPUT.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
