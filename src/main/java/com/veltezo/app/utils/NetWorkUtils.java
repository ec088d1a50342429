/*
 * Reads the device's network state through Android system services; no state is kept between
 * calls. networkType maps the active connection to a NetState, and getNetworkType and
 * getNetWorkName translate that to an int code or a label. getIpAddress prefers the Wi-Fi address
 * and falls back to scanning network interfaces. getMacAddress prefers Wi-Fi info and falls back
 * to parsing shell output read by callCmd.
 */
package com.veltezo.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWorkUtils {

    /**
     * 网络状态
     */
    public enum NetState {
        NET_NO, // 没有网络
        NET_2G, // 2g网络
        NET_3G, // 3g网络
        NET_4G, // 4g网络
        NET_WIFI, // wifi
        NET_UNKNOWN // 未知网络
    }

    /**
     * Labels returned by getNetWorkName; NET_NO and NET_UNKNOWN map to an empty string instead.
     */
    private static final String NET_2G = "2G";
    private static final String NET_3G = "3G";
    private static final String NET_4G = "4G";
    private static final String NET_WIFI = "WIFI";

    /**
     * 是否连网
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is reported as
        // not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 描述：判断网络类型
     *
     * @param context
     * @return
     */
    public static NetState networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetState netState = NetState.NET_NO;
        NetworkInfo info = cm.getActiveNetworkInfo();

        // A connection still being set up counts here, unlike isConnected; with no active network
        // the initial NET_NO is returned.
        if (null != info && info.isConnectedOrConnecting()) {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netState = NetState.NET_WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // For mobile data the radio subtype picks the generation; subtypes not listed
                // below give NET_UNKNOWN.
                int type = info.getSubtype();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netState = NetState.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netState = NetState.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case 17: // TD-SCDMA
                        netState = NetState.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netState = NetState.NET_4G;
                        break;
                    default:
                        netState = NetState.NET_UNKNOWN;
                }
            } else {
                // Transports that are neither Wi-Fi nor mobile, e.g. ethernet, are reported as
                // NET_UNKNOWN rather than NET_NO.
                netState = NetState.NET_UNKNOWN;
            }
        }
        return netState;
    }

    /**
     * 描述：判断网络类型 - int值
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        // Result codes are 0 for none, unknown or null context, 1 for Wi-Fi, and 2 to 4 for the
        // mobile generation.
        int type = 0; //none

        if (context != null) {

            NetState netState = networkType(context);

            switch (netState) {
                case NET_WIFI:
                    type = 1;
                    break;
                case NET_2G:
                    type = 2;
                    break;
                case NET_3G:
                    type = 3;
                    break;
                case NET_4G:
                    type = 4;
                    break;
                default:
            }
        }
        return type;
    }

    /**
     * 描述：判断网络名称
     *
     * @param context
     * @return
     */
    public static String getNetWorkName(Context context) {
        String workname = "";
        NetState netState = networkType(context);

        // Any other state falls through with the empty string.
        switch (netState) {
            case NET_WIFI:
                workname = NET_WIFI;
                break;
            case NET_2G:
                workname = NET_2G;
                break;
            case NET_3G:
                workname = NET_3G;
                break;
            case NET_4G:
                workname = NET_4G;
                break;
            default:
        }
        return workname;
    }

    /**
     * 获取设备的IP地址. 若WIFI已开启且已获得地址, 则返回WIFI的IPv4地址, 否则返回第一个非回环地址.
     *
     * @param context 上下文
     * @return 返回设备的IP地址, 若无则返回空字符串
     */
    public static String getIpAddress(Context context) {
        // 首先判断WIFI
        try{
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo packs the IPv4 address into an int with the first octet in the low
                // byte; 0 means none is assigned yet.
                int ip = wifiInfo.getIpAddress();
                if (ip != 0) {
                    // Reads bytes low to high, e.g. ip 0x0100A8C0 gives 192.168.0.1.
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
                }
            }
        }catch(NullPointerException e){

        }

        // 再判断其他网络
        try {
            // The fallback returns the first non-loopback address in enumeration order, which may
            // be an IPv6 address.
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 判断地址不是本地回环地址
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces gives the same empty string as finding none.
            return "";
        }
        return "";
    }

    /**
     * 获得MAC地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {

        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                WifiInfo info = wifi.getConnectionInfo();
                // While Wi-Fi is on, this value is returned as-is; the command fallback runs only
                // when Wi-Fi is off or a NullPointerException is thrown.
                return info.getMacAddress();
            }
        } catch (NullPointerException e) {

        }

        String macAddr = callCmd("busybox ifconfig", "HWaddr");

        // callCmd gives null when the output ends with no line containing "HWaddr".
        if (macAddr == null) {
            return "";
        }

        // Keeps the text from just past the six letters of "HWaddr" up to, but not including, the
        // line's last character.
        return (macAddr.length() > 0 && macAddr.contains("HWaddr")) ? macAddr.substring(macAddr.indexOf("HWaddr") + 6, macAddr.length() - 1) : "";
    }

    /**
     * Runs cmd and reads its output line by line, stopping at the first line that contains filter
     * and returning it. It returns null if the output ends without such a line and "" if the
     * process cannot be started.
     */
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        Process proc = null;
        BufferedReader br = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(is);

            while ((line = br.readLine()) != null && line.contains(filter) == false) {
                result += line;
            }

            result = line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed and the process destroyed on every path, including failure.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;
    }
}
