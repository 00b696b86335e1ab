/*
 * Robolectric tests of the home and settings tabs. Home buttons start their activities, and app
 * shortcuts launch an installed app or offer its store page. The device card follows a bound and
 * connected Bluetooth device and leads to its ad page. Settings copy the account id, send mail,
 * switch the language across restarts and open the terms pages, and network tips toast. setUp
 * resets state and starts MainActivity with a saved user. click returns the intent a click
 * started, and opened turns such an intent into a BrowserActivity to read its title and loaded
 * URL.
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevan.aiot.hyper.mzt.activity.*;
import com.lantevan.aiot.hyper.mzt.bean.Ad;
import com.lantevan.aiot.hyper.mzt.bean.UserInfo;
import com.lantevan.aiot.hyper.mzt.service.Constants;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;
import com.lantevan.aiot.hyper.mzt.service.NetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The home and settings screens, the device card and the network tips. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private UserInfo user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        user = TestSupport.saveUser("home@example.com");
        main = TestSupport.startMain().get();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call sees only what this click
     * started, or null when it started nothing.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent clickDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The browser's title and loaded page. */
    private String opened(Intent intent) {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        return ((TextView) browser.findViewById(R.id.browser_title)).getText() + " "
                + shadowOf((WebView) browser.findViewById(R.id.browser_web_view)).getLastLoadedUrl();
    }

    /** Binds HY1001 to the address and connects a device of that name, as the user pairs their device. */
    private BluetoothDevice connectHyperOne() throws Exception {
        AtomicBoolean bound = new AtomicBoolean();
        Http.BindCode("HY1001", "00:11:22:33:44:55", new Http.BindCodeCallback() {
            @Override
            public void run(boolean bind) {
                bound.set(bind);
            }
        });
        TestSupport.waitFor(bound::get);
        BluetoothDevice device = TestSupport.connectDevice("Hyper One X", "00:11:22:33:44:55");
        TestSupport.waitFor(() -> MainActivity.CURRENT_AD != null);
        return device;
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // Screens and ids pair up by index, so both arrays must keep the same order and length.
        Class<?>[] screens = {TranslateActivity.class, TranslateDualEndActivity.class, MeetingActivity.class, VideoChatActivity.class, AiActivity.class};
        int[] ids = {R.id.home_ai_translate, R.id.home_ai_linkage, R.id.home_ai_meeting, R.id.home_ai_video_chat, R.id.home_ai_chat};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), click(ids[i]).getComponent().getClassName());
        }
    }

    @Test
    public void installedAppsOpenAndMissingOnesOfferInstall() {
        // Installs a package with an icon and a launcher activity behind a MAIN/LAUNCHER filter,
        // so the app counts as installed and has a launch intent.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.sourceDir = "/data/app/maps/base.apk";
        pm.installPackage(maps);
        pm.setApplicationIcon(maps.packageName, new ColorDrawable());
        ComponentName launcher = new ComponentName(maps.packageName, maps.packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        assertEquals(launcher, click(R.id.home_ai_google_map).getComponent());

        // A package that is not installed starts nothing at once; it shows a dialog, and its OK
        // opens the store page for that package.
        assertNull(click(R.id.home_ai_instagram));
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android", clickDialogOk().getDataString());
    }

    @Test
    public void connectedDeviceShowsOnTheHomeCardUntilItDisconnects() throws Exception {
        BluetoothDevice device = connectHyperOne();
        // Leaving home and coming back redraws the device card.
        click(R.id.main_footer_tab_settings);
        click(R.id.main_footer_tab_home);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_device_connected).getVisibility());
        assertEquals("Hyper One X", ((TextView) main.findViewById(R.id.home_device_name)).getText().toString());

        // An ACL disconnect broadcast for the same device switches the card to disconnected.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        TestSupport.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_device_disconnected).getVisibility());
    }

    @Test
    public void deviceDetailOpensTheAdPageOrBluetoothSettings() throws Exception {
        // With no device, help opens the Bluetooth settings and toasts the tips.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, click(R.id.home_help).getAction());
        assertEquals(main.getString(R.string.home_tips), ShadowToast.getTextOfLatestToast());

        connectHyperOne();
        // The expected string starts with a space, so these pages open with an empty browser
        // title.
        String page = " " + TestSupport.SERVER.url() + "page/HY1001";
        // Help, the device picture and the product button, as well as the settings manual, all
        // open the ad page for the bound code.
        for (int id : new int[]{R.id.home_help, R.id.home_device_pic, R.id.home_ai_product}) {
            assertEquals(page, opened(click(id)));
        }
        click(R.id.main_footer_tab_settings);
        assertEquals(page, opened(click(R.id.settings_manual)));
    }

    @Test
    public void settingsCopyTheAccountIdAndSendMail() {
        click(R.id.main_footer_tab_settings);
        // The account id row copies the user's userNo and toasts.
        click(R.id.settings_account_id);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(user.userNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        click(R.id.settings_contact);
        // The contact dialog's OK starts a mail intent with a bare mailto: address.
        Intent mail = clickDialogOk();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void languagesMarkTheCurrentOneAndChoosingOneSavesIt() {
        click(R.id.main_footer_tab_settings);
        SettingsLanguagesActivity screen = Robolectric.buildActivity(SettingsLanguagesActivity.class, click(R.id.settings_languages)).setup().get();
        RecyclerView list = screen.findViewById(R.id.settings_languages_recycler_view);
        // At first row 0, English, carries the check; LANGUAGE_LIST order ties row 1 to "zh".
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.fragment_settings_languages_item_checked).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.fragment_settings_languages_item_checked).getVisibility());

        list.getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals("zh", Helper.GetLanguage());
        assertEquals(List.of("en", "zh"), Constants.LANGUAGE_LIST);
        // the app restarts in the new language: the screen lists the languages again, zh marked
        main = TestSupport.startMain().get();
        click(R.id.main_footer_tab_settings);
        screen = Robolectric.buildActivity(SettingsLanguagesActivity.class, click(R.id.settings_languages)).setup().get();
        list = screen.findViewById(R.id.settings_languages_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.fragment_settings_languages_item_checked).getVisibility());
        assertEquals("退出登录", ((TextView) main.findViewById(R.id.settings_account_logout)).getText().toString());

        // and back to English
        list.getChildAt(0).performClick();
        TestSupport.idle();
        main = TestSupport.startMain().get();
        click(R.id.main_footer_tab_settings);
        assertEquals("Log out", ((TextView) main.findViewById(R.id.settings_account_logout)).getText().toString());
    }

    @Test
    public void termsAndPrivacyAskForEnglishUnlessChinese() {
        click(R.id.main_footer_tab_settings);
        // With the default language the terms URL asks for lang=en; once "zh" is stored under the
        // settings language key, the privacy URL carries no lang parameter.
        assertEquals(main.getString(R.string.settings_about_terms) + " https://app-site.example/app/termofservice?lang=en",
                opened(click(R.id.settings_about_terms)));
        LocalStorage.set("LOCAL_STORAGE_KEY_SETTINGS_LANGUAGE", "zh");
        assertEquals(main.getString(R.string.settings_about_privacy) + " https://app-site.example/app/privacy",
                opened(click(R.id.settings_about_privacy)));
    }

    @Test
    public void networkTipsShowOnceUntilRestoredAndOnLoss() {
        // Two poor-network tips give one toast; after NetworkRestoration the next tip toasts
        // again, making two.
        for (int i = 0; i < 2; i++) NetworkService.NetworkPoorTip();
        TestSupport.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.network_poor), ShadowToast.getTextOfLatestToast());
        NetworkService.NetworkRestoration();
        NetworkService.NetworkPoorTip();
        TestSupport.idle();
        assertEquals(2, ShadowToast.shownToastCount());

        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // Calling onLost on every registered network callback shows the network error toast.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(cm.getActiveNetwork());
        }
        TestSupport.idle();
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
