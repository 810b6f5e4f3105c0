/*
 * Holds shared constants for the attendance screens: approval action names and codes, request and
 * result codes, map colors and a fixed map point, attendance status keys, clock times, permission
 * names and a statistics page URL. It also has two helpers: a GPS check that can send the user to
 * the system location settings, and a builder for a TLS socket factory. The GPS helper and the
 * request codes work as a pair, because the settings screen is started for result with
 * GPS_SETTING. attenceCountUrl is built once, when the class loads, from the RemoteService host
 * and suffix.
 */
package com.pm360.attence.extension;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.pm360.attence.extension.common.dialog.MyAlertDialog;
import com.pm360.utility.network.common.RemoteService;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class Common {
    public static final String agree = "agree";
    public static final String reject = "reject";
    public static final String transmit = "transmit";
    public static final String revoke = "revoke";
    public static final String comment = "comment";
    public static final String ACTION_USER_ENTITY = "action_user_entity";
    /**
     * The same four permission names appear again below as plain strings; this array is public and
     * not final.
     */
    public static String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Values 0, 1 and 3 mark approval directions, and 2 is not used. Codes 1 and 3 also occur in
     * other groups in this class, so a code only has meaning in its own context.
     */
    public static final int MyApprovalToOther = 0;
    public static final int OtherApprovalToMy = 1;
    public static final int MyApprovalToMy = 3;

    public static final int GETCONSTACTS = 4;
    public static final int AddToConstactsRequestCode = 5;
    public static final int AddToLeaderRequestCode = 6;
    public static final int CHECKCONFLICTS = 7;
    public static final int CHECKCONFLICTSBack = 8;

    /**
     * Approval action codes run from 201 to 206, but they are declared out of numeric order.
     */
    public static final int COMMENT = 205;
    public static final int AGREE = 201;
    public static final int REJECT = 202;
    public static final int TRANSMIT = 203;
    public static final int REVOKE = 204;
    public static final int TRUE = 206;


    /**
     * EditToProjectRequestCode (1) and ProjectResultCode (3) share values with the approval
     * direction codes above.
     */
    public static final int BackRefresh = 11;
    public static final int EditToProjectRequestCode = 1;
    public static final int AddToProjectRequestCode = 2;
    public static final int ProjectResultCode = 3;
    public static final int ResultCode = 10;
    //地图
    public static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Map drawing colors: alpha 180 of 255 gives a mostly opaque stroke, alpha 10 a barely visible
     * fill, and Trans is fully transparent.
     */
    public static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    public static final int Trans = Color.argb(0, 0, 0, 0);

    /**
     * LatLng takes latitude first, so this point is latitude 32.087043 and longitude 118.748062.
     */
    public static final LatLng YUANGUANGGUANAN = new LatLng(32.087043, 118.748062);
    //打卡
    public static final int ATTENCE_CHECK_IN = 12;
    /**
     * VALID (1) and STOP (2) are status values mixed in among the request codes 12 to 18 in this
     * block.
     */
    public static final int VALID = 1;
    public static final int ATTENCE_CHECK_IN_BACK = 13;
    public static final int GPS_SETTING = 14;
    public static final int STOP = 2;
    public static final int REPAIR_TO_CHECKIN = 15;
    public static final int REPAIR_TO_CONTACT1 = 16;
    public static final int REPAIR_TO_CONTACT2 = 17;
    public static final int REPAIR_TO_CONTACT3 = 18;
    /**
     * 1014 lies outside the small-number ranges above, so it cannot clash with them.
     */
    public static final int REQUEST_CODE_SELECT_RECTOR = 1014;

    /**
     * Times are plain text with no leading zero on single-digit hours, so comparing them as
     * strings is not chronological: "9:00" sorts after "18:00".
     */
    public static final String MID_NIGHT_TIME = "15:00";
    public static final String CLOCK_IN_TIME = "9:00";
    /**
     * These hold the same values as the Manifest.permission constants used in the permissions
     * array.
     */
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String CLOCK_OUT_TIME = "18:00";
    /**
     * Decorator picks its drawing by comparing against these status keys, and TextSpan maps four
     * of them to a label and color.
     */
    public static final String TODAY = "today";
    public static final String NORMALATTENCE = "normal_attence";
    public static final String NONE = "none";
    public static final String EARLYATTENCE = "early_attence";
    public static final String NULLATTENCE = "null_attence";
    public static final String LATEATTENCE = "late_attence";
    public static final String LATEANDEARLYATTENCE = "early_and_late_attence";
    /**
     * Statistics period selectors, kept as the strings "1" and "2".
     */
    public static final String ATTENCE_WEEK = "1";
    public static final String ATTENCE_MONTH = "2";
    //路径
    public static final String attenceCountUrl = RemoteService.getProtocolHostPort() + RemoteService.getHtml5Suffix() + "/ProjectCC-H5/view/Attendance/statistics.html";

    /**
     * Checks whether the GPS provider is enabled and shows a dialog only when it is not; if GPS is
     * already on, nothing happens. The positive button starts the location settings with
     * startActivityForResult and GPS_SETTING, so the activity's onActivityResult receives that
     * code when the user returns.
     */
    public static void checkGpsSetting(final Activity activity) {
        //判断gps是否开启
        LocationManager locationManager =
                (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = locationManager.isProviderEnabled(
                android.location.LocationManager.GPS_PROVIDER);
        if (!ok) {

            MyAlertDialog builder = new MyAlertDialog(activity).builder();
            builder.setTitle("提示");
            builder.setMsg("请打开GPS");
            // The dialog is not cancelable, so the user has to pick one of its two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent, GPS_SETTING);
                }
            });
            // This listener is empty, so choosing it leaves GPS off.
            builder.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        }

    }

    /**
     * 关于HTTPS 的证书校验问题
     */

    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSSLSocketFactory() {

        // Stays null if getInstance or init throws, because the catch block is empty; callers
        // receive null on failure.
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make init use the platform defaults, and the
            // SecureRandom seeds the context.
            sc.init(null, null,
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    public static class TrustAllManager implements X509TrustManager {
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        /**
         * Delegates to the platform default hostname verifier, so it returns whatever that
         * verifier decides.
         */
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
