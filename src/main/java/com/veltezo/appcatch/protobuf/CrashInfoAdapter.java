/*
 * Converts CrashInfo to and from the protobuf binary format, giving fields 1 to 10 in declaration
 * order. Time and space are int64, path, name, stack and memory are strings, and the other fields
 * are int32. Null fields are left out of both encodedSize and encode, and the two must agree byte
 * for byte. decode fills a CrashInfo.Builder tag by tag and keeps unknown tags. redact rebuilds a
 * value without them.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

final class CrashInfoAdapter extends ProtoAdapter<CrashInfo> {
    CrashInfoAdapter(FieldEncoding encoding, Class type) {
        super(encoding, type);
    }

    /**
     * Must equal the byte count encode writes, because the runtime uses it for length prefixes.
     * For example, mTime=5 alone takes one key byte plus one varint byte, 2 in all. A negative
     * int32 takes the full ten-byte varint.
     */
    public final int encodedSize(CrashInfo value) {
        return (value.mTime != null?ProtoAdapter.INT64.encodedSizeWithTag(1, value.mTime):0) + (value.mPath != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.mPath):0) + (value.mName != null?ProtoAdapter.STRING.encodedSizeWithTag(3, value.mName):0) + (value.mType != null?ProtoAdapter.INT32.encodedSizeWithTag(4, value.mType):0) + (value.mStack != null?ProtoAdapter.STRING.encodedSizeWithTag(5, value.mStack):0) + (value.mNetType != null?ProtoAdapter.INT32.encodedSizeWithTag(6, value.mNetType):0) + (value.mScreen != null?ProtoAdapter.INT32.encodedSizeWithTag(7, value.mScreen):0) + (value.mBattery != null?ProtoAdapter.INT32.encodedSizeWithTag(8, value.mBattery):0) + (value.mMemory != null?ProtoAdapter.STRING.encodedSizeWithTag(9, value.mMemory):0) + (value.mSpace != null?ProtoAdapter.INT64.encodedSizeWithTag(10, value.mSpace):0) + value.unknownFields().size();
    }

    /**
     * Writes known fields in ascending field number, then appends the raw unknown-field bytes
     * unchanged.
     */
    public final void encode(ProtoWriter writer, CrashInfo value) throws IOException {
        if(value.mTime != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.mTime);
        }

        if(value.mPath != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.mPath);
        }

        if(value.mName != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mName);
        }

        if(value.mType != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.mType);
        }

        if(value.mStack != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.mStack);
        }

        if(value.mNetType != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.mNetType);
        }

        if(value.mScreen != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 7, value.mScreen);
        }

        if(value.mBattery != null) {
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.mBattery);
        }

        if(value.mMemory != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.mMemory);
        }

        if(value.mSpace != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 10, value.mSpace);
        }

        writer.writeBytes(value.unknownFields());
    }

    public final CrashInfo decode(ProtoReader reader) throws IOException {
        CrashInfo.Builder builder = new CrashInfo.Builder();
        // The token from beginMessage must be handed to endMessage so the reader can check that
        // the message's bytes were consumed and restore its outer state.
        long token = reader.beginMessage();

        while(true) {
            int tag;

            // nextTag returns -1 once the message ends; fields never seen stay null on the
            // builder.
            while((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A field that appears twice is overwritten by the setter, so the last
                        // occurrence wins.
                        builder.mTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.mPath(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.mName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.mType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.mStack(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.mNetType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.mScreen(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 8:
                        builder.mBattery(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        builder.mMemory(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.mSpace(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored with that encoding, so re-encoding reproduces it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            return builder.build();
        }
    }

    /**
     * Only unknown fields are dropped; all ten known fields are copied through unchanged.
     */
    public final CrashInfo redact(CrashInfo value) {
        CrashInfo.Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
    }
}
