package com.evtelin.connect.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evtelin.connect.cache.LocalContext;
import com.evtelin.connect.enums.OsEnum;
import com.evtelin.connect.vo.DeviceData;

import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class CommonDeviceUtil {

    /**
     * get device data
     *
     * @return DeviceData
     */
    public static DeviceData getDeviceData() {
        DeviceData deviceData = new DeviceData();

        // device id
        deviceData.setDeviceId(getAndroidId());

        // brand
        deviceData.setBrand(getBrand());

        // model
        deviceData.setModel(getModel());

        // operating system
        deviceData.setOsEnum(getOs());

        // system version
        switch (getOs()) {
            case ANDROID:
                deviceData.setVersion(getAndroidVersion());
                break;
            case HARMONYOS:
                deviceData.setVersion(getHarmonyVersion());
                break;
            default:

        }

        // virtual channel
        deviceData.setOsVn(getProxyPatternStatus());

        // cable mode
        deviceData.setOsUsb(getUsbPatternStatus());

        // developer mode
        deviceData.setOsDev(getDeveloperModeStatus());

        // ipv6地址
        deviceData.setIpv6(getIpv6());

        return deviceData;
    }

    public static String getIpv6() {
        try {
            // 获取所有网络接口
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // 遍历网络接口
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // 排除回环接口和非活动接口
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                    // 遍历接口上的地址
                    while (addresses.hasMoreElements()) {
                        InetAddress address = addresses.nextElement();
                        // 检查是否是IPv6地址
                        if (address instanceof Inet6Address) {
                            // 检查是否是链路本地地址
                            if (!address.isLinkLocalAddress()) {
                                return address.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ConnectLogUtil.output("get ipv6 address error");
        }
        return "";
    }

    /**
     * get brand
     *
     * @return brand
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * get model
     *
     * @return model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * android version
     *
     * @return version
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * harmonyos version
     *
     * @return version
     */
    public static String getHarmonyVersion() {
        String harmonyVersion = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            harmonyVersion = (String) get.invoke(cls, "hw_sc.build.platform.version");
            if (harmonyVersion == null) {
                harmonyVersion = "";
            }
        } catch (Throwable t) {
            ConnectLogUtil.output(t, "failed to obtain the version number of the HarmonyOS system");
            return "";
        }
        return harmonyVersion;
    }

    /**
     * get virtual channel status and obtain the traffic proxy grabbing pattern status of the device
     *
     * @return Virtual channel status, true if connected, false if not connected
     */
    public static boolean getProxyPatternStatus() {
        int port = 0;

        String _port = System.getProperty("http.proxyPort");
        if (_port != null && !_port.trim().isEmpty()) {
            port = Integer.parseInt(_port);
        }

        String ip = System.getProperty("http.proxyHost");
        return ip != null && !ip.trim().isEmpty() && port != 0;
    }

    /**
     * get cable mode status, the Android system prohibits developers from obtaining device information about the cable status
     *
     * @return Cable mode status, true if there is one, false if there is none
     */

    public static boolean getUsbPatternStatus() {
        return Settings.Global.getInt(LocalContext.get().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * get developer mode status
     *
     * @return Developer mode status, true if there is one, false if there is none
     */
    public static boolean getDeveloperModeStatus() {
        return Settings.Global.getInt(LocalContext.get().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * is there a SIM card
     *
     * @param context Current context
     * @return true for yes, false for no
     */
    public boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * get os
     *
     * @return os
     */
    public static OsEnum getOs() {
        if (isHarmonyOs()) {
            return OsEnum.HARMONYOS;
        }
        return OsEnum.ANDROID;
    }

    /**
     * Is it the Harmony operating system
     *
     * @return true is the HarmonyOS operating system, and the opposite is not the HarmonyOS operating system
     */
    public static boolean isHarmonyOs() {
        try {

            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);

            if (osBrand == null) {
                return false;
            }
            return "harmony".startsWith(String.valueOf(osBrand).toLowerCase());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * get androidId
     *
     * @return androidId
     */
    public static String getAndroidId() {
        return Settings.System.getString(LocalContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
