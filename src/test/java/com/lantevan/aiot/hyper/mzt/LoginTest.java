package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.service.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void start() {
        main = TestSupport.startMain().get();
        main.findViewById(R.id.banner_login).performClick();
        TestSupport.idle();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    private void continueWith(String email) throws Exception {
        type(R.id.login_email_edit_text, email);
        click(R.id.login_continue);
        TestSupport.waitFor(() -> main.findViewById(R.id.login_verification_container).isShown());
    }

    @Test
    public void logInByEmailWithTheSentCode() throws Exception {
        start();
        continueWith("ann@example.com");
        String code = TestSupport.SERVER.lastCode("ann@example.com");
        type(R.id.login_verify_edit_text, code);
        assertEquals(code.substring(3, 4), ((TextView) main.findViewById(R.id.login_verify_text4)).getText().toString());
        click(R.id.login_verify);
        TestSupport.waitFor(() -> main.findViewById(R.id.main_container).isShown());
        assertEquals("ann@example.com", MainActivity.CURRENT_USERINFO.userEmail);
        assertTrue(LocalStorage.get("LOCAL_STORAGE_CURRENT_USERINFO").contains(MainActivity.CURRENT_USERINFO.userAPIKey));
    }

    @Test
    public void onlyAWellFormedAddressGetsACode() throws Exception {
        start();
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
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.login_country_code_recycler_view)).getChildAt(1).performClick();
        type(R.id.login_phone_edit_text, "20 7946 0018");
        click(R.id.login_continue);
        TestSupport.waitFor(() -> main.findViewById(R.id.login_verification_container).isShown());
        assertNotNull(TestSupport.SERVER.lastCode("+44 2079460018"));
        assertEquals(main.getString(R.string.login_resend) + " (60s)", ((TextView) main.findViewById(R.id.login_verify)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        start();
        continueWith("bob@example.com");
        String code = TestSupport.SERVER.lastCode("bob@example.com");
        type(R.id.login_verify_edit_text, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(R.id.login_verify);
        TestSupport.waitFor(() -> main.getString(R.string.login_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MainActivity.CURRENT_USERINFO);
        assertEquals(View.GONE, main.findViewById(R.id.main_container).getVisibility());
        assertTrue(main.findViewById(R.id.login_verify).isEnabled());
    }

    @Test
    public void logOutFromSettingsAndStayLoggedOut() {
        TestSupport.saveUser("out@example.com");
        ActivityController<MainActivity> controller = TestSupport.startMain();
        main = controller.get();
        click(R.id.main_footer_tab_settings);
        click(R.id.settings_account_logout);
        assertNull(MainActivity.CURRENT_USERINFO);
        assertEquals(View.GONE, main.findViewById(R.id.main_container).getVisibility());
        assertTrue(main.findViewById(R.id.main_banner).isShown());

        controller.pause().stop().destroy();
        main = TestSupport.startMain().get();
        assertNull(MainActivity.CURRENT_USERINFO);
        assertEquals(View.GONE, main.findViewById(R.id.main_container).getVisibility());
    }
}
