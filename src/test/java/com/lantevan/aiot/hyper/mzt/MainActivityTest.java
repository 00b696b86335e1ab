/*
 * Checks MainActivity's first screen: with no saved user the banner shows and the main container
 * is gone, while a saved user opens the home with its footer tabs. Tapping the settings tab swaps
 * which tab shows its active view. Each test resets the app's static state first, so a user saved
 * by one test cannot carry into the other's start.
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Starts the HyperServer once per JVM and clears the static user, ad and Bluetooth state,
        // so every test begins as a fresh install.
        TestSupport.reset();
    }

    @Test
    public void freshInstallShowsTheBannerAndHidesTheMainContainer() {
        MainActivity activity = TestSupport.startMain().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_container).getVisibility());
    }

    @Test
    public void savedUserOpensTheHomeWithItsFooterTabs() {
        TestSupport.saveUser("home@example.com");
        MainActivity activity = TestSupport.startMain().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_footer_tab_home_active).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_footer_tab_settings).getVisibility());

        activity.findViewById(R.id.main_footer_tab_settings).performClick();
        // The tab switch may be posted to the main looper, so the looper is idled before the
        // active views are checked.
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_footer_tab_settings_active).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_footer_tab_home).getVisibility());
    }
}
