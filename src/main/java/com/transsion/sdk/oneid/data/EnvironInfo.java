/*
 * Collects a network and locale snapshot in the constructor: the wlan0 IPv4 address and DHCP
 * server address, the wlan0 hardware address passed through DeviceInfoUtils.encode, mobile country
 * and network codes, time zone, language and device name. Every field starts as an empty string.
 * The network and device-name lookups are each caught separately, so one failure leaves only its
 * own field unchanged. Being Serializable, the filled object can be stored or sent as is.
 */
package com.transsion.sdk.oneid.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.sdk.device.util.DeviceInfoUtils;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

public class EnvironInfo extends OneBaseInfo implements Serializable {
    public String ipaddrv4 = "";
    public String dhcp = "";
    public String wifi_ap_mac = "";
    public String mcc = "";
    public String mnc = "";
    public String tz = "";
    public String lang = "";
    public String device_name = "";

    @SuppressLint("DefaultLocale")
    public EnvironInfo(Context context) {

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // If wlan0 has several non-loopback IPv4 addresses, the last one enumerated wins,
                // because each one overwrites ipaddrv4.
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                ipaddrv4 = inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifiManager.getDhcpInfo();
            if (dhcp != null) {
                int ipAddress = dhcp.serverAddress;
                // The int is printed low byte first; for example, 0x0101A8C0 yields 192.168.1.1.
                this.dhcp = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                        (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
            }

        } catch (Exception e) {
        }

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    byte[] mac = networkInterface.getHardwareAddress();
                    StringBuilder macText = new StringBuilder();
                    if (mac != null) {
                        for (byte aMac : mac) {
                            // Each byte becomes two uppercase hex digits and a colon; the trailing
                            // colon is then removed, so six bytes give 17 characters before
                            // encoding.
                            macText.append(String.format("%02X:", aMac));
                        }
                        if (macText.length() > 0) {
                            macText.deleteCharAt(macText.length() - 1);
                            this.wifi_ap_mac = DeviceInfoUtils.encode(macText.toString());
                        }
                    }
                    // Stops at the first wlan0 interface, whether or not it reported a hardware
                    // address.
                    break;


                }
            }
        } catch (Exception e) {

        }

        mcc = DeviceInfoUtils.getMcc(context);
        mnc = DeviceInfoUtils.getMnc(context);
        try {
            // A short name without daylight time is used; both a bare "GMT" and the AssertionError
            // fallback become "GMT+00:00".
            tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            tz = "GMT+00:00";
        }
        if ("GMT".equals(tz)) {
            tz = "GMT+00:00";
        }

        lang = Locale.getDefault().getLanguage();
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is caught, and the settings lookup below supplies the name.
            device_name = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(device_name)) {
            try {
                // Used only when the Bluetooth name is empty or missing; a failure here leaves
                // device_name as it was.
                device_name = Settings.Global.getString(context.getContentResolver(), "device_name");
            } catch (Exception ignored) {
            }
        }


    }

}
