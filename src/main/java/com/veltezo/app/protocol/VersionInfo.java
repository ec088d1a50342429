/*
 * Holds the version name returned to the page's getAppVersion call.
 */
package com.veltezo.app.protocol;

/**
 * js获取版本号接口参数数据类
 */
final class VersionInfo {

    VersionInfo() {
    }

    public String versionName;
}
