/*
 * Robolectric tests of the backend-driven flows, run against TestSupport.SERVER, whose sent codes
 * and served app file the tests read back. They cover email and phone login with a verification
 * code and resend countdown, logout surviving a restart, the update check with a resumed download
 * and install, and binding a code for a connected device. Each test resets state, then start
 * either opens the login banner or logs in and opens settings. The type, click and text helpers
 * work on the main activity, and click idles the main looper so posted work runs before
 * assertions.
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.SettingsBindDeviceActivity;
import com.lantevan.aiot.hyper.mzt.bean.PgyerApp;
import com.lantevan.aiot.hyper.mzt.service.Downloader;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Login, logout, the update check and device binding against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * The update test raises the shared server's version to "2"; restoring "1" keeps later tests
     * from seeing a newer version.
     */
    @After
    public void tearDown() {
        TestSupport.SERVER.appVersionNo = "1";
    }

    /**
     * With no user the login banner opens; with one, it is saved before startMain so the app
     * starts logged in, and the settings tab opens.
     */
    private void start(String user) {
        if (user != null) TestSupport.saveUser(user);
        controller = TestSupport.startMain();
        main = controller.get();
        click(user == null ? R.id.banner_login : R.id.main_footer_tab_settings);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the verification panel shows, which happens only after the server reports the
     * code sent, then reads the code the server recorded for that address.
     */
    private String continueWith(String email) throws Exception {
        type(R.id.login_email_edit_text, email);
        click(R.id.login_continue);
        TestSupport.waitFor(() -> main.findViewById(R.id.login_verification_container).isShown());
        return TestSupport.SERVER.lastCode(email);
    }

    @Test
    public void logInByEmailWithTheSentCode() throws Exception {
        start(null);
        String code = continueWith("ann@example.com");
        type(R.id.login_verify_edit_text, code);
        // The fourth digit box shows the fourth character of the typed code.
        assertEquals(code.substring(3, 4), text(R.id.login_verify_text4));
        click(R.id.login_verify);
        TestSupport.waitFor(() -> main.findViewById(R.id.main_container).isShown());
        assertEquals("ann@example.com", MainActivity.CURRENT_USERINFO.userEmail);
        // The stored user info includes the API key of the logged-in user.
        assertTrue(LocalStorage.get("LOCAL_STORAGE_CURRENT_USERINFO").contains(MainActivity.CURRENT_USERINFO.userAPIKey));
        // the resend countdown ends with the login and with the screen
        main.finish();
        controller.pause().stop().destroy();
        // Two more seconds of idling would run any pending countdown tick; a tick returns at once
        // when the fragment's view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void onlyAWellFormedAddressGetsACodeWhichCanBeResent() throws Exception {
        start(null);
        // An empty address, one with no domain and one with a space all leave continue enabled, so
        // no code request starts.
        for (String bad : new String[]{"", "ann@", "ann example.com"}) {
            type(R.id.login_email_edit_text, bad);
            click(R.id.login_continue);
            assertTrue(main.findViewById(R.id.login_continue).isEnabled());
        }
        click(R.id.login_tab_phone);
        type(R.id.login_phone_edit_text, "abc");
        click(R.id.login_continue);
        assertTrue(main.findViewById(R.id.login_continue).isEnabled());

        // a phone number goes out with the chosen country code
        click(R.id.login_phone_country_code);
        ((ViewGroup) main.findViewById(R.id.login_country_code_recycler_view)).getChildAt(1).performClick();
        // Country row 1 is chosen, and the server records the number as "+44 2079460018": spaces
        // removed and the country code prefixed with a space.
        type(R.id.login_phone_edit_text, "20 7946 0018");
        click(R.id.login_continue);
        TestSupport.waitFor(() -> main.findViewById(R.id.login_verification_container).isShown());
        String first = TestSupport.SERVER.lastCode("+44 2079460018");
        assertNotNull(first);
        // The resend label starts at 60 seconds.
        assertEquals(main.getString(R.string.login_resend) + " (60s)", text(R.id.login_verify));
        // The countdown ticks once every 1000 ms, so 60 seconds of idling runs 60 ticks down to
        // zero, after which the label is plain resend and no further tick is scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(main.getString(R.string.login_resend), text(R.id.login_verify));
        click(R.id.login_verify);
        // The resend counts as sent once the server's last code for the number differs from the
        // first one.
        TestSupport.waitFor(() -> !first.equals(TestSupport.SERVER.lastCode("+44 2079460018")));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        start(null);
        String code = continueWith("bob@example.com");
        // Only the first digit changes, '1' to '2' and any other digit to '1', so the code keeps
        // its length and is wrong.
        type(R.id.login_verify_edit_text, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(R.id.login_verify);
        TestSupport.waitFor(() -> main.getString(R.string.login_code_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the error the user stays logged out, the main screen stays hidden and verify can
        // be pressed again.
        assertNull(MainActivity.CURRENT_USERINFO);
        assertEquals(View.GONE, main.findViewById(R.id.main_container).getVisibility());
        assertTrue(main.findViewById(R.id.login_verify).isEnabled());
    }

    @Test
    public void logOutFromSettingsAndStayLoggedOut() {
        start("out@example.com");
        click(R.id.settings_account_logout);
        assertNull(MainActivity.CURRENT_USERINFO);
        assertTrue(main.findViewById(R.id.main_banner).isShown());

        controller.pause().stop().destroy();
        // A fresh start reads storage and still finds no user, so logout cleared the stored one.
        main = TestSupport.startMain().get();
        assertNull(MainActivity.CURRENT_USERINFO);
        assertEquals(View.GONE, main.findViewById(R.id.main_container).getVisibility());
    }

    @Test
    public void updateCheckToastsLatestOrDownloadsAndInstallsTheNewVersion() throws Exception {
        start("update@example.com");
        // a check that is still running ignores the click, so click until the answer shows
        TestSupport.waitFor(() -> {
            click(R.id.settings_about_update_check);
            return main.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast());
        });
        // The latest-version answer opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // With the server now on version "2", clicks are repeated until the update dialog appears.
        TestSupport.SERVER.appVersionNo = "2";
        TestSupport.waitFor(() -> {
            click(R.id.settings_about_update_check);
            return ShadowDialog.getLatestDialog() != null;
        });
        // an earlier download stopped after 1000 bytes: only the rest is fetched
        File apk = new File(Helper.GetDownloadFilePath() + "com.lantevan.aiot.hyper_2.apk");
        Files.write(apk.toPath(), Arrays.copyOf(TestSupport.SERVER.apk, 1000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install is started on the application, so the test waits on its started activities.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file ends up equal to the server's whole app, so the remaining bytes were added
        // after the 1000 already there.
        assertArrayEquals(TestSupport.SERVER.apk, Files.readAllBytes(apk.toPath()));
    }

    /**
     * Builds an app record with only a download URL and a version number and returns what the
     * downloader gives back: the file path, or an empty string.
     */
    private String download(String url, String versionNo) {
        PgyerApp app = new PgyerApp();
        app.downloadURL = url;
        app.buildVersionNo = versionNo;
        return new Downloader(app).download();
    }

    @Test
    public void aDownloadGivesAPathOnlyForTheWholeFile() throws Exception {
        start("download@example.com");
        byte[] apk = TestSupport.SERVER.apk;
        // a server that ignores Range and sends the whole file, and one whose body breaks off halfway
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/whole.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        http.createContext("/cut.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk, 0, apk.length / 2);
            ex.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            // A path with no context gets a 404 from the HTTP server and yields an empty string,
            // as does a body that stops at half its declared length.
            assertEquals("", download(base + "missing.apk", "3"));
            assertEquals("", download(base + "cut.apk", "4"));

            File apkFile = new File(Helper.GetDownloadFilePath() + "com.lantevan.aiot.hyper_5.apk");
            Files.write(apkFile.toPath(), Arrays.copyOf(apk, 1000));
            // whole.apk answers 200 with every byte even when a range is asked for; the file still
            // matches the server's app exactly, so the full body was not added after the existing
            // 1000 bytes.
            assertEquals(apkFile.getPath(), download(base + "whole.apk", "5"));
            assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void bindACodeForTheConnectedDeviceShowsItsAdUntilUnbound() throws Exception {
        start("bind@example.com");
        // A device with this name and address is connected before the bind screen opens.
        TestSupport.connectDevice("Hyper Pro 2", "00:11:22:33:44:66");
        click(R.id.settings_bind_device);
        SettingsBindDeviceActivity bind = Robolectric.buildActivity(SettingsBindDeviceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        bind.findViewById(R.id.settings_bind_device_bind).performClick(); // an empty code sends nothing
        ((EditText) bind.findViewById(R.id.settings_bind_device_edit_text)).setText("HY2002");
        bind.findViewById(R.id.settings_bind_device_bind).performClick();
        // A successful bind is complete once an ad is set for the device.
        TestSupport.waitFor(() -> MainActivity.CURRENT_AD != null);
        assertEquals("HY2002", ((TextView) bind.findViewById(R.id.settings_unbind_device_code)).getText().toString());
        // The home card now shows the connected device by name.
        click(R.id.main_footer_tab_home);
        assertTrue(main.findViewById(R.id.home_device_connected).isShown());
        assertEquals("Hyper Pro 2", text(R.id.home_device_name));

        bind.findViewById(R.id.settings_unbind_device_bind).performClick();
        // Unbinding shows the bind form again and clears the ad.
        TestSupport.waitFor(() -> bind.findViewById(R.id.settings_bind_device_container).isShown() && MainActivity.CURRENT_AD == null);
        // Switching tabs redraws home, where the connected card is now hidden.
        click(R.id.main_footer_tab_settings);
        click(R.id.main_footer_tab_home);
        assertEquals(View.GONE, main.findViewById(R.id.home_device_connected).getVisibility());
    }
}
