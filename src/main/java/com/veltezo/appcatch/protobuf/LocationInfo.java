/*
 * Holds a latitude, a longitude and a city code as an immutable Wire message, and converts it to
 * and from protobuf bytes through ADAPTER. encodedSize and encode emit each non-null field under
 * numbers 1 to 3, decode fills a Builder from the tags it reads, and newBuilder gives a mutable
 * copy for changes. Unknown tags are kept as raw bytes and written back out, and redact drops only
 * those.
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
 * 位置信息
 */
public final class LocationInfo extends Message<LocationInfo, LocationInfo.Builder> {
    /**
     * encodedSize must match what encode writes, because a nested length-delimited message is
     * prefixed with that size.
     */
    public static final ProtoAdapter<LocationInfo> ADAPTER = new ProtoAdapter<LocationInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            LocationInfo.class) {
        @Override
        public int encodedSize(LocationInfo value) {
            // Each DOUBLE is fixed-width, one key byte plus 8 value bytes, so a message with both
            // coordinates and no city takes 18 bytes. The city is a varint whose length depends on
            // its value.
            return (value.mLat != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.mLat) : 0)
                    + (value.mLon != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.mLon) : 0)
                    + (value.mCity != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.mCity) : 0)
                    + value.unknownFields()
                    .size();
        }

        @Override
        public void encode(ProtoWriter writer, LocationInfo value) throws IOException {
            if (value.mLat != null) {
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.mLat);
            }
            if (value.mLon != null) {
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.mLon);
            }
            if (value.mCity != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.mCity);
            }
            // Unknown bytes go after the known fields, so a decode-then-encode round trip keeps
            // tags this class does not define.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LocationInfo decode(ProtoReader reader) throws IOException {
            LocationInfo.Builder builder = new LocationInfo.Builder();
            long token = reader.beginMessage();
            // Loops until nextTag gives -1 at the end of this message; a repeated tag overwrites
            // the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.mLat(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 2:
                        builder.mLon(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 3:
                        builder.mCity(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and kept on the builder for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter()
                                .decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        // Leaves the three declared fields unchanged and removes only the unknown fields.
        @Override
        public LocationInfo redact(LocationInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    };
    /**
     * Neither decode nor build applies these defaults; an absent field is null in the result.
     */
    public static final Double DEFAULT_MLAT = 0.0;
    public static final Double DEFAULT_MLON = 0.0;
    public static final Integer DEFAULT_MCITY = 0;
    private static final long serialVersionUID = 0L;
    /**
     * 纬度
     */
    public final Double mLat;
    /**
     * 经度
     */
    public final Double mLon;
    /**
     * 城市
     */
    public final Integer mCity;

    public LocationInfo(Double mLat, Double mLon, Integer mCity) {
        this(mLat, mLon, mCity, ByteString.EMPTY);
    }

    /**
     * Performs no null checks: null means the field is absent, and encode skips it.
     */
    public LocationInfo(Double mLat, Double mLon, Integer mCity, ByteString unknownFields) {
        super(unknownFields);
        this.mLat = mLat;
        this.mLon = mLon;
        this.mCity = mCity;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mLat = mLat;
        builder.mLon = mLon;
        builder.mCity = mCity;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown bytes take part in equality, so equal coordinates and city alone do not make two
     * instances equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LocationInfo)) {
            return false;
        }
        LocationInfo o = (LocationInfo) other;
        return equals(unknownFields(), o.unknownFields())
                && equals(mLat, o.mLat)
                && equals(mLon, o.mLon)
                && equals(mCity, o.mCity);
    }

    /**
     * The hash is cached in the inherited field, with 0 meaning not computed. The unknown fields,
     * then mLat, mLon and mCity, are folded in with multiplier 37, and a null field adds 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (mLat != null ? mLat.hashCode() : 0);
            result = result * 37 + (mLon != null ? mLon.hashCode() : 0);
            result = result * 37 + (mCity != null ? mCity.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (mLat != null) {
            builder.append(", mLat=")
                    .append(mLat);
        }
        if (mLon != null) {
            builder.append(", mLon=")
                    .append(mLon);
        }
        if (mCity != null) {
            builder.append(", mCity=")
                    .append(mCity);
        }
        // Cuts the leading ", " from the first listed field. For example, ", mLat=1.5" becomes
        // "LocationInfo{mLat=1.5}", and with nothing set the result is "LocationInfo{}".
        return builder.replace(0, 2, "LocationInfo{")
                .append('}')
                .toString();
    }

    /**
     * Mutable builder filled by decode and newBuilder; each setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<LocationInfo, Builder> {
        public Double mLat;
        public Double mLon;
        public Integer mCity;

        /**
         * 纬度
         */
        public Builder mLat(Double mLat) {
            this.mLat = mLat;
            return this;
        }

        /**
         * 经度
         */
        public Builder mLon(Double mLon) {
            this.mLon = mLon;
            return this;
        }

        /**
         * 城市
         */
        public Builder mCity(Integer mCity) {
            this.mCity = mCity;
            return this;
        }

        /**
         * Builds without validation: unset values stay null, and the collected unknown fields are
         * carried into the message.
         */
        @Override
        public LocationInfo build() {
            return new LocationInfo(mLat, mLon, mCity, buildUnknownFields());
        }
    }
}
