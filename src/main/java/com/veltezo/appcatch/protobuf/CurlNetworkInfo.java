/*
 * Holds one immutable protobuf record of sixteen optional scalar values (strings, 32- and 64-bit
 * integers, doubles) plus any unrecognised wire bytes, converted to and from the protobuf wire
 * format by the static ADAPTER. Encoding writes each non-null field under a fixed field number
 * from 1 to 16 and then appends the kept unknown bytes. Decoding reads tags one at a time into a
 * mutable Builder and finishes with build(), which goes through the full constructor. newBuilder
 * goes the other way, copying a record back into a Builder so it can be edited and rebuilt.
 * equals, hashCode and toString all cover every field together with the unknown bytes.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is a boxed type, so null means "absent on the wire" and is distinct from zero or an
 * empty string; each method below checks for null before touching a value.
 */
public final class CurlNetworkInfo extends Message<CurlNetworkInfo, CurlNetworkInfo.Builder> {
    /**
     * Assigned once in the static block below, so it is ready before any instance can be encoded
     * or decoded; callers should use it rather than building their own adapter.
     */
    public static final ProtoAdapter<CurlNetworkInfo> ADAPTER;
    /**
     * These constants give the zero value for each field, but decode never fills them in, so a
     * field missing from the input stays null on the decoded record.
     */
    public static final String DEFAULT_MCARRIER = "";
    public static final Integer DEFAULT_MCODE = 0;
    public static final Double DEFAULT_MCONNECTTIME = 0.0d;
    public static final Integer DEFAULT_MDATASIZE = 0;
    public static final Integer DEFAULT_MHTTPCODE = 0;
    public static final Double DEFAULT_MNAMELOOKUPTIME = 0.0d;
    public static final Integer DEFAULT_MNETTYPE = 0;
    public static final String DEFAULT_MPATH = "";
    public static final Double DEFAULT_MPRETRANSFERTIME = 0.0d;
    public static final Long DEFAULT_MREDIRECTCOUNT = 0L;
    public static final Double DEFAULT_MREDIRECTTIME = 0.0d;
    public static final String DEFAULT_MSERVERIP = "";
    public static final Double DEFAULT_MSSLHANDSHAKETIME = 0.0d;
    public static final Double DEFAULT_MSTARTTRANSFERTIME = 0.0d;
    public static final Long DEFAULT_MTIME = 0L;
    public static final Double DEFAULT_MTOTALTIME = 0.0d;
    private static final long serialVersionUID = 0;
    /**
     * Public and final, so a record cannot change after construction; this is what lets hashCode
     * cache its result.
     */
    public final String mCarrier;
    public final Integer mCode;
    public final Double mConnectTime;
    public final Integer mDataSize;
    public final Integer mHttpCode;
    public final Double mNameLookUpTime;
    public final Integer mNetType;
    public final String mPath;
    public final Double mPreTransferTime;
    public final Long mRedirectCount;
    public final Double mRedirectTime;
    public final String mServerIp;
    public final Double mSslHandshakeTime;
    public final Double mStartTransferTime;
    public final Long mTime;
    public final Double mTotalTime;

