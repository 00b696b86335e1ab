/*
 * Binds the connected Bluetooth device to a code through Http calls and shows a bind or an unbind
 * container depending on isBind. onCreate treats a non-empty code on MainActivity.CURRENT_AD as
 * already bound. bind needs a device in BlueToothService.DEVICE, otherwise it opens Bluetooth
 * settings, and a non-empty code; a positive reply switches to the bound view and asks
 * MainActivity to fetch its ad. Unbinding goes through UnbindCallback, and unbound clears the
 * local state.
 */
package com.lantevan.aiot.hyper.mzt.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.service.BlueToothService;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.service.Http;

public class SettingsBindDeviceActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Cleared in onDestroy, so a null value means the screen is gone.
   */
  public static SettingsBindDeviceActivity INSTANCE;

  private boolean isBind = false;

  private String bindCode = "";

  public void bind() {
    if (BlueToothService.DEVICE == null) {
      Helper.OpenBlueToothSettings();
      return;
    }

    EditText editText = findViewById(R.id.settings_bind_device_edit_text);
    String code = editText.getText().toString();
    if (code.isEmpty()) {
      return;
    }

    // A false reply changes nothing: the typed code stays and the screen remains unbound. On
    // success the fields change in the callback, while view work is posted with runOnUiThread.
    Http.BindCode(code, BlueToothService.DEVICE.getAddress(), new Http.BindCodeCallback() {
      @Override
      public void run(boolean bind) {
        if (bind) {
          isBind = true;
          bindCode = code;

          runOnUiThread(() -> {
            editText.setText("");
            Helper.HideInput(editText);
            render();
            // Requires MainActivity.INSTANCE to be non-null.
            MainActivity.INSTANCE.getAd();
          });
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.settings_bind_device_back) {
      finish();
    } else if (v.getId() == R.id.settings_bind_device_container) {
      // Tapping the container background hides the keyboard.
      Helper.HideInput(v);
    } else if (v.getId() == R.id.settings_bind_device_bind) {
      bind();
    } else if (v.getId() == R.id.settings_unbind_device_back) {
      finish();
    } else if (v.getId() == R.id.settings_unbind_device_container) {
      Helper.HideInput(v);
    } else if (v.getId() == R.id.settings_unbind_device_bind) {
      unbind();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_bind_device);

    INSTANCE = this;

    // No current ad, or one with an empty code, leaves the screen unbound.
    String bindCode = MainActivity.CURRENT_AD != null ? MainActivity.CURRENT_AD.code : "";
    if (!bindCode.isEmpty()) {
      isBind = true;
      this.bindCode = bindCode;
    }

    render();

    findViewById(R.id.settings_bind_device_back).setOnClickListener(this);
    findViewById(R.id.settings_bind_device_container).setOnClickListener(this);
    findViewById(R.id.settings_bind_device_bind).setOnClickListener(this);
    findViewById(R.id.settings_unbind_device_back).setOnClickListener(this);
    findViewById(R.id.settings_unbind_device_container).setOnClickListener(this);
    findViewById(R.id.settings_unbind_device_bind).setOnClickListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    INSTANCE = null;
  }

  @SuppressLint("MissingPermission")
  public void render() {
    BluetoothDevice d = BlueToothService.DEVICE;
    if (isBind) {
      TextView name = findViewById(R.id.settings_unbind_device_name);
      TextView mac = findViewById(R.id.settings_unbind_device_mac);
      TextView code = findViewById(R.id.settings_unbind_device_code);

      // Bound view: name from the connected device if any, image and device id from the current
      // ad, code from bindCode.
      if (d != null) {
        name.setText(d.getName());
      }

      if (MainActivity.CURRENT_AD != null) {
        Helper.LoadImage(this, MainActivity.CURRENT_AD.img, findViewById(R.id.settings_unbind_device_img));
        mac.setText(MainActivity.CURRENT_AD.deviceId);
      }
      code.setText(bindCode);
    } else {
      TextView name = findViewById(R.id.settings_bind_device_name);
      TextView mac = findViewById(R.id.settings_bind_device_mac);
      TextView tips = findViewById(R.id.settings_bind_device_tips);
      // Without a device only the tips show, telling the user to connect before binding.
      if (d != null) {
        name.setText(d.getName());
        mac.setText(d.getAddress());
        name.setVisibility(View.VISIBLE);
        mac.setVisibility(View.VISIBLE);
        tips.setVisibility(View.GONE);
      } else {
        name.setVisibility(View.GONE);
        mac.setVisibility(View.GONE);
        tips.setVisibility(View.VISIBLE);
      }
    }

    // Exactly one of the two containers is visible.
    findViewById(R.id.settings_bind_device_container).setVisibility(isBind ? View.GONE : View.VISIBLE);
    findViewById(R.id.settings_unbind_device_container).setVisibility(isBind ? View.VISIBLE : View.GONE);
  }

  public void unbind() {
    Http.UnBindCode(bindCode, new UnbindCallback(this));
  }

  /**
   * Only clears the fields and does not call render, so the bound container stays shown until
   * render runs.
   */
  void unbound() {
    isBind = false;
    bindCode = "";
  }
}
