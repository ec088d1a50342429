/*
 * Holds one immutable record of eighteen optional values, under protobuf tags 1 to 18, and
 * converts it to and from the protobuf wire format with the Wire library. The static ADAPTER does
 * both directions. encodedSize and encode walk the fields in tag order and skip nulls, while
 * decode fills a Builder tag by tag and then calls build. A message is changed by calling
 * newBuilder, editing the copy and building a new message. Tags the decoder does not recognise are
 * kept as unknown fields and written back after the known ones, so a decode followed by an encode
 * carries them through.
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
 * Every value field is final and boxed, so null means "absent on the wire" and is distinct from
 * zero. A message with mTime set to 0 still encodes tag 1, while one with mTime null writes
 * nothing for it.
 */
public final class NetInterfaceInfo extends Message<NetInterfaceInfo, NetInterfaceInfo.Builder> {
    /**
     * The adapter is the single codec for this type. LENGTH_DELIMITED tells Wire to write a whole
     * NetInterfaceInfo as a length-prefixed blob when it is nested in another message. encodedSize
     * and encode must agree byte for byte, so any field added to one must be added to the other
     * with the same tag and scalar adapter.
     */
    public static final ProtoAdapter<NetInterfaceInfo> ADAPTER = new ProtoAdapter<NetInterfaceInfo>(FieldEncoding.LENGTH_DELIMITED,
            NetInterfaceInfo.class) {
        // Sums the tag-plus-value size of each non-null field and then adds the raw unknown-field
        // bytes. Wire uses this number for length prefixes, so it must match what encode writes
        // exactly.
        public int encodedSize(NetInterfaceInfo value) {
            int i;
            // i2 holds only the size of tag 18 and stays 0 when mCarrier is null. It is added to
            // the running total i in the return, so the result equals a plain running sum.
            int i2 = 0;
            // Each null field contributes nothing, just as encode writes nothing for it. An
            // all-null message with no unknown fields therefore has size 0.
            if (value.mTime != null) {
                i = ProtoAdapter.INT64.encodedSizeWithTag(1, value.mTime);
            } else {
                i = 0;
            }
            if (value.mProType != null) {
                i += ProtoAdapter.INT32.encodedSizeWithTag(2, value.mProType);
            }
            if (value.mHostName != null) {
                i += ProtoAdapter.STRING.encodedSizeWithTag(3, value.mHostName);
            }
            if (value.mPath != null) {
                i += ProtoAdapter.STRING.encodedSizeWithTag(4, value.mPath);
            }
            if (value.mRequestType != null) {
                i += ProtoAdapter.INT32.encodedSizeWithTag(5, value.mRequestType);
            }
            if (value.mNetType != null) {
                i += ProtoAdapter.INT32.encodedSizeWithTag(6, value.mNetType);
            }
            if (value.mTimeConsum != null) {
                i += ProtoAdapter.INT64.encodedSizeWithTag(7, value.mTimeConsum);
            }
            if (value.mStatusCode != null) {
                i += ProtoAdapter.INT32.encodedSizeWithTag(8, value.mStatusCode);
            }
            if (value.mProPath != null) {
                i += ProtoAdapter.STRING.encodedSizeWithTag(9, value.mProPath);
            }
            if (value.mReqDataSize != null) {
                i += ProtoAdapter.INT64.encodedSizeWithTag(10, value.mReqDataSize);
            }
            if (value.mResDataSize != null) {
                i += ProtoAdapter.INT64.encodedSizeWithTag(11, value.mResDataSize);
            }
            if (value.mErrorRequest != null) {
                i += ProtoAdapter.STRING.encodedSizeWithTag(12, value.mErrorRequest);
            }
            if (value.mErrorResponse != null) {
                i += ProtoAdapter.STRING.encodedSizeWithTag(13, value.mErrorResponse);
            }
            if (value.mDNSUse != null) {
                i += ProtoAdapter.INT32.encodedSizeWithTag(14, value.mDNSUse);
            }
            if (value.mInterfaceDNSUse != null) {
                i += ProtoAdapter.INT32.encodedSizeWithTag(15, value.mInterfaceDNSUse);
            }
            if (value.mDNSSuccess != null) {
                i += ProtoAdapter.INT32.encodedSizeWithTag(16, value.mDNSSuccess);
            }
            if (value.mServerIp != null) {
                i += ProtoAdapter.STRING.encodedSizeWithTag(17, value.mServerIp);
            }
            if (value.mCarrier != null) {
                // Unlike the earlier fields, this assigns rather than adds, because i2 has not
                // been used before this point.
                i2 = ProtoAdapter.STRING.encodedSizeWithTag(18, value.mCarrier);
            }
            // unknownFields().size() is the byte length of the preserved raw fields, which encode
            // copies out unchanged at the end.
            return (i2 + i) + value.unknownFields().size();
        }

        // Writes each non-null field in ascending tag order (1 to 18) using the scalar adapter
        // that matches its Java type: INT64 for Long, INT32 for Integer and STRING for String.
        // Integers go out as varints, so a negative INT32 value still takes the full ten-byte
        // varint width under protobuf rules.
        public void encode(ProtoWriter writer, NetInterfaceInfo value) throws IOException {
            if (value.mTime != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.mTime);
            }
            if (value.mProType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.mProType);
            }
            if (value.mHostName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mHostName);
            }
            if (value.mPath != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.mPath);
            }
            if (value.mRequestType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.mRequestType);
            }
            if (value.mNetType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.mNetType);
            }
            if (value.mTimeConsum != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 7, value.mTimeConsum);
            }
            if (value.mStatusCode != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.mStatusCode);
            }
            if (value.mProPath != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.mProPath);
            }
            if (value.mReqDataSize != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 10, value.mReqDataSize);
            }
            if (value.mResDataSize != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 11, value.mResDataSize);
            }
            if (value.mErrorRequest != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.mErrorRequest);
            }
            if (value.mErrorResponse != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.mErrorResponse);
            }
            if (value.mDNSUse != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.mDNSUse);
            }
            if (value.mInterfaceDNSUse != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 15, value.mInterfaceDNSUse);
            }
            if (value.mDNSSuccess != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 16, value.mDNSSuccess);
            }
            if (value.mServerIp != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 17, value.mServerIp);
            }
            if (value.mCarrier != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 18, value.mCarrier);
            }
            // Unknown fields go last as the exact bytes captured during decode, tags included.
            // Dropping this line would silently lose data from any newer peer that sends extra
            // tags.
            writer.writeBytes(value.unknownFields());
        }

        // Reads one message between beginMessage and endMessage, so a nested message stops at its
        // own length boundary. Each recognised tag is decoded with the same scalar adapter that
        // encode uses for it and stored in a fresh Builder.
        public NetInterfaceInfo decode(ProtoReader reader) throws IOException {
            NetInterfaceInfo.Builder builder = new NetInterfaceInfo.Builder();
            // The token returned here must be handed back to endMessage. It marks where this
            // message's bytes end inside the reader.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the current message's bytes are used up, which ends the
                // loop. If a tag appears twice, the later value overwrites the earlier one in the
                // builder.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding;
                // The case numbers must stay in step with the tags in encodedSize and encode. A
                // mismatch would swap values between fields after a round trip.
                switch (tag) {
                    case 1:
                        builder.mTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.mProType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.mHostName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.mPath(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.mRequestType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.mNetType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.mTimeConsum(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 8:
                        builder.mStatusCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        builder.mProPath(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.mReqDataSize(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 11:
                        builder.mResDataSize(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 12:
                        builder.mErrorRequest(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.mErrorResponse(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.mDNSUse(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 15:
                        builder.mInterfaceDNSUse(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 16:
                        builder.mDNSSuccess(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 17:
                        builder.mServerIp(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 18:
                        builder.mCarrier(ProtoAdapter.STRING.decode(reader));
                        break;
                    // For an unrecognised tag, peekFieldEncoding reports the wire type, and that
                    // encoding's raw adapter reads the value without interpreting it.
                    // addUnknownField then keeps it, tagged, for re-encoding.
                    default:
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closing the message before build() makes the reader check that exactly this
            // message's bytes were consumed.
            reader.endMessage(token);
            // build() also folds the collected unknown fields into the new message, so the decoded
            // result carries everything that was read.
            return builder.build();
        }

        // Returns a copy with every declared field intact and only the unknown fields removed,
        // since no field here is marked for removal. Calling it on a message without unknown
        // fields yields an equal message.
        public NetInterfaceInfo redact(NetInterfaceInfo value) {
            NetInterfaceInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    };
    /**
     * DEFAULT_ constants exist for each field. The numeric ones hold zero, and none are read by
     * the adapter, the constructors or the Builder shown here, so a null field stays null rather
     * than being replaced by its default.
     */
    public static final String DEFAULT_MCARRIER = "";
    public static final Long DEFAULT_MTIME = Long.valueOf(0);
    public static final Integer DEFAULT_MPROTYPE = Integer.valueOf(0);
    public static final String DEFAULT_MHOSTNAME = "";
    public static final String DEFAULT_MPATH = "";
    public static final Integer DEFAULT_MREQUESTTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_MNETTYPE = Integer.valueOf(0);
    public static final Long DEFAULT_MTIMECONSUM = Long.valueOf(0);
    public static final Integer DEFAULT_MSTATUSCODE = Integer.valueOf(0);
    public static final String DEFAULT_MPROPATH = "";
    public static final Long DEFAULT_MREQDATASIZE = Long.valueOf(0);
    public static final Long DEFAULT_MRESDATASIZE = Long.valueOf(0);
    public static final String DEFAULT_MERRORREQUEST = "";
    public static final String DEFAULT_MERRORRESPONSE = "";
    public static final Integer DEFAULT_MDNSUSE = Integer.valueOf(0);
    public static final Integer DEFAULT_MINTERFACEDNSUSE = Integer.valueOf(0);
    public static final Integer DEFAULT_MDNSSUCCESS = Integer.valueOf(0);
    public static final String DEFAULT_MSERVERIP = "";
    /**
     * The message type is serialisable through its Message base, and this fixes the stream
     * identifier.
     */
    private static final long serialVersionUID = 0;
    /**
     * mCarrier is declared first but carries tag 18. Wire order comes from the tags used in the
     * adapter, not from the order of these declarations.
     */
    public final String mCarrier;
    public final Long mTime;
    public final Integer mProType;
    public final String mHostName;
    public final String mPath;
    public final Integer mRequestType;
    public final Integer mNetType;
    public final Long mTimeConsum;
    public final Integer mStatusCode;
    public final String mProPath;
    public final Long mReqDataSize;
    public final Long mResDataSize;
    public final String mErrorRequest;
    public final String mErrorResponse;
    public final Integer mDNSUse;
    public final Integer mInterfaceDNSUse;
    public final Integer mDNSSuccess;
    public final String mServerIp;

    /**
     * Convenience form for building a message by hand. It passes ByteString.EMPTY as the unknown
     * fields, so such a message encodes only its eighteen known fields.
     */
    public NetInterfaceInfo(Long mTime, Integer mProType, String mHostName, String mPath, Integer mRequestType, Integer mNetType, Long mTimeConsum, Integer mStatusCode, String mProPath, Long mReqDataSize, Long mResDataSize, String mErrorRequest, String mErrorResponse, Integer mDNSUse, Integer mInterfaceDNSUse, Integer mDNSSuccess, String mServerIp, String mCarrier) {
        this(mTime, mProType, mHostName, mPath, mRequestType, mNetType, mTimeConsum, mStatusCode, mProPath, mReqDataSize, mResDataSize, mErrorRequest, mErrorResponse, mDNSUse, mInterfaceDNSUse, mDNSSuccess, mServerIp, mCarrier, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). Arguments are stored as given with no null checks
     * or range checks, so any combination of absent fields is allowed.
     */
    public NetInterfaceInfo(Long mTime, Integer mProType, String mHostName, String mPath, Integer mRequestType, Integer mNetType, Long mTimeConsum, Integer mStatusCode, String mProPath, Long mReqDataSize, Long mResDataSize, String mErrorRequest, String mErrorResponse, Integer mDNSUse, Integer mInterfaceDNSUse, Integer mDNSSuccess, String mServerIp, String mCarrier, ByteString unknownFields) {
        // The base class keeps the unknown-field bytes. unknownFields(), equals, hashCode and
        // encode all read them back from there.
        super(unknownFields);
        this.mTime = mTime;
        this.mProType = mProType;
        this.mHostName = mHostName;
        this.mPath = mPath;
        this.mRequestType = mRequestType;
        this.mNetType = mNetType;
        this.mTimeConsum = mTimeConsum;
        this.mStatusCode = mStatusCode;
        this.mProPath = mProPath;
        this.mReqDataSize = mReqDataSize;
        this.mResDataSize = mResDataSize;
        this.mErrorRequest = mErrorRequest;
        this.mErrorResponse = mErrorResponse;
        this.mDNSUse = mDNSUse;
        this.mInterfaceDNSUse = mInterfaceDNSUse;
        this.mDNSSuccess = mDNSSuccess;
        this.mServerIp = mServerIp;
        this.mCarrier = mCarrier;
    }

    /**
     * Copies every field and the unknown-field bytes into a new Builder. Changing the builder
     * never touches this message, and build() on the untouched builder gives an equal message.
     */
    public NetInterfaceInfo.Builder newBuilder() {
        NetInterfaceInfo.Builder builder = new NetInterfaceInfo.Builder();
        builder.mTime = this.mTime;
        builder.mProType = this.mProType;
        builder.mHostName = this.mHostName;
        builder.mPath = this.mPath;
        builder.mRequestType = this.mRequestType;
        builder.mNetType = this.mNetType;
        builder.mTimeConsum = this.mTimeConsum;
        builder.mStatusCode = this.mStatusCode;
        builder.mProPath = this.mProPath;
        builder.mReqDataSize = this.mReqDataSize;
        builder.mResDataSize = this.mResDataSize;
        builder.mErrorRequest = this.mErrorRequest;
        builder.mErrorResponse = this.mErrorResponse;
        builder.mDNSUse = this.mDNSUse;
        builder.mInterfaceDNSUse = this.mInterfaceDNSUse;
        builder.mDNSSuccess = this.mDNSSuccess;
        builder.mServerIp = this.mServerIp;
        builder.mCarrier = this.mCarrier;
        // Without this line, a message decoded with extra tags would lose them after a newBuilder
        // and build round trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if their unknown-field bytes match and all eighteen fields match
     * pairwise. A null field equals only a null field, so 0 and absent are treated as different
     * values.
     */
    public boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof NetInterfaceInfo)) {
            return false;
        }
        NetInterfaceInfo o = (NetInterfaceInfo) other;
        // The unknown fields are compared first, and && stops at the first mismatch, so later
        // fields are not compared once one differs.
        if (!(unknownFields().equals(o.unknownFields()) && equals(this.mTime, o.mTime) && equals(this.mProType, o.mProType) && equals(this.mHostName, o.mHostName) && equals(this.mPath, o.mPath) && equals(this.mRequestType, o.mRequestType) && equals(this.mNetType, o.mNetType) && equals(this.mTimeConsum, o.mTimeConsum) && equals(this.mStatusCode, o.mStatusCode) && equals(this.mProPath, o.mProPath) && equals(this.mReqDataSize, o.mReqDataSize) && equals(this.mResDataSize, o.mResDataSize) && equals(this.mErrorRequest, o.mErrorRequest) && equals(this.mErrorResponse, o.mErrorResponse) && equals(this.mDNSUse, o.mDNSUse) && equals(this.mInterfaceDNSUse, o.mInterfaceDNSUse) && equals(this.mDNSSuccess, o.mDNSSuccess) && equals(this.mServerIp, o.mServerIp) && equals(this.mCarrier, o.mCarrier))) {
            z = false;
        }
        return z;
    }

    /**
     * Uses the usual multiply-by-37 chain over the unknown fields and then each field in tag
     * order, with 0 for a null field. The result is stored in the base class's hashCode cache.
     */
    public int hashCode() {
        // A cached value of 0 means "not yet computed". A message whose real hash happens to be 0
        // is therefore recomputed on every call, which is harmless because the fields are final.
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // The unknown fields seed the chain, so two messages that differ only in preserved raw
        // bytes usually hash differently, which matches equals.
        hash = unknownFields().hashCode();
        int hashCode = this.mTime != null ? this.mTime.hashCode() : 0;
        // Each step is hash * 37 + fieldHash. For example, a running hash of 2 followed by mTime =
        // 5L gives 2 * 37 + 5 = 79, since Long.hashCode of 5 is 5. Overflow simply wraps in int
        // arithmetic.
        hash = (hash * 37) + hashCode;
        hash = (hash * 37) + (this.mProType != null ? this.mProType.hashCode() : 0);
        hash = (hash * 37) + (this.mHostName != null ? this.mHostName.hashCode() : 0);
        hash = (hash * 37) + (this.mPath != null ? this.mPath.hashCode() : 0);
        hash = (hash * 37) + (this.mRequestType != null ? this.mRequestType.hashCode() : 0);
        hash = (hash * 37) + (this.mNetType != null ? this.mNetType.hashCode() : 0);
        hash = (hash * 37) + (this.mTimeConsum != null ? this.mTimeConsum.hashCode() : 0);
        hash = (hash * 37) + (this.mStatusCode != null ? this.mStatusCode.hashCode() : 0);
        hash = (hash * 37) + (this.mProPath != null ? this.mProPath.hashCode() : 0);
        hash = (hash * 37) + (this.mReqDataSize != null ? this.mReqDataSize.hashCode() : 0);
        hash = (hash * 37) + (this.mResDataSize != null ? this.mResDataSize.hashCode() : 0);
        hash = (hash * 37) + (this.mErrorRequest != null ? this.mErrorRequest.hashCode() : 0);
        hash = (hash * 37) + (this.mErrorResponse != null ? this.mErrorResponse.hashCode() : 0);
        hash = (hash * 37) + (this.mDNSUse != null ? this.mDNSUse.hashCode() : 0);
        hash = (hash * 37) + (this.mInterfaceDNSUse != null ? this.mInterfaceDNSUse.hashCode() : 0);
        hash = (hash * 37) + (this.mDNSSuccess != null ? this.mDNSSuccess.hashCode() : 0);
        hash = (hash * 37) + (this.mServerIp != null ? this.mServerIp.hashCode() : 0);
        // The reused local hashCode variable now holds mCarrier's hash, the last link in the
        // chain.
        if (this.mCarrier != null) {
            hashCode = this.mCarrier.hashCode();
        } else {
            hashCode = 0;
        }
        hash = hashCode + (hash * 37);
        // The cache write happens without locking. Concurrent callers at worst compute the same
        // value twice, because the inputs are final.
        this.hashCode = hash;
        return hash;
    }

    /**
     * Lists only the non-null fields, in tag order, each prefixed with ", ". Absent fields do not
     * appear at all, and zero-valued ones do.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.mTime != null) {
            builder.append(", mTime=").append(this.mTime);
        }
        if (this.mProType != null) {
            builder.append(", mProType=").append(this.mProType);
        }
        if (this.mHostName != null) {
            builder.append(", mHostName=").append(this.mHostName);
        }
        if (this.mPath != null) {
            builder.append(", mPath=").append(this.mPath);
        }
        if (this.mRequestType != null) {
            builder.append(", mRequestType=").append(this.mRequestType);
        }
        if (this.mNetType != null) {
            builder.append(", mNetType=").append(this.mNetType);
        }
        if (this.mTimeConsum != null) {
            builder.append(", mTimeConsum=").append(this.mTimeConsum);
        }
        if (this.mStatusCode != null) {
            builder.append(", mStatusCode=").append(this.mStatusCode);
        }
        if (this.mProPath != null) {
            builder.append(", mProPath=").append(this.mProPath);
        }
        if (this.mReqDataSize != null) {
            builder.append(", mReqDataSize=").append(this.mReqDataSize);
        }
        if (this.mResDataSize != null) {
            builder.append(", mResDataSize=").append(this.mResDataSize);
        }
        if (this.mErrorRequest != null) {
            builder.append(", mErrorRequest=").append(this.mErrorRequest);
        }
        if (this.mErrorResponse != null) {
            builder.append(", mErrorResponse=").append(this.mErrorResponse);
        }
        if (this.mDNSUse != null) {
            builder.append(", mDNSUse=").append(this.mDNSUse);
        }
        if (this.mInterfaceDNSUse != null) {
            builder.append(", mInterfaceDNSUse=").append(this.mInterfaceDNSUse);
        }
        if (this.mDNSSuccess != null) {
            builder.append(", mDNSSuccess=").append(this.mDNSSuccess);
        }
        if (this.mServerIp != null) {
            builder.append(", mServerIp=").append(this.mServerIp);
        }
        if (this.mCarrier != null) {
            builder.append(", mCarrier=").append(this.mCarrier);
        }
        // replace(0, 2, ...) swaps the first ", " for the type name and brace. With mTime = 5 and
        // mPath = "a", ", mTime=5, mPath=a" becomes "NetInterfaceInfo{mTime=5, mPath=a}". If every
        // field is null the buffer is empty, StringBuilder.replace clamps the end index, and the
        // result is "NetInterfaceInfo{}".
        return builder.replace(0, 2, "NetInterfaceInfo{").append('}').toString();
    }

    /**
     * Mutable staging area used by decode, newBuilder and callers. Its public fields mirror the
     * message's and may be set directly or through the chaining setters, and build() takes a
     * snapshot of them.
     */
    public static final class Builder extends Message.Builder<NetInterfaceInfo, Builder> {
        /**
         * All builder fields start as null, so a field that is never set ends up absent on the
         * wire.
         */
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
         * Each setter stores its argument unchecked and returns this, so calls can be chained.
         * Passing null clears the field, which leaves it out of the encoding.
         */
        public final Builder mTime(Long mTime) {
            this.mTime = mTime;
            return this;
        }

        public final Builder mProType(Integer mProType) {
            this.mProType = mProType;
            return this;
        }

        public final Builder mHostName(String mHostName) {
            this.mHostName = mHostName;
            return this;
        }

        public final Builder mPath(String mPath) {
            this.mPath = mPath;
            return this;
        }

        public final Builder mRequestType(Integer mRequestType) {
            this.mRequestType = mRequestType;
            return this;
        }

        public final Builder mNetType(Integer mNetType) {
            this.mNetType = mNetType;
            return this;
        }

        public final Builder mTimeConsum(Long mTimeConsum) {
            this.mTimeConsum = mTimeConsum;
            return this;
        }

        public final Builder mStatusCode(Integer mStatusCode) {
            this.mStatusCode = mStatusCode;
            return this;
        }

        public final Builder mProPath(String mProPath) {
            this.mProPath = mProPath;
            return this;
        }

        public final Builder mReqDataSize(Long mReqDataSize) {
            this.mReqDataSize = mReqDataSize;
            return this;
        }

        public final Builder mResDataSize(Long mResDataSize) {
            this.mResDataSize = mResDataSize;
            return this;
        }

        public final Builder mErrorRequest(String mErrorRequest) {
            this.mErrorRequest = mErrorRequest;
            return this;
        }

        public final Builder mErrorResponse(String mErrorResponse) {
            this.mErrorResponse = mErrorResponse;
            return this;
        }

        public final Builder mDNSUse(Integer mDNSUse) {
            this.mDNSUse = mDNSUse;
            return this;
        }

        public final Builder mInterfaceDNSUse(Integer mInterfaceDNSUse) {
            this.mInterfaceDNSUse = mInterfaceDNSUse;
            return this;
        }

        public final Builder mDNSSuccess(Integer mDNSSuccess) {
            this.mDNSSuccess = mDNSSuccess;
            return this;
        }

        public final Builder mServerIp(String mServerIp) {
            this.mServerIp = mServerIp;
            return this;
        }

        public final Builder mCarrier(String mCarrier) {
            this.mCarrier = mCarrier;
            return this;
        }

        /**
         * Passes the current field values and the accumulated unknown fields to the full
         * constructor. Nothing is required, so an empty builder builds a valid message, and the
         * builder can be reused or changed after build without affecting the result.
         */
        public final NetInterfaceInfo build() {
            return new NetInterfaceInfo(this.mTime, this.mProType, this.mHostName, this.mPath, this.mRequestType, this.mNetType, this.mTimeConsum, this.mStatusCode, this.mProPath, this.mReqDataSize, this.mResDataSize, this.mErrorRequest, this.mErrorResponse, this.mDNSUse, this.mInterfaceDNSUse, this.mDNSSuccess, this.mServerIp, this.mCarrier, buildUnknownFields());
        }
    }
}
