package com.veltezo.app.utils;

import java.util.List;

/**
 * Java side of the native dns library
 *
 */
public class VeltezoDns {

    private static VeltezoDns singleton = null;

    static {
        try {
            System.loadLibrary("tuniudns");
        }catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    private VeltezoDns() {
        // it is private to avoid users call constructor method directly
    }

    /**
     * get singleton from the current object
     * @return singleton object
     */
    public static VeltezoDns getSingleton() {
        if (singleton == null) {
            synchronized (VeltezoDns.class) {
                if (singleton == null) {
                    singleton = new VeltezoDns();
                }
            }
         }

        return singleton;
    }

    /**
     * init the native env, add the hosts and load the config; does nothing if hosts is null
     * @param hosts a list of domain info
     * @param dns enable dns or not
     * @param timeout passed on to the native config
     */
    public void loadConfig(List<String> hosts, boolean dns, int timeout) {
        if (hosts != null) {
            init();
            setAll(hosts);
            loadConfig(dns, timeout);
        }
    }

    /**
     * add a list of hosts info to jni
     * @param hosts a list of domain info
     */
    public void setAll(List<String> hosts) {
        for (String host : hosts) {
            addDomain(host, true);
        }
    }

    /**
     * add a host info to the jni env
     * @param host host info
     * @param whiteBlackListFlag enable whiteList or black
     */
    private native void addDomain(String host, boolean whiteBlackListFlag);

    /**
     * get the domain's ip address from dns service
     * @param domain a domain that needs to parse by dns server
     * @return ip address user should connect
     */
    public native String getDomainIp(String domain);

    /**
     * init the dns jni env
     */
    private native void init();

    /**
     * flag use dns or not
     * @return flag to get yes or no
     */
    public native boolean useDns();

    /**
     * load config info in the native env
     * @param dns enable dns or not
     * @param timeout passed on to the native config
     */
    private native void loadConfig(boolean dns, int timeout);

    public native void run();

    /**
     * add error count
     */
    public native void addErrCount();
}
