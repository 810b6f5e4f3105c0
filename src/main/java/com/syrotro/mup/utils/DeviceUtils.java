/*
 * Static queries about the device and its environment: Build properties, telephony state, Wi-Fi
 * MAC, memory, external storage state and free space, and the current network type. Each method
 * reads a system service or a Build field when called and keeps no state. getDeviceId falls back
 * to getWlanMacValue. getMobileNetTypeDesc maps the code from getMobileNetType to Chinese text.
 * getPhoneBrand and getPhoneModel also feed AppUtils.getAppInfoForServer.
 */
package com.syrotro.mup.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;

/**
 * <p>
 * Title: MUP-UTILS
 * </p>
 * <p>
 * Description: 设备/环境帮助类
 * </p>
 */
public class DeviceUtils {

    /**
     * 手机移动操作商
     */
    public static enum MobileOperator {
        /**
         * Each operator carries a numeric code and a Chinese display name; NONE, with code 0, is
         * returned for any SIM operator that is not recognised.
         */
        CHINA_MOBILE(1, "中国移动"),
        CHINA_UNICOM(2, "中国联通"),
        CHINA_TELECOM(3, "中国电信"),
        NONE(0, "未知");

        final int num;
        final String desc;

        MobileOperator(int num, String desc) {
            this.num = num;
            this.desc = desc;
        }

        public int getNum() {
            return num;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * 网络类型-没有连接
     */
    public static final int NET_TYPE_NONE = -1;
    /**
     * 网络类型-手机网络
     */
    public static final int NET_TYPE_MOBILE = 0;
    /**
     * 网络类型-WiFi网络
     */
    public static final int NET_TYPE_WIFI = 1;


    /**
     * Build.MANUFACTURER+"("+Build.PRODUCT + ")"
     *
     * @return String
     */
    public static String getPhoneModel() {
        // Joins manufacturer and product, so manufacturer M and product P give "M(P)".
        return Build.MANUFACTURER + "(" + Build.PRODUCT + ")";
    }

    /**
     * Build.CPU_ABI
     *
     * @return String
     */
    public static String getCPU_ABI() {
        return Build.CPU_ABI;
    }

    /**
     * Build.BRAND
     *
     * @return String
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取当前Android版本号（例如4.1.1）
     *
     * @return String
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取系统序列号
     *
     * @return String
     */
    public static String getSystemSerial() {
        return Build.SERIAL;
    }

    /**
     * 获取当前Android SDK版本号
     *
     * @return int
     */
    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * 获取设备ID
     *
     * @param context context
     * @return deviceid
     */
    public static String getDeviceId(Context context) {
        // When the telephony device ID is null or empty, the Wi-Fi MAC address is returned
        // instead, so the value's source differs by device.
        String deviceid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = DeviceUtils.getWlanMacValue(context);
        }

        return deviceid;
    }

    /**
     * 获取AndroidID
     *
     * @param context context
     * @return AndroidID
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取WLAN MAC
     *
     * @param context context
     * @return MAC地址
     */
    public static String getWlanMacValue(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reads the MAC address from the current Wi-Fi connection info.
        return wm.getConnectionInfo().getMacAddress();
    }

    /**
     * 获取内存信息
     *
     * @param context
     * @return 内存信息
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // The framework fills the supplied MemoryInfo in place, and a new instance on each call
        // gives the caller a separate snapshot.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }


    /**
     * 判断设备中是否存在SIM卡
     *
     * @param context context
     * @return 是否
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        int state = mgr.getSimState();
        // Treats an absent or unknown SIM state as no SIM; a SIM card without service still counts
        // as present.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * 是否模拟器设备
     *
     * @param context context
     * @return true模拟器 false真机
     */
    public static boolean isEmulatorDevice(Context context) {
        // These are exact, case-sensitive matches on brand "generic" or model "sdk" or
        // "google_sdk"; any other values give false.
        return "generic".equals(DeviceUtils.getPhoneBrand())
                || Build.MODEL.equals("sdk")
                || Build.MODEL.equals("google_sdk");
    }

