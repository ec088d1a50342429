/*
 * Holds an event name, a time and an event text as an immutable protobuf message under tags 1 to
 * 3, converted by the Wire-based ADAPTER. Encoding skips null fields and appends unrecognized tags
 * kept from decoding; decoding fills a Builder field by field and builds once the message's bytes
 * end. newBuilder() and build() move values between the immutable message and its mutable builder.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class EventInfo extends Message<EventInfo, EventInfo.Builder> {
  public static final ProtoAdapter<EventInfo> ADAPTER = new ProtoAdapter<EventInfo>(FieldEncoding.LENGTH_DELIMITED, EventInfo.class) {
    @Override
    public int encodedSize(EventInfo value) {
      // Must match encode byte for byte, since a parent's length prefix uses it; mTime 1000 costs
      // 1 key byte + 2 varint bytes = 3, and a null mTime costs 0 while 0L still costs 2.
      return (value.mEventName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.mEventName) : 0)
          + (value.mTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.mTime) : 0)
          + (value.mEvents != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.mEvents) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EventInfo value) throws IOException {
      if (value.mEventName != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mEventName);
      // mTime is written as a plain int64 varint, so a negative time always takes 10 bytes after
      // the key.
      if (value.mTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.mTime);
      if (value.mEvents != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mEvents);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EventInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1; a repeated tag leaves the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.mEventName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.mTime(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.mEvents(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire type and stored, so encode
            // can write them back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    // Only unknown fields are removed; mEventName, mTime and mEvents stay as they are.
    @Override
    public EventInfo redact(EventInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  };

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MEVENTNAME = "";

  public static final Long DEFAULT_MTIME = 0L;

  public static final String DEFAULT_MEVENTS = "";

  public final String mEventName;

  public final Long mTime;

  public final String mEvents;

  public EventInfo(String mEventName, Long mTime, String mEvents) {
    this(mEventName, mTime, mEvents, ByteString.EMPTY);
  }

  public EventInfo(String mEventName, Long mTime, String mEvents, ByteString unknownFields) {
    super(unknownFields);
    this.mEventName = mEventName;
    this.mTime = mTime;
    this.mEvents = mEvents;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.mEventName = mEventName;
    builder.mTime = mTime;
    builder.mEvents = mEvents;
    // Carrying the unknown fields over keeps them through a builder round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EventInfo)) return false;
    EventInfo o = (EventInfo) other;
    // Unknown fields take part, so equal known fields alone do not make two messages equal.
    return equals(unknownFields(), o.unknownFields())
        && equals(mEventName, o.mEventName)
        && equals(mTime, o.mTime)
        && equals(mEvents, o.mEvents);
  }

  @Override
  public int hashCode() {
    // Cached after the first call; a computed 0 is indistinguishable from uncomputed and is
    // recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (mEventName != null ? mEventName.hashCode() : 0);
      result = result * 37 + (mTime != null ? mTime.hashCode() : 0);
      result = result * 37 + (mEvents != null ? mEvents.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (mEventName != null) builder.append(", mEventName=").append(mEventName);
    if (mTime != null) builder.append(", mTime=").append(mTime);
    if (mEvents != null) builder.append(", mEvents=").append(mEvents);
    // Drops the leading ", " of the first printed field; with all fields null the output is
    // EventInfo{}.
    return builder.replace(0, 2, "EventInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EventInfo, Builder> {
    public String mEventName;

    public Long mTime;

    public String mEvents;

    public Builder() {
    }

    public Builder mEventName(String mEventName) {
      this.mEventName = mEventName;
      return this;
    }

    public Builder mTime(Long mTime) {
      this.mTime = mTime;
      return this;
    }

    public Builder mEvents(String mEvents) {
      this.mEvents = mEvents;
      return this;
    }

    @Override
    public EventInfo build() {
      // Fields left unset stay null in the message rather than taking the DEFAULT_ values.
      return new EventInfo(mEventName, mTime, mEvents, buildUnknownFields());
    }
  }
}
