/*
 * Builds a table indexed by NetWorkUtils.NetState ordinal that gives each listed state a case
 * number from 1 to 6. Any state without an assignment keeps the default 0.
 */
package com.veltezo.app.utils;

/**
 * Maps each network state's ordinal to a switch case index.
 */
final class NetStateSwitchMap {
    /**
     * Sized from values().length, so every ordinal present at runtime has a slot.
     */
    static final int[] NET_STATE_INDEX = new int[NetWorkUtils.NetState.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one absent constant skips
        // only that entry and the others are still set.
        try {
            NET_STATE_INDEX[NetWorkUtils.NetState.NET_WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            NET_STATE_INDEX[NetWorkUtils.NetState.NET_2G.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            NET_STATE_INDEX[NetWorkUtils.NetState.NET_3G.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            NET_STATE_INDEX[NetWorkUtils.NetState.NET_4G.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            NET_STATE_INDEX[NetWorkUtils.NetState.NET_NO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            NET_STATE_INDEX[NetWorkUtils.NetState.NET_UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
