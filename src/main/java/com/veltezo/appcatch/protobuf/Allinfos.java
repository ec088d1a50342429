/*
 * Defines a protobuf message that bundles one device record, one location record and six repeated
 * lists of records, together with the Wire codec that sizes, writes, reads and redacts it. Data
 * enters through the Builder, either filled by hand or by ADAPTER.decode, which collects fields
 * tag by tag and then calls build to produce an Allinfos with final fields. Field tags 1 to 8 tie
 * together encodedSize, encode and decode. Unknown tags are kept through a decode and encode round
 * trip, while redact drops them.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class Allinfos extends Message<Allinfos, Allinfos.Builder> {

    /**
     * ADAPTER is the codec used for this type; LENGTH_DELIMITED means that when an Allinfos is
     * nested in another message it is written as a length-prefixed field. The tag numbers below
     * must stay the same in all three of encodedSize, encode and decode, or values are read back
     * into the wrong field.
     */
    public static final ProtoAdapter<Allinfos> ADAPTER = new ProtoAdapter<Allinfos>(FieldEncoding.LENGTH_DELIMITED, Allinfos.class) {
        @Override
        public int encodedSize(Allinfos value) {
            // The size is the sum of each field's tagged size. A null singular field counts 0,
            // matching encode, which skips it. A repeated adapter adds one tagged record per
            // element, so an empty list adds 0. The raw unknown bytes are added last. The result
            // must match what encode writes byte for byte, because the length prefix for a nested
            // message is taken from it.
            return (value.mDeviceInfo != null ? DeviceInfo.ADAPTER.encodedSizeWithTag(1, value.mDeviceInfo) : 0) +
                    (value.mLocationInfo != null ? LocationInfo.ADAPTER.encodedSizeWithTag(2, value.mLocationInfo) : 0) +
                    CrashInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.mCrashInfo) +
                    NetInterfaceInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.mNetInterfaceInfo) +
                    PageTimeInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.mPageTimeInfo) +
                    CurlNetworkInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.mCurlNetworkInfo) +
                    H5ErrorInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.mH5ErrorInfo) +
                    EventInfo.ADAPTER.asRepeated().encodedSizeWithTag(8, value.mEventInfo) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Allinfos value) throws IOException {
            // Fields are written in tag order, and each list element becomes its own tagged
            // record. For example, two crash entries produce two separate tag-3 records rather
            // than one packed block.
            if (value.mDeviceInfo != null)
                DeviceInfo.ADAPTER.encodeWithTag(writer, 1, value.mDeviceInfo);
            if (value.mLocationInfo != null)
                LocationInfo.ADAPTER.encodeWithTag(writer, 2, value.mLocationInfo);
            if (value.mCrashInfo != null)
                CrashInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.mCrashInfo);
            if (value.mNetInterfaceInfo != null)
                NetInterfaceInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.mNetInterfaceInfo);
            if (value.mPageTimeInfo != null)
                PageTimeInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.mPageTimeInfo);
            if (value.mCurlNetworkInfo != null)
                CurlNetworkInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.mCurlNetworkInfo);
            if (value.mH5ErrorInfo != null)
                H5ErrorInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.mH5ErrorInfo);
            if (value.mEventInfo != null)
                EventInfo.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.mEventInfo);
            // Unknown bytes kept from decode are appended unchanged, so fields this class has no
            // tag for survive a decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Allinfos decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed to endMessage after the loop so the reader can
            // close this message's bounds. nextTag returns -1 once those bounds are reached, which
            // ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A singular tag seen twice overwrites the earlier value, so if tag 1 appears
                    // twice the second DeviceInfo wins. List tags append instead, so three tag-3
                    // records give an mCrashInfo of size three in wire order.
                    case 1: builder.mDeviceInfo(DeviceInfo.ADAPTER.decode(reader)); break;
                    case 2: builder.mLocationInfo(LocationInfo.ADAPTER.decode(reader)); break;
                    case 3: builder.mCrashInfo.add(CrashInfo.ADAPTER.decode(reader)); break;
                    case 4: builder.mNetInterfaceInfo.add(NetInterfaceInfo.ADAPTER.decode(reader)); break;
                    case 5: builder.mPageTimeInfo.add(PageTimeInfo.ADAPTER.decode(reader)); break;
                    case 6: builder.mCurlNetworkInfo.add(CurlNetworkInfo.ADAPTER.decode(reader)); break;
                    case 7: builder.mH5ErrorInfo.add(H5ErrorInfo.ADAPTER.decode(reader)); break;
                    case 8: builder.mEventInfo.add(EventInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // For an unrecognised tag, the wire type is peeked so that the matching
                        // raw adapter consumes exactly that value. The value is then stored on the
                        // builder so encode can emit it again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Allinfos redact(Allinfos value) {
            // Redaction edits a builder taken from the message, leaving the input message as it
            // was. Each present nested message and each list element goes through its own
            // adapter's redact.
            Builder builder = value.newBuilder();
            if (builder.mDeviceInfo != null) builder.mDeviceInfo = DeviceInfo.ADAPTER.redact(builder.mDeviceInfo);
            if (builder.mLocationInfo != null) builder.mLocationInfo = LocationInfo.ADAPTER.redact(builder.mLocationInfo);
            redactElements(builder.mCrashInfo, CrashInfo.ADAPTER);
            redactElements(builder.mNetInterfaceInfo, NetInterfaceInfo.ADAPTER);
            redactElements(builder.mPageTimeInfo, PageTimeInfo.ADAPTER);
            redactElements(builder.mCurlNetworkInfo, CurlNetworkInfo.ADAPTER);
            redactElements(builder.mH5ErrorInfo, H5ErrorInfo.ADAPTER);
            redactElements(builder.mEventInfo, EventInfo.ADAPTER);
            // Unknown fields are cleared, so a redacted message carries only the eight known
            // fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    };

    private static final long serialVersionUID = 0L;

    public final DeviceInfo mDeviceInfo;

    public final LocationInfo mLocationInfo;

    public final List<CrashInfo> mCrashInfo;

    public final List<NetInterfaceInfo> mNetInterfaceInfo;

    public final List<PageTimeInfo> mPageTimeInfo;

    public final List<CurlNetworkInfo> mCurlNetworkInfo;

    public final List<H5ErrorInfo> mH5ErrorInfo;

    public final List<EventInfo> mEventInfo;

    public Allinfos(DeviceInfo mDeviceInfo, LocationInfo mLocationInfo, List<CrashInfo> mCrashInfo, List<NetInterfaceInfo> mNetInterfaceInfo, List<PageTimeInfo> mPageTimeInfo, List<CurlNetworkInfo> mCurlNetworkInfo, List<H5ErrorInfo> mH5ErrorInfo, List<EventInfo> mEventInfo) {
        this(mDeviceInfo, mLocationInfo, mCrashInfo, mNetInterfaceInfo, mPageTimeInfo, mCurlNetworkInfo, mH5ErrorInfo, mEventInfo, ByteString.EMPTY);
    }

    /**
     * Both decode and Builder.build reach this constructor with their unknown bytes. The two
     * singular messages are stored as given, while each list passes through immutableCopyOf
     * labelled with its field name.
     */
    public Allinfos(DeviceInfo mDeviceInfo, LocationInfo mLocationInfo, List<CrashInfo> mCrashInfo, List<NetInterfaceInfo> mNetInterfaceInfo, List<PageTimeInfo> mPageTimeInfo, List<CurlNetworkInfo> mCurlNetworkInfo, List<H5ErrorInfo> mH5ErrorInfo, List<EventInfo> mEventInfo, ByteString unknownFields) {
        super(unknownFields);
        this.mDeviceInfo = mDeviceInfo;
        this.mLocationInfo = mLocationInfo;
        this.mCrashInfo = immutableCopyOf("mCrashInfo", mCrashInfo);
        this.mNetInterfaceInfo = immutableCopyOf("mNetInterfaceInfo", mNetInterfaceInfo);
        this.mPageTimeInfo = immutableCopyOf("mPageTimeInfo", mPageTimeInfo);
        this.mCurlNetworkInfo = immutableCopyOf("mCurlNetworkInfo", mCurlNetworkInfo);
        this.mH5ErrorInfo = immutableCopyOf("mH5ErrorInfo", mH5ErrorInfo);
        this.mEventInfo = immutableCopyOf("mEventInfo", mEventInfo);
    }

    @Override
    public Builder newBuilder() {
        // The singular messages are shared by reference. The lists go through copyOf, and the
        // unknown bytes are added back, so calling build straight away yields a message equal to
        // this one.
        Builder builder = new Builder();
        builder.mDeviceInfo = mDeviceInfo;
        builder.mLocationInfo = mLocationInfo;
        builder.mCrashInfo = copyOf("mCrashInfo", mCrashInfo);
        builder.mNetInterfaceInfo = copyOf("mNetInterfaceInfo", mNetInterfaceInfo);
        builder.mPageTimeInfo = copyOf("mPageTimeInfo", mPageTimeInfo);
        builder.mCurlNetworkInfo = copyOf("mCurlNetworkInfo", mCurlNetworkInfo);
        builder.mH5ErrorInfo = copyOf("mH5ErrorInfo", mH5ErrorInfo);
        builder.mEventInfo = copyOf("mEventInfo", mEventInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Allinfos)) return false;
        Allinfos o = (Allinfos) other;
        // Unknown fields count toward equality, so two messages with identical known fields but
        // different unknown bytes are not equal.
        return equals(unknownFields(), o.unknownFields())
                && equals(mDeviceInfo, o.mDeviceInfo)
                && equals(mLocationInfo, o.mLocationInfo)
                && equals(mCrashInfo, o.mCrashInfo)
                && equals(mNetInterfaceInfo, o.mNetInterfaceInfo)
                && equals(mPageTimeInfo, o.mPageTimeInfo)
                && equals(mCurlNetworkInfo, o.mCurlNetworkInfo)
                && equals(mH5ErrorInfo, o.mH5ErrorInfo)
                && equals(mEventInfo, o.mEventInfo);
    }

    @Override
    public int hashCode() {
        // hashCode is an inherited cache in which 0 means not yet computed. A null singular field
        // adds 0 and a null list adds 1, and each step multiplies the running value by 37. For
        // example, with unknown-field hash h and no device info, the first step gives h*37. A
        // result that happens to be 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (mDeviceInfo != null ? mDeviceInfo.hashCode() : 0);
            result = result * 37 + (mLocationInfo != null ? mLocationInfo.hashCode() : 0);
            result = result * 37 + (mCrashInfo != null ? mCrashInfo.hashCode() : 1);
            result = result * 37 + (mNetInterfaceInfo != null ? mNetInterfaceInfo.hashCode() : 1);
            result = result * 37 + (mPageTimeInfo != null ? mPageTimeInfo.hashCode() : 1);
            result = result * 37 + (mCurlNetworkInfo != null ? mCurlNetworkInfo.hashCode() : 1);
            result = result * 37 + (mH5ErrorInfo != null ? mH5ErrorInfo.hashCode() : 1);
            result = result * 37 + (mEventInfo != null ? mEventInfo.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ". replace(0, 2, ...) then swaps the
        // first separator for "Allinfos{". For example, ", mCrashInfo=[]" becomes
        // "Allinfos{mCrashInfo=[]}".
        StringBuilder builder = new StringBuilder();
        if (mDeviceInfo != null) builder.append(", mDeviceInfo=").append(mDeviceInfo);
        if (mLocationInfo != null) builder.append(", mLocationInfo=").append(mLocationInfo);
        if (mCrashInfo != null) builder.append(", mCrashInfo=").append(mCrashInfo);
        if (mNetInterfaceInfo != null) builder.append(", mNetInterfaceInfo=").append(mNetInterfaceInfo);
        if (mPageTimeInfo != null) builder.append(", mPageTimeInfo=").append(mPageTimeInfo);
        if (mCurlNetworkInfo != null) builder.append(", mCurlNetworkInfo=").append(mCurlNetworkInfo);
        if (mH5ErrorInfo != null) builder.append(", mH5ErrorInfo=").append(mH5ErrorInfo);
        if (mEventInfo != null) builder.append(", mEventInfo=").append(mEventInfo);
        return builder.replace(0, 2, "Allinfos{").append('}').toString();
    }

    /**
     * The Builder is the mutable counterpart used both by callers and by ADAPTER.decode. Its
     * public fields can be set directly or through the chained setters.
     */
    public static final class Builder extends Message.Builder<Allinfos, Builder> {

        public DeviceInfo mDeviceInfo;

        public LocationInfo mLocationInfo;

        /**
         * The lists start as empty mutable lists so that decode can add elements directly, without
         * ever calling a setter.
         */
        public List<CrashInfo> mCrashInfo = newMutableList();

        public List<NetInterfaceInfo> mNetInterfaceInfo = newMutableList();

        public List<PageTimeInfo> mPageTimeInfo = newMutableList();

        public List<CurlNetworkInfo> mCurlNetworkInfo = newMutableList();

        public List<H5ErrorInfo> mH5ErrorInfo = newMutableList();

        public List<EventInfo> mEventInfo = newMutableList();

        public Builder mDeviceInfo(DeviceInfo mDeviceInfo) {
            this.mDeviceInfo = mDeviceInfo;
            return this;
        }

        public Builder mLocationInfo(LocationInfo mLocationInfo) {
            this.mLocationInfo = mLocationInfo;
            return this;
        }

        /**
         * Each list setter first runs checkElementsNotNull on the given list. It then stores the
         * caller's list object itself, which replaces any elements already collected by decode or
         * by earlier adds.
         */
        public Builder mCrashInfo(List<CrashInfo> mCrashInfo) {
            checkElementsNotNull(mCrashInfo);
            this.mCrashInfo = mCrashInfo;
            return this;
        }

        public Builder mNetInterfaceInfo(List<NetInterfaceInfo> mNetInterfaceInfo) {
            checkElementsNotNull(mNetInterfaceInfo);
            this.mNetInterfaceInfo = mNetInterfaceInfo;
            return this;
        }

        public Builder mPageTimeInfo(List<PageTimeInfo> mPageTimeInfo) {
            checkElementsNotNull(mPageTimeInfo);
            this.mPageTimeInfo = mPageTimeInfo;
            return this;
        }

        public Builder mCurlNetworkInfo(List<CurlNetworkInfo> mCurlNetworkInfo) {
            checkElementsNotNull(mCurlNetworkInfo);
            this.mCurlNetworkInfo = mCurlNetworkInfo;
            return this;
        }

        public Builder mH5ErrorInfo(List<H5ErrorInfo> mH5ErrorInfo) {
            checkElementsNotNull(mH5ErrorInfo);
            this.mH5ErrorInfo = mH5ErrorInfo;
            return this;
        }

        public Builder mEventInfo(List<EventInfo> mEventInfo) {
            checkElementsNotNull(mEventInfo);
            this.mEventInfo = mEventInfo;
            return this;
        }

        @Override
        public Allinfos build() {
            // The accumulated unknown bytes are passed along with the fields, so a builder from
            // newBuilder keeps unknown fields unless they were cleared first.
            return new Allinfos(mDeviceInfo, mLocationInfo, mCrashInfo, mNetInterfaceInfo, mPageTimeInfo, mCurlNetworkInfo, mH5ErrorInfo, mEventInfo, buildUnknownFields());
        }
    }
}
