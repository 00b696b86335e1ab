/*
 * Builds the home screen and sends clicks on the help button, the device card and each AI feature
 * tile to one onClick handler. The device card is filled from the static Bluetooth state when the
 * view is created, and updateDevice can be called again later to refresh it. onClick maps each
 * view id to a launcher on MainActivity or Helper. The maps, Instagram and X tiles go through
 * openApp, which checks the installed packages first and shows an install dialog when the package
 * is missing.
 */
package com.lantevan.aiot.hyper.mzt.ui.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantevan.aiot.hyper.mzt.R;
import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.bean.InstalledApp;
import com.lantevan.aiot.hyper.mzt.service.BlueToothService;
import com.lantevan.aiot.hyper.mzt.service.Helper;
import com.lantevan.aiot.hyper.mzt.ui.dialog.InstallAppDialog;

public class HomeFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set in onCreateView and read by updateDevice, so updateDevice must not run before the view
     * has been created.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
     public View onCreateView(LayoutInflater inflater,  ViewGroup container,   Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Dims the picture shown while no device is connected to 23% opacity.
        rootView.findViewById(R.id.home_device_disconnected_pic).setAlpha(0.23f);
        rootView.findViewById(R.id.home_help).setOnClickListener(this);
        rootView.findViewById(R.id.home_device_disconnected).setOnClickListener(this);
        rootView.findViewById(R.id.home_device_pic).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_product).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_chat).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_translate).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_linkage).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_meeting).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_video_chat).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_google_map).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_instagram).setOnClickListener(this);
        rootView.findViewById(R.id.home_ai_x).setOnClickListener(this);
        // a re-attached home (after the settings tab) shows the current device again
        updateDevice(BlueToothService.DEVICE, BlueToothService.CONNECTED);
        return rootView;
    }

    @SuppressLint("MissingPermission")
    public void updateDevice(BluetoothDevice currentDevice, boolean isConnectedSppDevice)
    {
        // Resets to the disconnected card first, so each early return below leaves the
        // disconnected card showing.
        rootView.findViewById(R.id.home_device_disconnected).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.home_device_connected).setVisibility(View.GONE);

        if (currentDevice == null || !isConnectedSppDevice)
        {
            return;
        }

        // Without the current ad record there is no image URL, so even a connected device keeps
        // the disconnected card.
        if (MainActivity.CURRENT_AD == null)
        {
            return;
        }

        TextView deviceName = rootView.findViewById(R.id.home_device_name);
        // The annotation on this method only silences the lint permission check; it grants no
        // Bluetooth permission.
        deviceName.setText(currentDevice.getName());

        String imgUrl = MainActivity.CURRENT_AD.img;

        ImageView devicePic = rootView.findViewById(R.id.home_device_pic);
        // requireContext throws IllegalStateException if the fragment is no longer attached to a
        // context.
        Helper.LoadImage(requireContext(), imgUrl, devicePic);

        rootView.findViewById(R.id.home_device_disconnected).setVisibility(View.GONE);
        rootView.findViewById(R.id.home_device_connected).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        //点击了问号
        if (view.getId() == R.id.home_help)
        {
            // The help button, device picture and AI product tile all open the same device detail
            // screen.
            MainActivity.OpenDeviceDetail();
        }

        //点击了继续绑定
        else if (view.getId() == R.id.home_device_disconnected)
        {
            Helper.OpenBlueToothSettings();
        }

        //点击了设备图片
        else if (view.getId() == R.id.home_device_pic)
        {
            MainActivity.OpenDeviceDetail();
        }

        //点击了AI产品
        else if (view.getId() == R.id.home_ai_product)
        {
            MainActivity.OpenDeviceDetail();
        }

        //点击了AI对话
        else if (view.getId() == R.id.home_ai_chat)
        {
            Helper.OpenAiActivity();
        }

        //点击了AI翻译
        else if (view.getId() == R.id.home_ai_translate)
        {
            Helper.OpenTranslateActivity();
        }

        //点击了AI联调
        else if (view.getId() == R.id.home_ai_linkage)
        {
            Helper.OpenTranslateDualEndActivity();
        }

        //点击了AI会议
        else if (view.getId() == R.id.home_ai_meeting)
        {
            Helper.OpenMeetingActivity();
        }

        //点击了视频回电
        else if (view.getId() == R.id.home_ai_video_chat)
        {
            Helper.OpenVideoChatActivity(false);
        }

        //点击了谷歌地图
        else if (view.getId() == R.id.home_ai_google_map)
        {
            // These three tiles pass a package name, which openApp checks for installation before
            // launching.
            openApp("com.google.android.apps.maps");
        }

        //点击了Instagram
        else if (view.getId() == R.id.home_ai_instagram)
        {
            openApp("com.instagram.android");
        }

        //点击了X
        else if (view.getId() == R.id.home_ai_x)
        {
            openApp("com.twitter.android");
        }

    }

    public void openApp(String appId)
    {
        // Only these three package names get the install check; any other id goes straight to
        // Helper.OpenApp.
        if (appId.equals("com.google.android.apps.maps") || appId.equals("com.instagram.android") || appId.equals("com.twitter.android"))
        {
            boolean isInstalled = false;
            // Scans the installed package list on each call and stops at the first match. For
            // example, tapping X when com.twitter.android is absent leaves isInstalled false and
            // opens the install dialog.
            for (InstalledApp app : Helper.GetAllInstalledPackages(requireContext()))
            {
                if (app.appId.equals(appId))
                {
                    isInstalled = true;
                    break;
                }
            }

            if (isInstalled)
            {
                Helper.OpenApp(appId);
            }
            else
            {
                // The dialog gets the package id that was not found, plus the fragment's context.
                InstallAppDialog.show(appId, requireContext());
            }
        }
        else
        {
            Helper.OpenApp(appId);
        }
    }
}