    static {
        // LENGTH_DELIMITED is the encoding this message uses when it is nested as a field of
        // another message: its bytes are preceded by their length.
        ADAPTER = new ProtoAdapter<CurlNetworkInfo>(FieldEncoding.LENGTH_DELIMITED, CurlNetworkInfo.class) {
            @Override
            public final int encodedSize(CurlNetworkInfo curlNetworkInfo) {
                // The sum must match exactly the bytes encode writes, because the writer relies on
                // it for length prefixes; terms appear in reverse field order, but addition does
                // not care. Example: a non-null double costs a one-byte key plus eight fixed
                // bytes, so 9 bytes. Field 16 has key (16 << 3) | 0 = 128, which needs two varint
                // bytes, whereas fields 1 to 15 need one. A negative INT32 such as mCode = -1 is
                // sign-extended to ten varint bytes under protobuf rules.
                return (curlNetworkInfo.mHttpCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(16, curlNetworkInfo.mHttpCode) : 0) + (curlNetworkInfo.mCarrier != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, curlNetworkInfo.mCarrier) : 0) + (curlNetworkInfo.mCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, curlNetworkInfo.mCode) : 0) + (curlNetworkInfo.mDataSize != null ? ProtoAdapter.INT32.encodedSizeWithTag(13, curlNetworkInfo.mDataSize) : 0) + (curlNetworkInfo.mServerIp != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, curlNetworkInfo.mServerIp) : 0) + (curlNetworkInfo.mTotalTime != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(11, curlNetworkInfo.mTotalTime) : 0) + (curlNetworkInfo.mRedirectCount != null ? ProtoAdapter.INT64.encodedSizeWithTag(10, curlNetworkInfo.mRedirectCount) : 0) + (curlNetworkInfo.mRedirectTime != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(9, curlNetworkInfo.mRedirectTime) : 0) + (curlNetworkInfo.mStartTransferTime != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(8, curlNetworkInfo.mStartTransferTime) : 0) + (curlNetworkInfo.mPreTransferTime != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(7, curlNetworkInfo.mPreTransferTime) : 0) + (curlNetworkInfo.mSslHandshakeTime != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(6, curlNetworkInfo.mSslHandshakeTime) : 0) + (curlNetworkInfo.mConnectTime != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(5, curlNetworkInfo.mConnectTime) : 0) + (curlNetworkInfo.mNameLookUpTime != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(4, curlNetworkInfo.mNameLookUpTime) : 0) + (curlNetworkInfo.mNetType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, curlNetworkInfo.mNetType) : 0) + (curlNetworkInfo.mPath != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, curlNetworkInfo.mPath) : 0) + (curlNetworkInfo.mTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, curlNetworkInfo.mTime) : 0) + curlNetworkInfo.unknownFields().size();
            }

            @Override
            public final void encode(ProtoWriter protoWriter, CurlNetworkInfo curlNetworkInfo) throws IOException {
                // Fields are written in ascending field-number order, and any null field is
                // skipped entirely rather than written as a default value.
                if (curlNetworkInfo.mTime != null) {
                    ProtoAdapter.INT64.encodeWithTag(protoWriter, 1, curlNetworkInfo.mTime);
                }
                if (curlNetworkInfo.mPath != null) {
                    ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, curlNetworkInfo.mPath);
                }
                if (curlNetworkInfo.mNetType != null) {
                    ProtoAdapter.INT32.encodeWithTag(protoWriter, 3, curlNetworkInfo.mNetType);
                }
                if (curlNetworkInfo.mNameLookUpTime != null) {
                    ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 4, curlNetworkInfo.mNameLookUpTime);
                }
                if (curlNetworkInfo.mConnectTime != null) {
                    ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 5, curlNetworkInfo.mConnectTime);
                }
                if (curlNetworkInfo.mSslHandshakeTime != null) {
                    ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 6, curlNetworkInfo.mSslHandshakeTime);
                }
                if (curlNetworkInfo.mPreTransferTime != null) {
                    ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 7, curlNetworkInfo.mPreTransferTime);
                }
                if (curlNetworkInfo.mStartTransferTime != null) {
                    ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 8, curlNetworkInfo.mStartTransferTime);
                }
                if (curlNetworkInfo.mRedirectTime != null) {
                    ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 9, curlNetworkInfo.mRedirectTime);
                }
                if (curlNetworkInfo.mRedirectCount != null) {
                    ProtoAdapter.INT64.encodeWithTag(protoWriter, 10, curlNetworkInfo.mRedirectCount);
                }
                if (curlNetworkInfo.mTotalTime != null) {
                    ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 11, curlNetworkInfo.mTotalTime);
                }
                if (curlNetworkInfo.mServerIp != null) {
                    ProtoAdapter.STRING.encodeWithTag(protoWriter, 12, curlNetworkInfo.mServerIp);
                }
                if (curlNetworkInfo.mDataSize != null) {
                    ProtoAdapter.INT32.encodeWithTag(protoWriter, 13, curlNetworkInfo.mDataSize);
                }
                if (curlNetworkInfo.mCode != null) {
                    ProtoAdapter.INT32.encodeWithTag(protoWriter, 14, curlNetworkInfo.mCode);
                }
                if (curlNetworkInfo.mCarrier != null) {
                    ProtoAdapter.STRING.encodeWithTag(protoWriter, 15, curlNetworkInfo.mCarrier);
                }
                // Field 16 is written last among the known fields; adding a new field means
                // changing encodedSize, encode, decode, the constructors, equals, hashCode,
                // toString, newBuilder and the Builder together, or sizes and round trips will
                // disagree.
                if (curlNetworkInfo.mHttpCode != null) {
                    ProtoAdapter.INT32.encodeWithTag(protoWriter, 16, curlNetworkInfo.mHttpCode);
                }
                // Bytes from field numbers this class does not know are written back after all
                // known fields, so a record that was decoded and then re-encoded keeps data added
                // by a newer schema.
                protoWriter.writeBytes(curlNetworkInfo.unknownFields());
            }

            @Override
            public final CurlNetworkInfo decode(ProtoReader protoReader) throws IOException {
                // Values are gathered in a Builder because the record's fields are final and can
                // only be set all at once through the constructor.
                Builder builder = new Builder();
                // The token returned here must be passed to endMessage below; the reader uses it
                // to know where this message's bytes stop.
                long beginMessage = protoReader.beginMessage();
                while (true) {
                    int nextTag = protoReader.nextTag();
                    // A tag of -1 means the reader has reached the end of this message's bytes,
                    // not that the input is broken.
                    if (nextTag == -1) {
                        break;
                    }
                    // If the same field number appears more than once, each setter call overwrites
                    // the previous one, so the last value read wins.
                    switch (nextTag) {
                        case 1:
                            builder.mTime(ProtoAdapter.INT64.decode(protoReader));
                            break;
                        case 2:
                            builder.mPath(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 3:
                            builder.mNetType(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 4:
                            builder.mNameLookUpTime(ProtoAdapter.DOUBLE.decode(protoReader));
                            break;
                        case 5:
                            builder.mConnectTime(ProtoAdapter.DOUBLE.decode(protoReader));
                            break;
                        case 6:
                            builder.mSslHandshakeTime(ProtoAdapter.DOUBLE.decode(protoReader));
                            break;
                        case 7:
                            builder.mPreTransferTime(ProtoAdapter.DOUBLE.decode(protoReader));
                            break;
                        case 8:
                            builder.mStartTransferTime(ProtoAdapter.DOUBLE.decode(protoReader));
                            break;
                        case 9:
                            builder.mRedirectTime(ProtoAdapter.DOUBLE.decode(protoReader));
                            break;
                        case 10:
                            builder.mRedirectCount(ProtoAdapter.INT64.decode(protoReader));
                            break;
                        case 11:
                            builder.mTotalTime(ProtoAdapter.DOUBLE.decode(protoReader));
                            break;
                        case 12:
                            builder.mServerIp(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 13:
                            builder.mDataSize(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 14:
                            builder.mCode(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 15:
                            builder.mCarrier(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 16:
                            builder.mHttpCode(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        // A tag outside 1 to 16 is not dropped: its wire type is peeked, the raw
                        // value is read with the matching adapter, and it is stored with its tag
                        // so encode can write it out again unchanged.
                        default:
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                }
                // Called only after the loop has consumed every tag; it closes the region opened
                // by beginMessage.
                protoReader.endMessage(beginMessage);
                // No field is required, so an empty input builds a record with all sixteen fields
                // null and empty unknown fields.
                return builder.build();
            }

            @Override
            public final CurlNetworkInfo redact(CurlNetworkInfo curlNetworkInfo) {
                // Redaction here only removes the unknown bytes; all sixteen known fields are
                // copied through as they are.
                Builder newBuilder = curlNetworkInfo.newBuilder();
                newBuilder.clearUnknownFields();
                return newBuilder.build();
            }
        };
    }

    /**
     * Convenience form for code that builds a record by hand: it supplies ByteString.EMPTY so that
     * no unknown bytes are carried.
     */
    public CurlNetworkInfo(Long mTime, String mPath, Integer mNetType, Double mNameLookUpTime, Double mConnectTime, Double mSslHandshakeTime, Double mPreTransferTime, Double mStartTransferTime, Double mRedirectTime, Long mRedirectCount, Double mTotalTime, String mServerIp, Integer mDataSize, Integer mCode, String mCarrier, Integer mHttpCode) {
        this(mTime, mPath, mNetType, mNameLookUpTime, mConnectTime, mSslHandshakeTime, mPreTransferTime, mStartTransferTime, mRedirectTime, mRedirectCount, mTotalTime, mServerIp, mDataSize, mCode, mCarrier, mHttpCode, ByteString.EMPTY);
    }

    /**
     * The argument order follows field numbers 1 to 16 rather than the alphabetical order of the
     * field declarations, and any value may be null.
     */
    public CurlNetworkInfo(Long mTime, String mPath, Integer mNetType, Double mNameLookUpTime, Double mConnectTime, Double mSslHandshakeTime, Double mPreTransferTime, Double mStartTransferTime, Double mRedirectTime, Long mRedirectCount, Double mTotalTime, String mServerIp, Integer mDataSize, Integer mCode, String mCarrier, Integer mHttpCode, ByteString unknownFields) {
        // The superclass keeps the unknown bytes; they are returned by unknownFields() and used by
        // encode, equals and hashCode.
        super(unknownFields);
        this.mTime = mTime;
        this.mPath = mPath;
        this.mNetType = mNetType;
        this.mNameLookUpTime = mNameLookUpTime;
        this.mConnectTime = mConnectTime;
        this.mSslHandshakeTime = mSslHandshakeTime;
        this.mPreTransferTime = mPreTransferTime;
        this.mStartTransferTime = mStartTransferTime;
        this.mRedirectTime = mRedirectTime;
        this.mRedirectCount = mRedirectCount;
        this.mTotalTime = mTotalTime;
        this.mServerIp = mServerIp;
        this.mDataSize = mDataSize;
        this.mCode = mCode;
        this.mCarrier = mCarrier;
        this.mHttpCode = mHttpCode;
    }

    @Override
    public final boolean equals(Object obj) {
        // The identity check is a quick path; the real comparison below walks the unknown bytes
        // and then every field.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CurlNetworkInfo)) {
            return false;
        }
        CurlNetworkInfo curlNetworkInfo = (CurlNetworkInfo) obj;
        // The unknown fields take part in equality, so two records with identical known fields but
        // different unknown bytes are not equal. equals treats two nulls as equal.
        if (!unknownFields().equals(curlNetworkInfo.unknownFields()) || !equals(this.mTime, curlNetworkInfo.mTime) || !equals(this.mPath, curlNetworkInfo.mPath) || !equals(this.mNetType, curlNetworkInfo.mNetType) || !equals(this.mNameLookUpTime, curlNetworkInfo.mNameLookUpTime) || !equals(this.mConnectTime, curlNetworkInfo.mConnectTime) || !equals(this.mSslHandshakeTime, curlNetworkInfo.mSslHandshakeTime) || !equals(this.mPreTransferTime, curlNetworkInfo.mPreTransferTime) || !equals(this.mStartTransferTime, curlNetworkInfo.mStartTransferTime) || !equals(this.mRedirectTime, curlNetworkInfo.mRedirectTime) || !equals(this.mRedirectCount, curlNetworkInfo.mRedirectCount) || !equals(this.mTotalTime, curlNetworkInfo.mTotalTime) || !equals(this.mServerIp, curlNetworkInfo.mServerIp) || !equals(this.mDataSize, curlNetworkInfo.mDataSize) || !equals(this.mCode, curlNetworkInfo.mCode) || !equals(this.mCarrier, curlNetworkInfo.mCarrier) || !equals(this.mHttpCode, curlNetworkInfo.mHttpCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final Builder newBuilder() {
        // The returned Builder is a separate mutable object; changing it never affects this
        // record, whose fields are final.
        Builder builder = new Builder();
        builder.mTime = this.mTime;
        builder.mPath = this.mPath;
        builder.mNetType = this.mNetType;
        builder.mNameLookUpTime = this.mNameLookUpTime;
        builder.mConnectTime = this.mConnectTime;
        builder.mSslHandshakeTime = this.mSslHandshakeTime;
        builder.mPreTransferTime = this.mPreTransferTime;
        builder.mStartTransferTime = this.mStartTransferTime;
        builder.mRedirectTime = this.mRedirectTime;
        builder.mRedirectCount = this.mRedirectCount;
        builder.mTotalTime = this.mTotalTime;
        builder.mServerIp = this.mServerIp;
        builder.mDataSize = this.mDataSize;
        builder.mCode = this.mCode;
        builder.mCarrier = this.mCarrier;
        builder.mHttpCode = this.mHttpCode;
        // Unknown bytes are carried into the builder too, so newBuilder().build() produces a
        // record equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited field once computed
        int i = this.hashCode;
        // A computed result of exactly 0 looks the same as "not yet computed", so for such a
        // record the hash is recalculated on every call; the result is the same each time because
        // the fields never change.
        if (i != 0) {
            return i;
        }
        // The unknown bytes are hashed first so that the hash agrees with equals, which also
        // compares them.
        int result = unknownFields().hashCode();
        // Each step multiplies the running value by 37 before adding the next field, so field
        // order matters. Example: swapping values between mConnectTime and mNameLookUpTime changes
        // the hash even though the same numbers are present; a null field contributes 0.
        result = result * 37 + (this.mTime != null ? this.mTime.hashCode() : 0);
        result = result * 37 + (this.mPath != null ? this.mPath.hashCode() : 0);
        result = result * 37 + (this.mNetType != null ? this.mNetType.hashCode() : 0);
        result = result * 37 + (this.mNameLookUpTime != null ? this.mNameLookUpTime.hashCode() : 0);
        result = result * 37 + (this.mConnectTime != null ? this.mConnectTime.hashCode() : 0);
        // Doubles are hashed with Double.hashCode, which works from the bit pattern, so 0.0 and
        // -0.0 give different hashes.
        result = result * 37 + (this.mSslHandshakeTime != null ? this.mSslHandshakeTime.hashCode() : 0);
        result = result * 37 + (this.mPreTransferTime != null ? this.mPreTransferTime.hashCode() : 0);
        result = result * 37 + (this.mStartTransferTime != null ? this.mStartTransferTime.hashCode() : 0);
        result = result * 37 + (this.mRedirectTime != null ? this.mRedirectTime.hashCode() : 0);
        result = result * 37 + (this.mRedirectCount != null ? this.mRedirectCount.hashCode() : 0);
        result = result * 37 + (this.mTotalTime != null ? this.mTotalTime.hashCode() : 0);
        result = result * 37 + (this.mServerIp != null ? this.mServerIp.hashCode() : 0);
        result = result * 37 + (this.mDataSize != null ? this.mDataSize.hashCode() : 0);
        result = result * 37 + (this.mCode != null ? this.mCode.hashCode() : 0);
        result = result * 37 + (this.mCarrier != null ? this.mCarrier.hashCode() : 0);
        result = result * 37 + (this.mHttpCode != null ? this.mHttpCode.hashCode() : 0);
        // Storing into the inherited field is what lets later calls return early through the check
        // above.
        this.hashCode = result;
        return result;
    }

    @Override
    public final String toString() {
        // Only non-null fields are printed, each prefixed with ", "; string values such as mPath,
        // mServerIp and mCarrier are appended as they are, with no quoting or escaping.
        StringBuilder sb = new StringBuilder();
        if (this.mTime != null) {
            sb.append(", mTime=").append(this.mTime);
        }
        if (this.mPath != null) {
            sb.append(", mPath=").append(this.mPath);
        }
        if (this.mNetType != null) {
            sb.append(", mNetType=").append(this.mNetType);
        }
        if (this.mNameLookUpTime != null) {
            sb.append(", mNameLookUpTime=").append(this.mNameLookUpTime);
        }
        if (this.mConnectTime != null) {
            sb.append(", mConnectTime=").append(this.mConnectTime);
        }
        if (this.mSslHandshakeTime != null) {
            sb.append(", mSslHandshakeTime=").append(this.mSslHandshakeTime);
        }
        if (this.mPreTransferTime != null) {
            sb.append(", mPreTransferTime=").append(this.mPreTransferTime);
        }
        if (this.mStartTransferTime != null) {
            sb.append(", mStartTransferTime=").append(this.mStartTransferTime);
        }
        if (this.mRedirectTime != null) {
            sb.append(", mRedirectTime=").append(this.mRedirectTime);
        }
        if (this.mRedirectCount != null) {
            sb.append(", mRedirectCount=").append(this.mRedirectCount);
        }
        if (this.mTotalTime != null) {
            sb.append(", mTotalTime=").append(this.mTotalTime);
        }
        if (this.mServerIp != null) {
            sb.append(", mServerIp=").append(this.mServerIp);
        }
        if (this.mDataSize != null) {
            sb.append(", mDataSize=").append(this.mDataSize);
        }
        if (this.mCode != null) {
            sb.append(", mCode=").append(this.mCode);
        }
        if (this.mCarrier != null) {
            sb.append(", mCarrier=").append(this.mCarrier);
        }
        if (this.mHttpCode != null) {
            sb.append(", mHttpCode=").append(this.mHttpCode);
        }
        // Replacing characters 0 to 2 swaps the first ", " for the class name and opening brace.
        // Example: with only mCode = 5 set, ", mCode=5" becomes "CurlNetworkInfo{mCode=5" and then
        // gains the closing brace. With every field null the buffer is empty, the end index is
        // clamped to length 0, and the result is "CurlNetworkInfo{}".
        StringBuilder replace = sb.replace(0, 2, "CurlNetworkInfo{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * A mutable staging object for one record, used both by decode and by callers; it is not
     * synchronized, so one instance should be filled by one thread at a time.
     */
    public static final class Builder extends Message.Builder<CurlNetworkInfo, Builder> {
        /**
         * The fields are public, so they can be assigned directly as well as through the setters
         * below; either way nothing is checked until build().
         */
        public String mCarrier;
        public Integer mCode;
        public Double mConnectTime;
        public Integer mDataSize;
        public Integer mHttpCode;
        public Double mNameLookUpTime;
        public Integer mNetType;
        public String mPath;
        public Double mPreTransferTime;
        public Long mRedirectCount;
        public Double mRedirectTime;
        public String mServerIp;
        public Double mSslHandshakeTime;
        public Double mStartTransferTime;
        public Long mTime;
        public Double mTotalTime;

        /**
         * Each setter stores the value, null included, and returns this so calls can be chained;
         * setting null clears a value copied in by newBuilder.
         */
        public final Builder mCarrier(String mCarrier) {
            this.mCarrier = mCarrier;
            return this;
        }

        public final Builder mCode(Integer mCode) {
            this.mCode = mCode;
            return this;
        }

        public final Builder mConnectTime(Double mConnectTime) {
            this.mConnectTime = mConnectTime;
            return this;
        }

        public final Builder mDataSize(Integer mDataSize) {
            this.mDataSize = mDataSize;
            return this;
        }

        public final Builder mHttpCode(Integer mHttpCode) {
            this.mHttpCode = mHttpCode;
            return this;
        }

        public final Builder mNameLookUpTime(Double mNameLookUpTime) {
            this.mNameLookUpTime = mNameLookUpTime;
            return this;
        }

        public final Builder mNetType(Integer mNetType) {
            this.mNetType = mNetType;
            return this;
        }

        public final Builder mPath(String mPath) {
            this.mPath = mPath;
            return this;
        }

        public final Builder mPreTransferTime(Double mPreTransferTime) {
            this.mPreTransferTime = mPreTransferTime;
            return this;
        }

        public final Builder mRedirectCount(Long mRedirectCount) {
            this.mRedirectCount = mRedirectCount;
            return this;
        }

        public final Builder mRedirectTime(Double mRedirectTime) {
            this.mRedirectTime = mRedirectTime;
            return this;
        }

        public final Builder mServerIp(String mServerIp) {
            this.mServerIp = mServerIp;
            return this;
        }

        public final Builder mSslHandshakeTime(Double mSslHandshakeTime) {
            this.mSslHandshakeTime = mSslHandshakeTime;
            return this;
        }

        public final Builder mStartTransferTime(Double mStartTransferTime) {
            this.mStartTransferTime = mStartTransferTime;
            return this;
        }

        /**
         * Decode fills fields through setters like this one in whatever order tags arrive on the
         * wire, so no setter depends on another having been called first.
         */
        public final Builder mTime(Long mTime) {
            this.mTime = mTime;
            return this;
        }

        public final Builder mTotalTime(Double mTotalTime) {
            this.mTotalTime = mTotalTime;
            return this;
        }

        /**
         * The builder can be built more than once; each call makes a new record from the builder's
         * current values.
         */
        @Override
        public final CurlNetworkInfo build() {
            // buildUnknownFields collects the bytes gathered by addUnknownField or
            // addUnknownFields, so records built from decoded input keep the fields this class
            // does not recognise.
            return new CurlNetworkInfo(this.mTime, this.mPath, this.mNetType, this.mNameLookUpTime, this.mConnectTime, this.mSslHandshakeTime, this.mPreTransferTime, this.mStartTransferTime, this.mRedirectTime, this.mRedirectCount, this.mTotalTime, this.mServerIp, this.mDataSize, this.mCode, this.mCarrier, this.mHttpCode, buildUnknownFields());
        }
    }
}
