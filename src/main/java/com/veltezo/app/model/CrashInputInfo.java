/*
 * Serializable crash-report record with public fields that callers fill in. toString joins all
 * fourteen fields in declaration order, separated by single spaces and without labels.
 */
package com.veltezo.app.model;

import java.io.Serializable;

/**
 * 异常上报接口
 */
public class CrashInputInfo implements Serializable {

    public int deviceType;

    public int clientType;

    public String pageName;

    public String exceptionName;

    public int crashType;

    public String appVersion;

    public String osVersion;

    public String deviceModel;

    public String deviceId;

    public int networkType;

    public int partner;

    public String memoryInfo;

    public String crashTime;

    public String exceptionStack;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(deviceType).append(" ");
        sb.append(clientType).append(" ");
        sb.append(pageName).append(" ");
        sb.append(exceptionName).append(" ");
        sb.append(crashType).append(" ");
        sb.append(appVersion).append(" ");
        sb.append(osVersion).append(" ");
        sb.append(deviceModel).append(" ");
        sb.append(deviceId).append(" ");
        sb.append(networkType).append(" ");
        sb.append(partner).append(" ");
        sb.append(memoryInfo).append(" ");
        sb.append(crashTime).append(" ");
        // exceptionStack comes last with no trailing space. Any null String field prints as the
        // text "null".
        sb.append(exceptionStack);
        return sb.toString();
    }
}
