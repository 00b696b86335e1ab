/*
 * Runs the login form: an email or phone tab, a country-code picker panel and a verification panel
 * layered over it. onCreateView wires every button to onClick, wires the three text fields to key
 * listeners, loads the country list, then calls init. init returns early if the view does not
 * exist yet. Continue validates the field and calls sendCode, which disables both buttons and asks
 * Http to send a code. The result callback then calls showVerification, which starts the resend
 * countdown. The code field's watcher and renderVerify keep the verify button's text and enabled
 * state in step with the digits typed and the seconds left. Callbacks in the same package read and
 * write codeEditText and countdown directly.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.ViewTouchDispatcher;
import com.lantevan.aiot.hyper.mzt.bean.CountryCode;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The login side: an email or a phone number (with a country code from assets/country_codes.json)
 * gets a six-digit code, which the verification panel checks. While the code is incomplete the
 * verify button is the resend button, enabled when its countdown ends. init() resets everything.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to each new ResendCountdown as its starting seconds.
     */
    private static final int RESEND_SECONDS = 60;
    /**
     * The number of boxes is also the required code length. renderVerify, onClick and onEnter
     * compare the field's length to it.
     */
    static final int[] CODE_TEXT_IDS = {R.id.login_verify_text1, R.id.login_verify_text2,
            R.id.login_verify_text3, R.id.login_verify_text4, R.id.login_verify_text5, R.id.login_verify_text6};

    private View rootView;
    /**
     * Loaded once per view. It is empty when the asset cannot be read, which leaves the picker
     * with no rows.
     */
    private CountryCode[] countryCodes;
    private CountryCode countryCode;
    /**
     * Picks the field that sendCode reads and the account format it builds.
     */
    private boolean phone = false;
    /**
     * The account the last code was sent to. It is reused for verify and for resend, so it matches
     * what the user saw on the panel.
     */
    private String account = "";
    EditText codeEditText;
    /**
     * Null means no countdown, which renderVerify treats as zero seconds left.
     */
    ResendCountdown countdown = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        rootView.setOnTouchListener(new ViewTouchDispatcher(3));
        rootView.findViewById(R.id.login_verification_container).setOnTouchListener(new ViewTouchDispatcher(4));
        rootView.findViewById(R.id.login_country_code_container).setOnTouchListener(new ViewTouchDispatcher(5));
        // All seven clickable views share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.login_tab_email, R.id.login_tab_phone, R.id.login_phone_country_code,
                R.id.login_continue, R.id.login_verification_back, R.id.login_verify, R.id.login_country_code_back}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        rootView.findViewById(R.id.login_email_edit_text).setOnKeyListener(new LoginKeyListener(this, 0));
        rootView.findViewById(R.id.login_phone_edit_text).setOnKeyListener(new LoginKeyListener(this, 1));
        codeEditText = rootView.findViewById(R.id.login_verify_edit_text);
        codeEditText.setOnKeyListener(new LoginKeyListener(this, 2));
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs for every change, including the programmatic clears in init and
            // showVerification.
            @Override
            public void afterTextChanged(Editable s) {
                // the six boxes mirror the hidden field
                for (int i = 0; i < CODE_TEXT_IDS.length; i++) {
                    ((TextView) rootView.findViewById(CODE_TEXT_IDS[i])).setText(i < s.length() ? s.subSequence(i, i + 1) : "");
                }
                // Re-evaluated here so the button turns into verify when the sixth digit arrives
                // and back into resend when a digit is deleted.
                renderVerify();
            }
        });

        try (InputStreamReader reader = new InputStreamReader(requireContext().getAssets().open("country_codes.json"), StandardCharsets.UTF_8)) {
            countryCodes = new Gson().fromJson(reader, CountryCode[].class);
        } catch (IOException e) {
            countryCodes = new CountryCode[0];
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.login_country_code_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new CountryCodesAdapter());

        // Runs last because it needs codeEditText, the country list and the buttons to be in
        // place.
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes a later renderVerify see zero seconds.
        countdown = null;
    }

    /** Back to an empty email login, as a fresh start and logout show it. */
    public void init() {
        // Called before the view exists, init does nothing.
        if (rootView == null) return;
        countdown = null;
        account = "";
        ((EditText) rootView.findViewById(R.id.login_email_edit_text)).setText("");
        ((EditText) rootView.findViewById(R.id.login_phone_edit_text)).setText("");
        // Clearing the field triggers the watcher, which sets the verify button to an enabled
        // plain resend, since the countdown is now null.
        codeEditText.setText("");
        switchTab(false);
        // The first entry in the asset is the default dial code.
        if (countryCodes.length > 0) selectCountryCode(countryCodes[0]);
        rootView.findViewById(R.id.login_verification_container).setVisibility(View.GONE);
        applyContinueButton(this, getString(R.string.login_continue), true);
    }

    private void switchTab(boolean phone) {
        this.phone = phone;
        // Only visibility changes, so text typed in the hidden tab is kept.
        rootView.findViewById(R.id.login_email_edit_text).setVisibility(phone ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.login_phone_edit_text_container).setVisibility(phone ? View.VISIBLE : View.GONE);
        // The underline bars use INVISIBLE rather than GONE, so the tab row keeps its layout when
        // switching.
        rootView.findViewById(R.id.login_tab_email_bar).setVisibility(phone ? View.INVISIBLE : View.VISIBLE);
        rootView.findViewById(R.id.login_tab_phone_bar).setVisibility(phone ? View.VISIBLE : View.INVISIBLE);
    }

    private void selectCountryCode(CountryCode code) {
        countryCode = code;
        ((TextView) rootView.findViewById(R.id.login_phone_country_code_emoji)).setText(code.emojiFlag);
        ((TextView) rootView.findViewById(R.id.login_phone_country_code)).setText(code.dialCode);
        // Picking a code also closes the picker panel.
        rootView.findViewById(R.id.login_country_code_container).setVisibility(View.GONE);
    }

    /** Continue: a well-formed email, or phone number as "+dialcode digits", gets a code; anything else sends nothing. */
    private void sendCode() {
        // The phone field can contain separators, which CheckPhone decides on before they are
        // stripped below.
        String text = ((EditText) rootView.findViewById(phone ? R.id.login_phone_edit_text : R.id.login_email_edit_text)).getText().toString().trim();
        // Input that fails the check returns silently, with no message and no request.
        if (phone ? !Helper.CheckPhone(text) : !Helper.CheckEmail(text)) return;
        Helper.HideInput(rootView);
        // For example, a dial code of "+86" and an input of "138-0000 0000" give the account "+86
        // 13800000000".
        sendCode(phone ? countryCode.dialCode + " " + text.replaceAll("\\D", "") : text);
    }

    private void sendCode(String account) {
        // Both buttons are disabled, so a second tap or Enter cannot send again while this request
        // is in flight.
        applyContinueButton(this, getString(R.string.login_sending), false);
        applyVerifyButton(this, getString(R.string.login_sending), false);
        // The account travels with the callback, so the panel shows the exact value that was sent.
        Http.SendCode(account, new SendCodeResultCallback(this, account));
    }

    void showVerification(String account) {
        this.account = account;
        ((TextView) rootView.findViewById(R.id.login_verify_account)).setText(account);
        codeEditText.setText("");
        Helper.ToggleViewWithAnimation(requireContext(), rootView.findViewById(R.id.login_verification_container), R.anim.slide_in_right, true);
        // Replaces any earlier countdown, so each send restarts the full 60 seconds.
        countdown = new ResendCountdown(this, RESEND_SECONDS);
        countdown.schedule();
        renderVerify();
    }

    /** A full code can be verified; otherwise the button counts down to resend. */
    void renderVerify() {
        // For example, with three digits typed and 42 seconds left, the button reads resend with
        // "(42s)" and is disabled. With six digits it verifies whatever the time left.
        int seconds = countdown == null ? 0 : countdown.seconds;
        if (codeEditText.length() == CODE_TEXT_IDS.length) {
            applyVerifyButton(this, getString(R.string.login_verify), true);
        } else if (seconds > 0) {
            applyVerifyButton(this, getString(R.string.login_resend) + " (" + seconds + "s)", false);
        } else {
            applyVerifyButton(this, getString(R.string.login_resend), true);
        }
    }

    /**
     * On a null user, LoginResultCallback re-enables this button and shows the code-error toast.
     */
    private void verify() {
        applyVerifyButton(this, getString(R.string.login_verifying), false);
        Helper.HideInput(codeEditText);
        Http.Login(account, codeEditText.getText().toString(), new LoginResultCallback(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_tab_email || id == R.id.login_tab_phone) {
            switchTab(id == R.id.login_tab_phone);
        } else if (id == R.id.login_phone_country_code) {
            Helper.ToggleViewWithAnimation(requireContext(), rootView.findViewById(R.id.login_country_code_container), R.anim.slide_in_right, true);
        } else if (id == R.id.login_country_code_back) {
            rootView.findViewById(R.id.login_country_code_container).setVisibility(View.GONE);
        } else if (id == R.id.login_continue) {
            // Skipped while a send has disabled the button.
            if (view.isEnabled()) sendCode();
        } else if (id == R.id.login_verification_back) {
            // Going back clears the countdown and hides the panel without animation, so reopening
            // it through a new send starts fresh.
            countdown = null;
            rootView.findViewById(R.id.login_verification_container).setVisibility(View.GONE);
        } else if (id == R.id.login_verify && view.isEnabled()) {
            // One button does both jobs: with a full code it verifies, otherwise it resends to the
            // stored account.
            if (codeEditText.length() == CODE_TEXT_IDS.length) verify();
            else sendCode(account);
        }
    }

    /** Enter in the email or phone field continues, in the code field verifies a full code. */
    private boolean onEnter(int keyCode, KeyEvent event, boolean code) {
        // Other keys return false, so the field handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
        // Enter is consumed on both key down and key up but acts only on up, so one press sends or
        // verifies once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (!code) sendCode();
            else if (codeEditText.length() == CODE_TEXT_IDS.length) verify();
        }
        return true;
    }

    private void setButton(int id, String text, boolean enabled) {
        TextView button = rootView.findViewById(id);
        button.setText(text);
        button.setEnabled(enabled);
    }

    // The page swallows touches so they don't reach the banner below; a touch outside the fields hides the keyboard
    public static boolean hideInputOnTouch(View view, MotionEvent event) {
        Helper.HideInput(view);
        return true;
    }

    // The verification panel swallows touches so they don't reach the login form below
    public static boolean consumeVerificationTouch(View view, MotionEvent event) {
        return true;
    }

    // The country code panel swallows touches so they don't reach the login form below
    public static boolean consumeCountryCodeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * The email and phone fields both continue, and onCodeKey verifies. They are static so
     * key-listener objects can forward to a fragment.
     */
    public static boolean onEmailKey(LoginFragment fragment, View view, int keyCode, KeyEvent event) {
        return fragment.onEnter(keyCode, event, false);
    }

    public static boolean onPhoneKey(LoginFragment fragment, View view, int keyCode, KeyEvent event) {
        return fragment.onEnter(keyCode, event, false);
    }

    public static boolean onCodeKey(LoginFragment fragment, View view, int keyCode, KeyEvent event) {
        return fragment.onEnter(keyCode, event, true);
    }

    /**
     * Static so tasks posted to the UI thread, such as LoginButtonTask, can set a fragment's
     * buttons.
     */
    public static void applyContinueButton(LoginFragment fragment, String text, boolean enabled) {
        fragment.setButton(R.id.login_continue, text, enabled);
    }

    public static void applyVerifyButton(LoginFragment fragment, String text, boolean enabled) {
        fragment.setButton(R.id.login_verify, text, enabled);
    }

    /**
     * Reads the enclosing fragment's countryCodes on every call, so it always shows the list
     * loaded for the current view.
     */
    private class CountryCodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return countryCodes.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_login_country_codes_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. Row
            // views are found by id at each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CountryCode code = countryCodes[position];
            ((TextView) holder.itemView.findViewById(R.id.fragment_login_country_codes_item_emoji)).setText(code.emojiFlag);
            ((TextView) holder.itemView.findViewById(R.id.fragment_login_country_codes_item_name)).setText(code.nameLocal);
            ((TextView) holder.itemView.findViewById(R.id.fragment_login_country_codes_item_code)).setText(code.dialCode);
            holder.itemView.setOnClickListener(view -> selectCountryCode(code));
        }
    }
}
