/*
 * Holds one error record from an H5 page (status, error code, description, URL, network type,
 * carrier and a 64-bit time) as an immutable Wire message, and converts it to and from protobuf
 * bytes. ADAPTER is the codec: encodedSize and encode emit each non-null field under field numbers
 * 1 to 7, and decode reads tags back into a Builder before calling build. newBuilder copies an
 * instance into a mutable Builder so a changed copy can be built, and redact uses that path to
 * drop unknown fields. Tags the decoder does not recognise travel with the message as raw bytes
 * and are written out again by encode.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * H5运行出错日志信息
 */

public final class H5ErrorInfo extends Message<H5ErrorInfo, H5ErrorInfo.Builder> {
    /**
     * Length-delimited codec: when this message is nested, the writer puts the value of
     * encodedSize in front of the bytes encode produces, so the two methods must agree field by
     * field.
     */
    public static final ProtoAdapter<H5ErrorInfo> ADAPTER = new ProtoAdapter<H5ErrorInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            H5ErrorInfo.class) {
        @Override
        public int encodedSize(H5ErrorInfo value) {
            // Each present field costs its key plus its value. For example, mStatus = 1 under
            // field 1 takes one key byte and one varint byte, 2 bytes in all, while a negative
            // INT32 is sign-extended to a 10-byte varint. Null fields add nothing, and the
            // retained unknown bytes are counted as they are.
            return (value.mStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.mStatus) : 0)
                    + (value.mErrorCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.mErrorCode) : 0)
                    + (value.mErrorDesc != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.mErrorDesc) : 0)
                    + (value.mErrorUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.mErrorUrl) : 0)
                    + (value.mNetType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.mNetType) : 0)
                    + (value.mCarrier != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.mCarrier) : 0)
                    + (value.mTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(7, value.mTime) : 0)
                    + value.unknownFields()
                    .size();
        }

        // Writes fields in ascending number order and skips nulls, so a null field and an absent
        // field look the same on the wire.
        @Override
        public void encode(ProtoWriter writer, H5ErrorInfo value) throws IOException {
            if (value.mStatus != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.mStatus);
            }
            if (value.mErrorCode != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.mErrorCode);
            }
            if (value.mErrorDesc != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mErrorDesc);
            }
            if (value.mErrorUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.mErrorUrl);
            }
            if (value.mNetType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.mNetType);
            }
            if (value.mCarrier != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.mCarrier);
            }
            if (value.mTime != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 7, value.mTime);
            }
            // Unknown fields captured by decode are appended after the known ones, so a
            // decode-then-encode round trip keeps tags this class does not define.
            writer.writeBytes(value.unknownFields());
        }

        // Reads until nextTag returns -1 at the end of the current message. A repeated tag calls
        // the same setter again, so the last value read wins.
        @Override
        public H5ErrorInfo decode(ProtoReader reader) throws IOException {
            H5ErrorInfo.Builder builder = new H5ErrorInfo.Builder();
            // The token from beginMessage must be handed to endMessage so the reader closes
            // exactly this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.mStatus(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.mErrorCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.mErrorDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.mErrorUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.mNetType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.mCarrier(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.mTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // stored on the builder instead of being skipped, so encode can write it
                        // back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter()
                                .decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        // Keeps all seven declared fields and clears only the unknown fields.
        @Override
        public H5ErrorInfo redact(H5ErrorInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    };
    /**
     * Neither decode nor build applies these defaults; a field missing from the input stays null
     * in the built message.
     */
    public static final Integer DEFAULT_MSTATUS = 0;
    public static final Integer DEFAULT_MERRORCODE = 0;
    public static final String DEFAULT_MERRORDESC = "";
    public static final String DEFAULT_MERRORURL = "";
    public static final Integer DEFAULT_MNETTYPE = 0;
    public static final String DEFAULT_MCARRIER = "";
    public static final Long DEFAULT_MTIME = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * 状态
     */
    public final Integer mStatus;
    /**
     * 错误码
     */
    public final Integer mErrorCode;
    /**
     * 错误描述
     */
    public final String mErrorDesc;
    /**
     * 错误url
     */
    public final String mErrorUrl;
    /**
     * 网络类型
     */
    public final Integer mNetType;
    /**
     * 运营商
     */
    public final String mCarrier;
    /**
     * 时间
     */
    public final Long mTime;

    /**
     * Convenience constructor for a message with no unknown fields, passing ByteString.EMPTY.
     */
    public H5ErrorInfo(Integer mStatus, Integer mErrorCode, String mErrorDesc, String mErrorUrl, Integer mNetType,
            String mCarrier, Long mTime) {
        this(mStatus, mErrorCode, mErrorDesc, mErrorUrl, mNetType, mCarrier, mTime, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given with no null checks, so any field may be null to mean absent.
     */
    public H5ErrorInfo(Integer mStatus, Integer mErrorCode, String mErrorDesc, String mErrorUrl, Integer mNetType,
            String mCarrier, Long mTime, ByteString unknownFields) {
        super(unknownFields);
        this.mStatus = mStatus;
        this.mErrorCode = mErrorCode;
        this.mErrorDesc = mErrorDesc;
        this.mErrorUrl = mErrorUrl;
        this.mNetType = mNetType;
        this.mCarrier = mCarrier;
        this.mTime = mTime;
    }

    /**
     * Copies the fields and unknown bytes into a fresh Builder; edits to the builder cannot reach
     * this instance, whose fields are final.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mStatus = mStatus;
        builder.mErrorCode = mErrorCode;
        builder.mErrorDesc = mErrorDesc;
        builder.mErrorUrl = mErrorUrl;
        builder.mNetType = mNetType;
        builder.mCarrier = mCarrier;
        builder.mTime = mTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof H5ErrorInfo)) {
            return false;
        }
        H5ErrorInfo o = (H5ErrorInfo) other;
        // Unknown fields are compared first, so two messages with the same seven values but
        // different retained unknown bytes are not equal.
        return equals(unknownFields(), o.unknownFields())
                && equals(mStatus, o.mStatus)
                && equals(mErrorCode, o.mErrorCode)
                && equals(mErrorDesc, o.mErrorDesc)
                && equals(mErrorUrl, o.mErrorUrl)
                && equals(mNetType, o.mNetType)
                && equals(mCarrier, o.mCarrier)
                && equals(mTime, o.mTime);
    }

    /**
     * Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a
     * message whose hash really is 0 is recomputed on every call. The hash starts from the unknown
     * fields, then folds in each field in declaration order with multiplier 37, counting null as
     * 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (mStatus != null ? mStatus.hashCode() : 0);
            result = result * 37 + (mErrorCode != null ? mErrorCode.hashCode() : 0);
            result = result * 37 + (mErrorDesc != null ? mErrorDesc.hashCode() : 0);
            result = result * 37 + (mErrorUrl != null ? mErrorUrl.hashCode() : 0);
            result = result * 37 + (mNetType != null ? mNetType.hashCode() : 0);
            result = result * 37 + (mCarrier != null ? mCarrier.hashCode() : 0);
            result = result * 37 + (mTime != null ? mTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only the non-null fields, each one prefixed by ", ".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (mStatus != null) {
            builder.append(", mStatus=")
                    .append(mStatus);
        }
        if (mErrorCode != null) {
            builder.append(", mErrorCode=")
                    .append(mErrorCode);
        }
        if (mErrorDesc != null) {
            builder.append(", mErrorDesc=")
                    .append(mErrorDesc);
        }
        if (mErrorUrl != null) {
            builder.append(", mErrorUrl=")
                    .append(mErrorUrl);
        }
        if (mNetType != null) {
            builder.append(", mNetType=")
                    .append(mNetType);
        }
        if (mCarrier != null) {
            builder.append(", mCarrier=")
                    .append(mCarrier);
        }
        if (mTime != null) {
            builder.append(", mTime=")
                    .append(mTime);
        }
        // Replacing the first two characters turns the leading ", " into the opening brace text.
        // For example, ", mStatus=1" becomes "H5ErrorInfo{mStatus=1}". With every field null the
        // buffer is empty, replace clamps its end, and the result is "H5ErrorInfo{}".
        return builder.replace(0, 2, "H5ErrorInfo{")
                .append('}')
                .toString();
    }

    /**
     * Mutable counterpart filled by decode and newBuilder; its fields are public and each setter
     * returns this for chaining.
     */
    public static final class Builder extends Message.Builder<H5ErrorInfo, Builder> {
        public Integer mStatus;
        public Integer mErrorCode;
        public String mErrorDesc;
        public String mErrorUrl;
        public Integer mNetType;
        public String mCarrier;
        public Long mTime;

        /**
         * 状态
         */
        public Builder mStatus(Integer mStatus) {
            this.mStatus = mStatus;
            return this;
        }

        /**
         * 错误码
         */
        public Builder mErrorCode(Integer mErrorCode) {
            this.mErrorCode = mErrorCode;
            return this;
        }

        /**
         * 错误描述
         */
        public Builder mErrorDesc(String mErrorDesc) {
            this.mErrorDesc = mErrorDesc;
            return this;
        }

        /**
         * 错误url
         */
        public Builder mErrorUrl(String mErrorUrl) {
            this.mErrorUrl = mErrorUrl;
            return this;
        }

        /**
         * 网络类型
         */
        public Builder mNetType(Integer mNetType) {
            this.mNetType = mNetType;
            return this;
        }

        /**
         * 运营商
         */
        public Builder mCarrier(String mCarrier) {
            this.mCarrier = mCarrier;
            return this;
        }

        /**
         * 时间
         */
        public Builder mTime(Long mTime) {
            this.mTime = mTime;
            return this;
        }

        /**
         * Builds without validation: unset fields stay null, and the unknown fields gathered
         * through addUnknownField become the message's unknown bytes.
         */
        @Override
        public H5ErrorInfo build() {
            return new H5ErrorInfo(mStatus,
                    mErrorCode,
                    mErrorDesc,
                    mErrorUrl,
                    mNetType,
                    mCarrier,
                    mTime,
                    buildUnknownFields());
        }
    }
}
