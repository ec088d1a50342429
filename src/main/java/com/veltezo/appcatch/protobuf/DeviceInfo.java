/*
 * Holds eight optional device attributes as an immutable protobuf message and converts it to and
 * from wire bytes through the Wire library. ADAPTER measures, writes and reads the fields under
 * tags 1 to 8, skipping null fields and keeping unrecognized tags as unknown-field bytes. Decoding
 * fills a Builder and calls build(), and newBuilder() turns a message back into a Builder, so a
 * change means building a new message. equals and hashCode include the unknown-field bytes.
 */
package com.veltezo.appcatch.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class DeviceInfo extends Message<DeviceInfo, DeviceInfo.Builder> {
  /**
   * Length-delimited, so when nested in another message it is written as a length prefix followed
   * by the bytes encode produces.
   */
  public static final ProtoAdapter<DeviceInfo> ADAPTER = new ProtoAdapter<DeviceInfo>(FieldEncoding.LENGTH_DELIMITED, DeviceInfo.class) {
    @Override
    public int encodedSize(DeviceInfo value) {
      // Must equal exactly what encode writes, because the length prefix comes from it. A null
      // field costs nothing, but zero or empty values still count: mDevicetoken "ab" adds 1 key
      // byte + 1 length byte + 2 = 4, mIsRoot false adds 2, and mClientType -1 adds 1 + 10 since
      // int32 is written as a 64-bit varint.
      return (value.mDevicetoken != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.mDevicetoken) : 0)
          + (value.mChannel != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.mChannel) : 0)
          + (value.mClientType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.mClientType) : 0)
          + (value.mDeviceManu != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.mDeviceManu) : 0)
          + (value.mDeviceCpu != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.mDeviceCpu) : 0)
          + (value.mIsRoot != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.mIsRoot) : 0)
          + (value.mSysVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.mSysVersion) : 0)
          + (value.mAppVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.mAppVersion) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeviceInfo value) throws IOException {
      // Writes in tag order and only when non-null, matching encodedSize term for term; a new
      // field must be added to both methods.
      if (value.mDevicetoken != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mDevicetoken);
      if (value.mChannel != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.mChannel);
      if (value.mClientType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.mClientType);
      if (value.mDeviceManu != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.mDeviceManu);
      if (value.mDeviceCpu != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.mDeviceCpu);
      if (value.mIsRoot != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.mIsRoot);
      if (value.mSysVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.mSysVersion);
      if (value.mAppVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.mAppVersion);
      // Unknown fields kept by decode are written back after the known ones, so re-encoding a
      // decoded message loses none of its bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeviceInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go to endMessage after the loop; it marks where this
      // message's bytes end in the enclosing stream.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. A repeated tag overwrites the
      // earlier value through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.mDevicetoken(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.mChannel(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mClientType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.mDeviceManu(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.mDeviceCpu(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.mIsRoot(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.mSysVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.mAppVersion(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The raw adapter for the peeked wire type consumes the value's bytes so reading can
            // continue, and the value is kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    // Only the unknown fields are dropped; every known field, mDevicetoken included, is kept as
    // is.
    @Override
    public DeviceInfo redact(DeviceInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  };

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MDEVICETOKEN = "";

  public static final String DEFAULT_MCHANNEL = "";

  public static final Integer DEFAULT_MCLIENTTYPE = 0;

  public static final String DEFAULT_MDEVICEMANU = "";

  public static final String DEFAULT_MDEVICECPU = "";

  public static final Boolean DEFAULT_MISROOT = false;

  public static final String DEFAULT_MSYSVERSION = "";

  public static final String DEFAULT_MAPPVERSION = "";

  public final String mDevicetoken;

  public final String mChannel;

  public final Integer mClientType;

  public final String mDeviceManu;

  public final String mDeviceCpu;

  public final Boolean mIsRoot;

  public final String mSysVersion;

  public final String mAppVersion;

  public DeviceInfo(String mDevicetoken, String mChannel, Integer mClientType, String mDeviceManu, String mDeviceCpu, Boolean mIsRoot, String mSysVersion, String mAppVersion) {
    this(mDevicetoken, mChannel, mClientType, mDeviceManu, mDeviceCpu, mIsRoot, mSysVersion, mAppVersion, ByteString.EMPTY);
  }

  /**
   * Any argument may be null, meaning the field is absent and will not be encoded.
   */
  public DeviceInfo(String mDevicetoken, String mChannel, Integer mClientType, String mDeviceManu, String mDeviceCpu, Boolean mIsRoot, String mSysVersion, String mAppVersion, ByteString unknownFields) {
    super(unknownFields);
    this.mDevicetoken = mDevicetoken;
    this.mChannel = mChannel;
    this.mClientType = mClientType;
    this.mDeviceManu = mDeviceManu;
    this.mDeviceCpu = mDeviceCpu;
    this.mIsRoot = mIsRoot;
    this.mSysVersion = mSysVersion;
    this.mAppVersion = mAppVersion;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.mDevicetoken = mDevicetoken;
    builder.mChannel = mChannel;
    builder.mClientType = mClientType;
    builder.mDeviceManu = mDeviceManu;
    builder.mDeviceCpu = mDeviceCpu;
    builder.mIsRoot = mIsRoot;
    builder.mSysVersion = mSysVersion;
    builder.mAppVersion = mAppVersion;
    // Copying the unknown fields makes build() on an unchanged builder give an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeviceInfo)) return false;
    DeviceInfo o = (DeviceInfo) other;
    // Unknown fields count too, so messages with identical known fields but different unknown
    // bytes are not equal.
    return equals(unknownFields(), o.unknownFields())
        && equals(mDevicetoken, o.mDevicetoken)
        && equals(mChannel, o.mChannel)
        && equals(mClientType, o.mClientType)
        && equals(mDeviceManu, o.mDeviceManu)
        && equals(mDeviceCpu, o.mDeviceCpu)
        && equals(mIsRoot, o.mIsRoot)
        && equals(mSysVersion, o.mSysVersion)
        && equals(mAppVersion, o.mAppVersion);
  }

  @Override
  public int hashCode() {
    // The hash is cached after the first computation, which is sound because every field is final;
    // a result of exactly 0 looks uncomputed and is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (mDevicetoken != null ? mDevicetoken.hashCode() : 0);
      result = result * 37 + (mChannel != null ? mChannel.hashCode() : 0);
      result = result * 37 + (mClientType != null ? mClientType.hashCode() : 0);
      result = result * 37 + (mDeviceManu != null ? mDeviceManu.hashCode() : 0);
      result = result * 37 + (mDeviceCpu != null ? mDeviceCpu.hashCode() : 0);
      result = result * 37 + (mIsRoot != null ? mIsRoot.hashCode() : 0);
      result = result * 37 + (mSysVersion != null ? mSysVersion.hashCode() : 0);
      result = result * 37 + (mAppVersion != null ? mAppVersion.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are printed, each prefixed with ", "; unknown fields are left out.
    if (mDevicetoken != null) builder.append(", mDevicetoken=").append(mDevicetoken);
    if (mChannel != null) builder.append(", mChannel=").append(mChannel);
    if (mClientType != null) builder.append(", mClientType=").append(mClientType);
    if (mDeviceManu != null) builder.append(", mDeviceManu=").append(mDeviceManu);
    if (mDeviceCpu != null) builder.append(", mDeviceCpu=").append(mDeviceCpu);
    if (mIsRoot != null) builder.append(", mIsRoot=").append(mIsRoot);
    if (mSysVersion != null) builder.append(", mSysVersion=").append(mSysVersion);
    if (mAppVersion != null) builder.append(", mAppVersion=").append(mAppVersion);
    // replace swaps the leading ", " for "DeviceInfo{"; with no field set the buffer is empty, the
    // end index is clamped to 0, and the result is DeviceInfo{}.
    return builder.replace(0, 2, "DeviceInfo{").append('}').toString();
  }

  /**
   * Mutable collector; the public fields and the chaining setters write the same slots, and
   * nothing is checked until build().
   */
  public static final class Builder extends Message.Builder<DeviceInfo, Builder> {
    public String mDevicetoken;

    public String mChannel;

    public Integer mClientType;

    public String mDeviceManu;

    public String mDeviceCpu;

    public Boolean mIsRoot;

    public String mSysVersion;

    public String mAppVersion;

    public Builder() {
    }

    public Builder mDevicetoken(String mDevicetoken) {
      this.mDevicetoken = mDevicetoken;
      return this;
    }

    public Builder mChannel(String mChannel) {
      this.mChannel = mChannel;
      return this;
    }

    public Builder mClientType(Integer mClientType) {
      this.mClientType = mClientType;
      return this;
    }

    public Builder mDeviceManu(String mDeviceManu) {
      this.mDeviceManu = mDeviceManu;
      return this;
    }

    public Builder mDeviceCpu(String mDeviceCpu) {
      this.mDeviceCpu = mDeviceCpu;
      return this;
    }

    public Builder mIsRoot(Boolean mIsRoot) {
      this.mIsRoot = mIsRoot;
      return this;
    }

    public Builder mSysVersion(String mSysVersion) {
      this.mSysVersion = mSysVersion;
      return this;
    }

    public Builder mAppVersion(String mAppVersion) {
      this.mAppVersion = mAppVersion;
      return this;
    }

    @Override
    public DeviceInfo build() {
      // buildUnknownFields() turns the unknown fields added to this builder into the bytes the new
      // message carries.
      return new DeviceInfo(mDevicetoken, mChannel, mClientType, mDeviceManu, mDeviceCpu, mIsRoot, mSysVersion, mAppVersion, buildUnknownFields());
    }
  }
}
