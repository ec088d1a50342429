package com.veltezo.app.curl;

/**
 * The timings of one probe, as CurlNetworking writes them: times in seconds from the start, as
 * curl reports them; code 0 for a completed transfer, else the curl error code.
 */
public class CurlTimeLine {
    private int code;
    private long httpCode;
    private double nameLookUpTime;
    private double connectTime;
    private double sslHandshakeTime;
    private double preTransferTime;
    private double startTransferTime;
    private double redirectTime;
    private long redirectCount;
    private double totalTime;
    private int dataSize;
    private String serverIp;

    public int getCode() {
        return code;
    }

    public long getHttpCode() {
        return httpCode;
    }

    public double getNameLookUpTime() {
        return nameLookUpTime;
    }

    public double getConnectTime() {
        return connectTime;
    }

    public double getSslHandshakeTime() {
        return sslHandshakeTime;
    }

    public double getPreTransferTime() {
        return preTransferTime;
    }

    public double getStartTransferTime() {
        return startTransferTime;
    }

    public double getRedirectTime() {
        return redirectTime;
    }

    public long getRedirectCount() {
        return redirectCount;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public int getDataSize() {
        return dataSize;
    }

    public String getServerIp() {
        return serverIp;
    }
}
