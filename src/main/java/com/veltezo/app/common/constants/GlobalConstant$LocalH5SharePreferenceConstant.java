/*
 * Shared-preference name and keys for the stored common and per-city version numbers.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$LocalH5SharePreferenceConstant {
    String LOCALV3_NAME = "localV3";

    /**
     * 通用版本号
     */
    String KEY_COMMON_VERSION = "common";

    /**
     * 城市对应版本号
     */
    String KEY_LOCAL_VERSION = "local";
}
