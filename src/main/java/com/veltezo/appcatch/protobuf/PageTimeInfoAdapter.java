/*
 * Converts PageTimeInfo to and from protobuf bytes using Wire. encodedSize and encode both walk
 * the six fields in tag order, skip nulls and then add the raw unknown bytes, so the size they
 * report must match what encode writes. decode fills a PageTimeInfo.Builder tag by tag and keeps
 * unrecognised tags, while redact returns a copy with those unknown bytes dropped.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

final class PageTimeInfoAdapter extends ProtoAdapter<com.veltezo.appcatch.protobuf.PageTimeInfo> {
    PageTimeInfoAdapter(FieldEncoding fieldEncoding, Class<com.veltezo.appcatch.protobuf.PageTimeInfo> type) {
        super(fieldEncoding, type);
    }

    @Override
    public int encodedSize(com.veltezo.appcatch.protobuf.PageTimeInfo pageTimeInfo) {
        // Tags 1 to 15 need a one-byte key, so e.g. mPageId "abc" costs 1 key byte, 1 length byte
        // and 3 data bytes, 5 in all. INT64 writes a negative long as a 10-byte varint. Any change
        // here has to be mirrored in encode, or the length prefix will not match the bytes
        // written.
        return (pageTimeInfo.mPageId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, pageTimeInfo.mPageId) : 0)
                + (pageTimeInfo.mPageName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, pageTimeInfo.mPageName) : 0)
                + (pageTimeInfo.mStartTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, pageTimeInfo.mStartTime) : 0)
                + (pageTimeInfo.mSubProcess != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, pageTimeInfo.mSubProcess) : 0)
                + (pageTimeInfo.mTimeConsum != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, pageTimeInfo.mTimeConsum) : 0)
                + (pageTimeInfo.mNetType != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, pageTimeInfo.mNetType) : 0)
                + pageTimeInfo.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter protoWriter, com.veltezo.appcatch.protobuf.PageTimeInfo pageTimeInfo) throws IOException {
        if (pageTimeInfo.mPageId != null) ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, pageTimeInfo.mPageId);
        if (pageTimeInfo.mPageName != null)
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, pageTimeInfo.mPageName);
        if (pageTimeInfo.mStartTime != null)
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 3, pageTimeInfo.mStartTime);
        if (pageTimeInfo.mSubProcess != null)
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, pageTimeInfo.mSubProcess);
        if (pageTimeInfo.mTimeConsum != null)
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 5, pageTimeInfo.mTimeConsum);
        if (pageTimeInfo.mNetType != null)
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 6, pageTimeInfo.mNetType);
        // Unknown fields go last as the stored bytes, unchanged, so fields that were read but not
        // understood survive a decode and encode round trip.
        protoWriter.writeBytes(pageTimeInfo.unknownFields());
    }

    @Override
    public com.veltezo.appcatch.protobuf.PageTimeInfo decode(ProtoReader protoReader) throws IOException {
        PageTimeInfo.Builder builder = new PageTimeInfo.Builder();
        // The token from beginMessage limits reading to this message's bytes. It has to be passed
        // back to endMessage once nextTag returns -1.
        long token = protoReader.beginMessage();
        for (int tag; (tag = protoReader.nextTag()) != -1;) {
            switch (tag) {
                // If a tag repeats, its case calls the setter again, so the last value read wins.
                case 1: builder.mPageId(ProtoAdapter.STRING.decode(protoReader)); break;
                case 2: builder.mPageName(ProtoAdapter.STRING.decode(protoReader)); break;
                case 3: builder.mStartTime(ProtoAdapter.INT64.decode(protoReader)); break;
                case 4: builder.mSubProcess(ProtoAdapter.STRING.decode(protoReader)); break;
                case 5: builder.mTimeConsum(ProtoAdapter.INT64.decode(protoReader)); break;
                case 6: builder.mNetType(ProtoAdapter.INT32.decode(protoReader)); break;
                default: {
                    // For a tag outside 1 to 6, the wire type is peeked to pick a raw adapter that
                    // reads the value. The value is then stored with its tag and encoding so it
                    // can be re-encoded later.
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter().decode(protoReader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }
        protoReader.endMessage(token);
        return builder.build();
    }

    @Override
    public com.veltezo.appcatch.protobuf.PageTimeInfo redact(com.veltezo.appcatch.protobuf.PageTimeInfo pageTimeInfo) {
        // Only the unknown fields are removed; all six known fields are copied through unchanged.
        PageTimeInfo.Builder builder = pageTimeInfo.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
    }
}
