package com.veltezo.appcatch.protobuf;

import com.squareup.wire.Message;

/**
 * Mutable builder for PageTimeInfo. Setters return this for chaining, and passing null clears a
 * field.
 */
public final class PageTimeInfoBuilder extends Message.Builder<PageTimeInfo, PageTimeInfoBuilder> {
    public String mPageId;
    public String mPageName;
    public Long mStartTime;
    public String mSubProcess;
    public Long mTimeConsum;
    public Integer mNetType;

    public PageTimeInfoBuilder() {
    }

    public final PageTimeInfoBuilder mPageId(String mPageId) {
        this.mPageId = mPageId;
        return this;
    }

    public final PageTimeInfoBuilder mPageName(String mPageName) {
        this.mPageName = mPageName;
        return this;
    }

    public final PageTimeInfoBuilder mStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
        return this;
    }

    public final PageTimeInfoBuilder mSubProcess(String mSubProcess) {
        this.mSubProcess = mSubProcess;
        return this;
    }

    public final PageTimeInfoBuilder mTimeConsum(Long mTimeConsum) {
        this.mTimeConsum = mTimeConsum;
        return this;
    }

    public final PageTimeInfoBuilder mNetType(Integer mNetType) {
        this.mNetType = mNetType;
        return this;
    }

    @Override
    public PageTimeInfo build() {
        // No validation is done, so unset fields become null. Any unknown fields that were added
        // are carried into the message.
        return new PageTimeInfo(mPageId, mPageName, mStartTime, mSubProcess, mTimeConsum, mNetType, buildUnknownFields());
    }
}