    /**
     * 判断设备SD卡是否可读写
     *
     * @return 是否
     */
    public static boolean isSDCardMountedRW() {
        String state = Environment.getExternalStorageState();
        // True only for the MEDIA_MOUNTED state, so a read-only mount yields false.
        return Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * 判断SDcard是否插入
     *
     * @return 是否
     */
    public static boolean isSDCardMounted() {
        String state = Environment.getExternalStorageState();
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it gives false here as well.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 判断设备的手机移动操作商
     *
     * @param context context
     * @return MobileOperator
     */
    public static MobileOperator getMobileOperator(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's mobile country code and network code joined into one
        // string. The listed strings map to the three operators, and an empty or unlisted string
        // falls through to NONE.
        String operator = mgr.getSimOperator();
        if (!TextUtils.isEmpty(operator)) {
            if ("46000".equals(operator)
                    || "46002".equals(operator)
                    || "46007".equals(operator)) {
                return MobileOperator.CHINA_MOBILE;
            }
            if ("46001".equals(operator)) {
                return MobileOperator.CHINA_UNICOM;
            }
            if ("46003".equals(operator)) {
                return MobileOperator.CHINA_TELECOM;
            }
        }
        return MobileOperator.NONE;
    }


    /**
     * 获得手机制造商和手机型号以及相关信息
     *
     * @return 描述手机制造商和手机型号以及其它属性的信息
     */
    public static String getMobileAllInfo() {
        // Writes label: value pairs separated by commas. VERSION_CODES.BASE is the fixed constant
        // for the first Android release, not a value read from the device.
        StringBuilder sb = new StringBuilder(0);
        sb.append("Product: ").append(Build.PRODUCT);
        sb.append(", CPU_ABI: ").append(Build.CPU_ABI);
        sb.append(", TAGS: ").append(Build.TAGS);
        sb.append(", VERSION_CODES.BASE: ").append(Build.VERSION_CODES.BASE);
        sb.append(", MODEL: ").append(Build.MODEL);
        sb.append(", SDK: ").append(Build.VERSION.SDK_INT);
        sb.append(", VERSION.RELEASE: ").append(Build.VERSION.RELEASE);
        sb.append(", DEVICE: ").append(Build.DEVICE);
        sb.append(", DISPLAY: ").append(Build.DISPLAY);
        sb.append(", BRAND: ").append(Build.BRAND);
        sb.append(", BOARD: ").append(Build.BOARD);
        sb.append(", FINGERPRINT: ").append(Build.FINGERPRINT);
        sb.append(", ID: ").append(Build.ID);
        sb.append(", MANUFACTURER: ").append(Build.MANUFACTURER);
        sb.append(", USER: ").append(Build.USER);
        return sb.toString();
    }


    /**
     * 获取当前网络状态信息
     *
     * @param context context
     * @return 网络状态
     */
    public static int getMobileNetType(Context context) {
        int netType = NET_TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the result stays NET_TYPE_NONE, and active types other than
        // mobile and Wi-Fi, such as Ethernet, also report NET_TYPE_NONE.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            int type = ni.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                netType = NET_TYPE_MOBILE;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                netType = NET_TYPE_WIFI;
            }
        }
        return netType;
    }

    /**
     * 获取当前网络状态描述
     *
     * @param context context
     * @return 网络状态描述
     */
    public static String getMobileNetTypeDesc(Context context) {
        String returnStr;
        int value = getMobileNetType(context);
        switch (value) {
            case NET_TYPE_NONE:
                returnStr = "没有网络";
                break;
            case NET_TYPE_MOBILE:
                returnStr = "数据流量";
                break;
            case NET_TYPE_WIFI:
                returnStr = "WIFI网络";
                break;
            // Any unexpected code is shown as having no network, the same text as NET_TYPE_NONE.
            default:
                returnStr = "没有网络";
        }
        return returnStr;
    }


    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active default network, so callers
        // must check for null.
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 判断Wifi是否已连接
     *
     * @param context context
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks about the Wi-Fi interface only, so this can be true even when another network is
        // the active one.
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni.isConnected();
    }

    /**
     * sdcard的剩余空间
     *
     * @return sd卡可用大小
     */
    public static long getSDCardFreeSpace() {
        File localFile = Environment.getExternalStorageDirectory();
        StatFs localStatFs = new StatFs(localFile.getPath());
        long blockSize = localStatFs.getBlockSize();
        long availableBlocks = localStatFs.getAvailableBlocks();
        // Both factors are held as long, so 4096-byte blocks times 1,000,000 free blocks give
        // 4,096,000,000 bytes without int overflow.
        return blockSize * availableBlocks;
    }

}
