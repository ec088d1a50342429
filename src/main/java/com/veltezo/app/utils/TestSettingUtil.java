/*
 * Test settings: overwrites every server address in AppConfig and AppConfigLib in one call, and
 * keeps test coordinates and a test H5 URL in the "VeltezoApp" preferences file. initLngLat loads
 * the saved coordinates into AppConfigLib's static fields, and setLngLat updates those fields and
 * persists them, so both stay in step. The H5 URL is only read and written through preferences.
 */
package com.veltezo.app.utils;

import android.content.Context;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.AppConfig;

public class TestSettingUtil {
    /**
     * Each argument goes to its own setter, in the order listed; there are no checks, so null or
     * blank values are passed through as given.
     */
    public static void resetServerAddress(String dynamicServerAddress,
                                          String staticServerAddress,
                                          String secureServerAddress,
                                          String appServerAddressSSO,
                                          String appServerAddressJava,
                                          String chatServerAddress,
                                          String javaChatServerAddress,
                                          String taStatServer,
                                          String atcServer,
                                          String financeServer) {
        AppConfig.setAppServerDynamic(dynamicServerAddress);
        AppConfig.setAppServerStatic(staticServerAddress);
        AppConfig.setAppServerSecure(secureServerAddress);
        AppConfig.setAppServerSSO(appServerAddressSSO);
        AppConfig.setAppServerJava(appServerAddressJava);
        AppConfigLib.setChatServer(chatServerAddress);
        AppConfigLib.setJavaChatServer(javaChatServerAddress);
        AppConfig.setAppServerTAStat(taStatServer);
        AppConfig.setAppServerAtc(atcServer);
        AppConfig.setAppServerFinance(financeServer);
    }

    public static void initLngLat(Context context) {
        // The float literal -1f selects the float reader, and -1 is the value used when no test
        // coordinate has been saved.
        AppConfigLib.sLatTest = SharedPreferenceUtilsLib
                .getSharedPreferences("test_latitude", context, -1f);
        AppConfigLib.sLngTest = SharedPreferenceUtilsLib
                .getSharedPreferences("test_longitude", context, -1f);
    }

    public static void setLngLat(Context context, float lat, float lng) {
        AppConfigLib.sLatTest = lat;
        AppConfigLib.sLngTest = lng;
        // Stored with the float setter, so initLngLat's float reads of the same keys find them on
        // the next start.
        SharedPreferenceUtilsLib.setSharedPreferences("test_latitude", lat, context);
        SharedPreferenceUtilsLib.setSharedPreferences("test_longitude", lng, context);
    }

    public static void setH5Url(Context context, String h5Url) {
        // Writes to "VeltezoApp", the file getH5Url reads. getH5Url returns "" until this has run.
        SharedPreferenceUtilsLib.setSharedPreferences("test_h5_url", h5Url, context);
    }

    public static String getH5Url(Context context) {
        return SharedPreferenceUtilsLib.getSharedPreferences("test_h5_url", context);
    }
}
