package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.SettingsBindDeviceActivity;
import com.lantevan.aiot.hyper.mzt.service.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackendTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.saveUser("settings@example.com");
        main = TestSupport.startMain().get();
        click(R.id.main_footer_tab_settings);
    }

    @After
    public void tearDown() {
        TestSupport.SERVER.appVersionNo = "1";
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    @Test
    public void updateCheckToastsLatestOrDownloadsAndInstallsTheNewVersion() throws Exception {
        // a check that is still running ignores the click, so click until the answer shows
        String latest = main.getString(R.string.latest_version);
        TestSupport.waitFor(() -> {
            click(R.id.settings_about_update_check);
            return latest.equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(ShadowDialog.getLatestDialog());

        TestSupport.SERVER.appVersionNo = "2";
        TestSupport.waitFor(() -> {
            click(R.id.settings_about_update_check);
            return ShadowDialog.getLatestDialog() != null;
        });
        // an earlier download stopped after 1000 bytes: only the rest is fetched
        File apk = new File(Helper.GetDownloadFilePath() + "com.lantevan.aiot.hyper_2.apk");
        Files.write(apk.toPath(), Arrays.copyOf(TestSupport.SERVER.apk, 1000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(TestSupport.SERVER.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void bindACodeForTheConnectedDeviceShowsItsAdUntilUnbound() throws Exception {
        TestSupport.connectDevice("Hyper Pro 2", "00:11:22:33:44:66");
        click(R.id.settings_bind_device);
        SettingsBindDeviceActivity bind = Robolectric.buildActivity(SettingsBindDeviceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("00:11:22:33:44:66", ((TextView) bind.findViewById(R.id.settings_bind_device_mac)).getText().toString());

        bind.findViewById(R.id.settings_bind_device_bind).performClick(); // an empty code sends nothing
        ((EditText) bind.findViewById(R.id.settings_bind_device_edit_text)).setText("HY2002");
        bind.findViewById(R.id.settings_bind_device_bind).performClick();
        TestSupport.waitFor(() -> MainActivity.CURRENT_AD != null);
        assertEquals("HY2002", ((TextView) bind.findViewById(R.id.settings_unbind_device_code)).getText().toString());
        click(R.id.main_footer_tab_home);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_device_connected).getVisibility());
        assertEquals("Hyper Pro 2", ((TextView) main.findViewById(R.id.home_device_name)).getText().toString());

        bind.findViewById(R.id.settings_unbind_device_bind).performClick();
        TestSupport.waitFor(() -> bind.findViewById(R.id.settings_bind_device_container).isShown());
        TestSupport.waitFor(() -> MainActivity.CURRENT_AD == null);
        click(R.id.main_footer_tab_settings);
        click(R.id.main_footer_tab_home);
        assertEquals(View.GONE, main.findViewById(R.id.home_device_connected).getVisibility());
    }
}
