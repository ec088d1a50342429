/*
 * Defines an immutable crash-report record of ten nullable fields (times, paths, names, type
 * codes, stack text and device readings) built on the Wire protobuf runtime. A mutable Builder
 * collects values and build() freezes them, along with any unknown fields, into a CrashInfo.
 * newBuilder() runs the other way and copies an instance back into a Builder for editing. equals,
 * hashCode and toString all cover the ten fields plus the unknown-field bytes, and ADAPTER handles
 * the wire encoding.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class CrashInfo extends Message<CrashInfo, CrashInfo.Builder> {
    /**
     * Length-delimited encoding lets a CrashInfo be nested inside another message with a length
     * prefix; this adapter is what the runtime uses to encode and decode this type.
     */
    public static final ProtoAdapter<CrashInfo> ADAPTER = new CrashInfoAdapter(FieldEncoding.LENGTH_DELIMITED,
            CrashInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * Zero or empty defaults for each field; the constructors here store whatever is passed,
     * including null, without substituting these.
     */
    public static final Long DEFAULT_MTIME = 0L;

    public static final String DEFAULT_MPATH = "";

    public static final String DEFAULT_MNAME = "";

    public static final Integer DEFAULT_MTYPE = 0;

    public static final String DEFAULT_MSTACK = "";

    public static final Integer DEFAULT_MNETTYPE = 0;

    public static final Integer DEFAULT_MSCREEN = 0;

    public static final Integer DEFAULT_MBATTERY = 0;

    public static final String DEFAULT_MMEMORY = "";

    public static final Long DEFAULT_MSPACE = 0L;

    public final Long mTime;

    public final String mPath;

    public final String mName;

    public final Integer mType;

    public final String mStack;

    public final Integer mNetType;

    public final Integer mScreen;

    public final Integer mBattery;

    public final String mMemory;

    public final Long mSpace;

    /**
     * Takes ByteString.EMPTY for unknown fields, so an instance made directly carries no
     * unrecognised data.
     */
    public CrashInfo(Long mTime, String mPath, String mName, Integer mType, String mStack, Integer mNetType, Integer mScreen, Integer mBattery, String mMemory, Long mSpace) {
        this(mTime, mPath, mName, mType, mStack, mNetType, mScreen, mBattery, mMemory, mSpace, ByteString.EMPTY);
    }

    /**
     * A null argument leaves that field absent: the adapter skips it when encoding and toString
     * omits it.
     */
    public CrashInfo(Long mTime, String mPath, String mName, Integer mType, String mStack, Integer mNetType, Integer mScreen, Integer mBattery, String mMemory, Long mSpace, ByteString unknownFields) {
        super(unknownFields);

        this.mTime = mTime;
        this.mPath = mPath;
        this.mName = mName;
        this.mType = mType;
        this.mStack = mStack;
        this.mNetType = mNetType;
        this.mScreen = mScreen;
        this.mBattery = mBattery;
        this.mMemory = mMemory;
        this.mSpace = mSpace;
    }


    /**
     * Both the object and the Builder only hold references, so edits to the returned builder never
     * change this instance.
     */
    public final CrashInfo.Builder newBuilder() {
        CrashInfo.Builder builder = new CrashInfo.Builder();
        builder.mTime = this.mTime;
        builder.mPath = this.mPath;
        builder.mName = this.mName;
        builder.mType = this.mType;
        builder.mStack = this.mStack;
        builder.mNetType = this.mNetType;
        builder.mScreen = this.mScreen;
        builder.mBattery = this.mBattery;
        builder.mMemory = this.mMemory;
        builder.mSpace = this.mSpace;

        // Copies the unknown fields too, so a rebuild keeps data from tags this class does not
        // know.
        builder.addUnknownFields(this.unknownFields());

        return builder;
    }

    public final boolean equals(Object object) {
        boolean result = true;

        if (object == this) {
            return result;
        } else if (!(object instanceof CrashInfo)) {
            return false;
        } else {
            CrashInfo other = (CrashInfo) object;


            // Unknown fields are part of equality, so two records with the same ten values but
            // different unrecognised bytes are not equal.
            if (!this.equals(this.unknownFields(), other.unknownFields()) || !this.equals(this.mTime, other.mTime) || !this.equals(this.mPath, other.mPath) || !this.equals(this.mName, other.mName) || !this.equals(this.mType, other.mType) || !this.equals(this.mStack, other.mStack) || !this.equals(this.mNetType, other.mNetType) || !this.equals(this.mScreen, other.mScreen) || !this.equals(this.mBattery, other.mBattery) || !this.equals(this.mMemory, other.mMemory) || !this.equals(this.mSpace, other.mSpace)) {
                result = false;
            }

            return result;
        }
    }

    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        int fieldResult;

        if (result == 0) {
            fieldResult = this.unknownFields().hashCode();
            // Starts from the unknown-field hash, then for each field in a fixed order multiplies
            // by 37 and adds that field's hash, using 0 for null; int overflow simply wraps.
            result = fieldResult * 37 + (this.mTime != null ? this.mTime.hashCode() : 0);
            result = result * 37 + (this.mPath != null ? this.mPath.hashCode() : 0);
            result = result * 37 + (this.mName != null ? this.mName.hashCode() : 0);
            result = result * 37 + (this.mType != null ? this.mType.hashCode() : 0);
            result = result * 37 + (this.mStack != null ? this.mStack.hashCode() : 0);
            result = result * 37 + (this.mNetType != null ? this.mNetType.hashCode() : 0);
            result = result * 37 + (this.mScreen != null ? this.mScreen.hashCode() : 0);
            result = result * 37 + (this.mBattery != null ? this.mBattery.hashCode() : 0);
            result = result * 37 + (this.mMemory != null ? this.mMemory.hashCode() : 0);
            result = result * 37 + (this.mSpace != null ? this.mSpace.hashCode() : 0);

            this.hashCode = result;
        }

        return result;
    }

    public final String toString() {
        // Each non-null field adds ", name=value", so the text always starts with a separator that
        // is replaced at the end.
        StringBuilder builder = new StringBuilder();

        if (this.mTime != null) {
            builder.append(", mTime=").append(this.mTime);
        }

        if (this.mPath != null) {
            builder.append(", mPath=").append(this.mPath);
        }

        if (this.mName != null) {
            builder.append(", mName=").append(this.mName);
        }

        if (this.mType != null) {
            builder.append(", mType=").append(this.mType);
        }

        if (this.mStack != null) {
            builder.append(", mStack=").append(this.mStack);
        }

        if (this.mNetType != null) {
            builder.append(", mNetType=").append(this.mNetType);
        }

        if (this.mScreen != null) {
            builder.append(", mScreen=").append(this.mScreen);
        }

        if (this.mBattery != null) {
            builder.append(", mBattery=").append(this.mBattery);
        }

        if (this.mMemory != null) {
            builder.append(", mMemory=").append(this.mMemory);
        }

        if (this.mSpace != null) {
            builder.append(", mSpace=").append(this.mSpace);
        }


        // Swaps the leading ", " for the prefix, e.g. ", mTime=5, mType=1" becomes
        // "CrashInfo{mTime=5, mType=1}"; with every field null the buffer is empty, the range is
        // clamped and the result is "CrashInfo{}".
        return builder.replace(0, 2, "CrashInfo{").append('}').toString();
    }

    /**
     * Public, mutable fields that can be set directly or through the chained setters; nothing is
     * validated, and passing null clears a field.
     */
    public static final class Builder extends Message.Builder<CrashInfo, Builder> {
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

        public Builder() {
        }

        public final Builder mTime(Long mTime) {
            this.mTime = mTime;
            return this;
        }

        public final Builder mPath(String mPath) {
            this.mPath = mPath;
            return this;
        }

        public final Builder mName(String mName) {
            this.mName = mName;
            return this;
        }

        public final Builder mType(Integer mType) {
            this.mType = mType;
            return this;
        }

        public final Builder mStack(String mStack) {
            this.mStack = mStack;
            return this;
        }

        public final Builder mNetType(Integer mNetType) {
            this.mNetType = mNetType;
            return this;
        }

        public final Builder mScreen(Integer mScreen) {
            this.mScreen = mScreen;
            return this;
        }

        public final Builder mBattery(Integer mBattery) {
            this.mBattery = mBattery;
            return this;
        }

        public final Builder mMemory(String mMemory) {
            this.mMemory = mMemory;
            return this;
        }

        public final Builder mSpace(Long mSpace) {
            this.mSpace = mSpace;
            return this;
        }

        public final CrashInfo build() {
            // Attaches the unknown fields gathered through addUnknownField or copied in by
            // newBuilder.
            return new CrashInfo(this.mTime, this.mPath, this.mName, this.mType, this.mStack, this.mNetType, this.mScreen, this.mBattery, this.mMemory, this.mSpace, this.buildUnknownFields());
        }

    }
}
