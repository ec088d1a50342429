/*
 * Holds one immutable record of six optional values (three strings, two longs and one int) as a
 * Wire protobuf message, together with any unrecognised fields read from the wire. Instances come
 * from the constructors or the nested Builder, and newBuilder copies an instance back into a
 * Builder for edits. Serialisation goes through the shared ADAPTER, a PageTimeInfoAdapter that
 * maps the fields to tags 1 to 6. equals, hashCode and toString all treat null as an absent field.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class PageTimeInfo extends Message<com.veltezo.appcatch.protobuf.PageTimeInfo, PageTimeInfo.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Length-delimited because a protobuf message is written as a length-prefixed blob when
     * nested; as a static final, this single adapter instance is shared by every caller.
     */
    public static final ProtoAdapter<com.veltezo.appcatch.protobuf.PageTimeInfo> ADAPTER = new PageTimeInfoAdapter(FieldEncoding.LENGTH_DELIMITED, com.veltezo.appcatch.protobuf.PageTimeInfo.class);

    /**
     * The constructors and Builder store values exactly as passed, so an absent field stays null
     * rather than taking one of these defaults.
     */
    public static final String DEFAULT_MPAGEID = "";
    public static final String DEFAULT_MPAGENAME = "";
    public static final Long DEFAULT_MSTARTTIME = 0L;
    public static final String DEFAULT_MSUBPROCESS = "";
    public static final Long DEFAULT_MTIMECONSUM = 0L;
    public static final Integer DEFAULT_MNETTYPE = 0;

    public final String mPageId;
    public final String mPageName;
    public final Long mStartTime;
    public final String mSubProcess;
    public final Long mTimeConsum;
    public final Integer mNetType;

    /**
     * Convenience form with no unknown fields: ByteString.EMPTY means nothing extra is written
     * when the message is encoded.
     */
    public PageTimeInfo(String mPageId, String mPageName, Long mStartTime, String mSubProcess, Long mTimeConsum, Integer mNetType) {
        this(mPageId, mPageName, mStartTime, mSubProcess, mTimeConsum, mNetType, ByteString.EMPTY);
    }

    /**
     * Takes each argument as given, with no null checks or defaults; unknownFields holds the bytes
     * of tags this class doesn't know, kept so that re-encoding writes them back.
     */
    public PageTimeInfo(String mPageId, String mPageName, Long mStartTime, String mSubProcess, Long mTimeConsum, Integer mNetType, ByteString unknownFields) {
        super(unknownFields);
        this.mPageId = mPageId;
        this.mPageName = mPageName;
        this.mStartTime = mStartTime;
        this.mSubProcess = mSubProcess;
        this.mTimeConsum = mTimeConsum;
        this.mNetType = mNetType;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so calling build() on it
     * without changes gives a message equal to this one.
     */
    @Override
    public PageTimeInfo.Builder newBuilder() {
        PageTimeInfo.Builder PageTimeInfoBuilder = new PageTimeInfo.Builder();
        PageTimeInfoBuilder.mPageId = mPageId;
        PageTimeInfoBuilder.mPageName = mPageName;
        PageTimeInfoBuilder.mStartTime = mStartTime;
        PageTimeInfoBuilder.mSubProcess = mSubProcess;
        PageTimeInfoBuilder.mTimeConsum = mTimeConsum;
        PageTimeInfoBuilder.mNetType = mNetType;
        PageTimeInfoBuilder.addUnknownFields(unknownFields());
        return PageTimeInfoBuilder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof com.veltezo.appcatch.protobuf.PageTimeInfo)) return false;
        com.veltezo.appcatch.protobuf.PageTimeInfo o = (com.veltezo.appcatch.protobuf.PageTimeInfo) other;
        // Unknown fields take part in the comparison, so two messages with the same six values but
        // different unrecognised bytes are not equal.
        return equals(unknownFields(), o.unknownFields())
                && equals(mPageId, o.mPageId)
                && equals(mPageName, o.mPageName)
                && equals(mStartTime, o.mStartTime)
                && equals(mSubProcess, o.mSubProcess)
                && equals(mTimeConsum, o.mTimeConsum)
                && equals(mNetType, o.mNetType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hashCode field inherited from Message caches the result, with 0 meaning not yet
        // computed; a hash that really is 0 is recomputed on every call.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, with null counting as 0; e.g. if
            // unknownFields hashed to 2 and mPageId is null, the result so far is 74.
            result = result * 37 + (mPageId != null ? mPageId.hashCode() : 0);
            result = result * 37 + (mPageName != null ? mPageName.hashCode() : 0);
            result = result * 37 + (mStartTime != null ? mStartTime.hashCode() : 0);
            result = result * 37 + (mSubProcess != null ? mSubProcess.hashCode() : 0);
            result = result * 37 + (mTimeConsum != null ? mTimeConsum.hashCode() : 0);
            result = result * 37 + (mNetType != null ? mNetType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (mPageId != null) builder.append(", mPageId=").append(mPageId);
        if (mPageName != null) builder.append(", mPageName=").append(mPageName);
        if (mStartTime != null) builder.append(", mStartTime=").append(mStartTime);
        if (mSubProcess != null) builder.append(", mSubProcess=").append(mSubProcess);
        if (mTimeConsum != null) builder.append(", mTimeConsum=").append(mTimeConsum);
        if (mNetType != null) builder.append(", mNetType=").append(mNetType);
        // Each present field adds a leading ", name=value", and replace(0, 2, ...) swaps the first
        // separator for the class prefix: only mPageId "a" gives "PageTimeInfo{mPageId=a}". With
        // every field null the builder is empty, replace clamps its end to length 0, and the
        // result is "PageTimeInfo{}".
        return builder.replace(0, 2, "PageTimeInfo{").append('}').toString();
    }

    /**
     * Mutable counterpart with public fields; each setter returns this, so calls can be chained
     * before build().
     */
    public static final class Builder extends Message.Builder<PageTimeInfo, Builder> {
        public String mPageId;
        public String mPageName;
        public Long mStartTime;
        public String mSubProcess;
        public Long mTimeConsum;
        public Integer mNetType;

        public Builder() {
        }

        public final Builder mPageId(String mPageId) {
            this.mPageId = mPageId;
            return this;
        }

        public final Builder mPageName(String mPageName) {
            this.mPageName = mPageName;
            return this;
        }

        public final Builder mStartTime(Long mStartTime) {
            this.mStartTime = mStartTime;
            return this;
        }

        public final Builder mSubProcess(String mSubProcess) {
            this.mSubProcess = mSubProcess;
            return this;
        }

        public final Builder mTimeConsum(Long mTimeConsum) {
            this.mTimeConsum = mTimeConsum;
            return this;
        }

        public final Builder mNetType(Integer mNetType) {
            this.mNetType = mNetType;
            return this;
        }

        @Override
        public PageTimeInfo build() {
            // buildUnknownFields turns any fields added through addUnknownField into the bytes the
            // new message keeps.
            return new PageTimeInfo(mPageId, mPageName, mStartTime, mSubProcess, mTimeConsum, mNetType, buildUnknownFields());
        }
    }
}
