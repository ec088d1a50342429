package com.veltezo.appcatch.protobuf;

import com.squareup.wire.Message$Builder;

/**
 * Mutable counterpart of CrashInfo. Every setter accepts null to clear its field and returns this
 * for chaining.
 */
public final class CrashInfo$Builder extends Message$Builder<CrashInfo, CrashInfo$Builder> {
    public Long mTime;
    public String mPath;
    public String mName;
    public Integer mType;
    public String mStack;
    public Integer mNetType;
    public Integer mScreen;
    public Integer mBattery;
    public String mMemory;
    public Long mSpace;

    public CrashInfo$Builder() {
    }

    public final CrashInfo$Builder mTime(Long mTime) {
        this.mTime = mTime;
        return this;
    }

    public final CrashInfo$Builder mPath(String mPath) {
        this.mPath = mPath;
        return this;
    }

    public final CrashInfo$Builder mName(String mName) {
        this.mName = mName;
        return this;
    }

    public final CrashInfo$Builder mType(Integer mType) {
        this.mType = mType;
        return this;
    }

    public final CrashInfo$Builder mStack(String mStack) {
        this.mStack = mStack;
        return this;
    }

    public final CrashInfo$Builder mNetType(Integer mNetType) {
        this.mNetType = mNetType;
        return this;
    }

    public final CrashInfo$Builder mScreen(Integer mScreen) {
        this.mScreen = mScreen;
        return this;
    }

    public final CrashInfo$Builder mBattery(Integer mBattery) {
        this.mBattery = mBattery;
        return this;
    }

    public final CrashInfo$Builder mMemory(String mMemory) {
        this.mMemory = mMemory;
        return this;
    }

    public final CrashInfo$Builder mSpace(Long mSpace) {
        this.mSpace = mSpace;
        return this;
    }

    /**
     * No field is required and nothing is checked, so unset fields stay null in the record. Each
     * call makes a new record, and later setter calls leave records already built unchanged.
     */
    public final CrashInfo build() {
        return new CrashInfo(this.mTime, this.mPath, this.mName, this.mType, this.mStack, this.mNetType, this.mScreen, this.mBattery, this.mMemory, this.mSpace, this.buildUnknownFields());
    }

}
