package com.veltezo.appcatch.protobuf;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder for NetInterfaceInfo. Every field starts null, and each setter accepts null to
 * mark the field absent.
 */
public final class NetInterfaceInfo$Builder extends Message$Builder<NetInterfaceInfo, NetInterfaceInfo$Builder> {
    public String mCarrier;
    public Long mTime;
    public Integer mProType;
    public String mHostName;
    public String mPath;
    public Integer mRequestType;
    public Integer mNetType;
    public Long mTimeConsum;
    public Integer mStatusCode;
    public String mProPath;
    public Long mReqDataSize;
    public Long mResDataSize;
    public String mErrorRequest;
    public String mErrorResponse;
    public Integer mDNSUse;
    public Integer mInterfaceDNSUse;
    public Integer mDNSSuccess;
    public String mServerIp;

    /**
     * Setters return this so that calls can be chained. The decoder calls them once per tag it
     * reads, so a repeated tag overwrites the earlier value.
     */
    public final NetInterfaceInfo$Builder mTime(Long mTime) {
        this.mTime = mTime;
        return this;
    }

    public final NetInterfaceInfo$Builder mProType(Integer mProType) {
        this.mProType = mProType;
        return this;
    }

    public final NetInterfaceInfo$Builder mHostName(String mHostName) {
        this.mHostName = mHostName;
        return this;
    }

    public final NetInterfaceInfo$Builder mPath(String mPath) {
        this.mPath = mPath;
        return this;
    }

    public final NetInterfaceInfo$Builder mRequestType(Integer mRequestType) {
        this.mRequestType = mRequestType;
        return this;
    }

    public final NetInterfaceInfo$Builder mNetType(Integer mNetType) {
        this.mNetType = mNetType;
        return this;
    }

    public final NetInterfaceInfo$Builder mTimeConsum(Long mTimeConsum) {
        this.mTimeConsum = mTimeConsum;
        return this;
    }

    public final NetInterfaceInfo$Builder mStatusCode(Integer mStatusCode) {
        this.mStatusCode = mStatusCode;
        return this;
    }

    public final NetInterfaceInfo$Builder mProPath(String mProPath) {
        this.mProPath = mProPath;
        return this;
    }

    public final NetInterfaceInfo$Builder mReqDataSize(Long mReqDataSize) {
        this.mReqDataSize = mReqDataSize;
        return this;
    }

    public final NetInterfaceInfo$Builder mResDataSize(Long mResDataSize) {
        this.mResDataSize = mResDataSize;
        return this;
    }

    public final NetInterfaceInfo$Builder mErrorRequest(String mErrorRequest) {
        this.mErrorRequest = mErrorRequest;
        return this;
    }

    public final NetInterfaceInfo$Builder mErrorResponse(String mErrorResponse) {
        this.mErrorResponse = mErrorResponse;
        return this;
    }

    public final NetInterfaceInfo$Builder mDNSUse(Integer mDNSUse) {
        this.mDNSUse = mDNSUse;
        return this;
    }

    public final NetInterfaceInfo$Builder mInterfaceDNSUse(Integer mInterfaceDNSUse) {
        this.mInterfaceDNSUse = mInterfaceDNSUse;
        return this;
    }

    public final NetInterfaceInfo$Builder mDNSSuccess(Integer mDNSSuccess) {
        this.mDNSSuccess = mDNSSuccess;
        return this;
    }

    public final NetInterfaceInfo$Builder mServerIp(String mServerIp) {
        this.mServerIp = mServerIp;
        return this;
    }

    public final NetInterfaceInfo$Builder mCarrier(String mCarrier) {
        this.mCarrier = mCarrier;
        return this;
    }

    /**
     * No field is required, so build never rejects missing values. The builder is not reset, so
     * calling build again produces another message from the same state, carrying any unknown
     * fields added so far.
     */
    public final NetInterfaceInfo build() {
        return new NetInterfaceInfo(this.mTime, this.mProType, this.mHostName, this.mPath, this.mRequestType, this.mNetType, this.mTimeConsum, this.mStatusCode, this.mProPath, this.mReqDataSize, this.mResDataSize, this.mErrorRequest, this.mErrorResponse, this.mDNSUse, this.mInterfaceDNSUse, this.mDNSSuccess, this.mServerIp, this.mCarrier, buildUnknownFields());
    }
}
