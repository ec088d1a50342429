package com.veltezo.appcatch.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import okio.Buffer;
import okio.ByteString;

import org.junit.Test;

/** The performance-upload payload survives an encode and decode through its adapters. */
public class AllinfosTest {

    @Test
    public void payloadRoundTripsWithAbsentAndUnknownFields() throws Exception {
        CrashInfo crash = new CrashInfo.Builder().mTime(1700000000000L).mName("java.lang.IllegalStateException")
                .mStack("at A.b(A.java:1)").mType(1).build();
        EventInfo event = new EventInfo.Builder().mEventName("login").mTime(5L).mEvents("{\"ok\":1}").build();
        PageTimeInfo page = new PageTimeInfo.Builder().mPageId("LoginActivity").mStartTime(10L).mTimeConsum(250L).build();
        NetInterfaceInfo net = new NetInterfaceInfo.Builder().mHostName("127.0.0.1").mPath("/api/user/auth/login")
                .mStatusCode(200).mTimeConsum(40L).build();
        Allinfos infos = new Allinfos.Builder().mCrashInfo(Arrays.asList(crash)).mEventInfo(Arrays.asList(event))
                .mPageTimeInfo(Arrays.asList(page)).mNetInterfaceInfo(Arrays.asList(net)).build();

        byte[] bytes = Allinfos.ADAPTER.encode(infos);
        assertEquals(bytes.length, Allinfos.ADAPTER.encodedSize(infos));
        Allinfos decoded = Allinfos.ADAPTER.decode(bytes);
        assertEquals(infos, decoded);
        assertNull(decoded.mDeviceInfo);
        assertNull(decoded.mCrashInfo.get(0).mPath);
        assertNull(decoded.mPageTimeInfo.get(0).mNetType);

        // A field from a newer schema (tag 15, a string) is kept and written out again.
        Buffer withUnknown = new Buffer().write(bytes).writeByte(15 << 3 | 2).writeByte(3).writeUtf8("new");
        Allinfos newer = Allinfos.ADAPTER.decode(withUnknown.readByteArray());
        assertEquals(ByteString.of(new byte[] {(byte) (15 << 3 | 2), 3, 'n', 'e', 'w'}), newer.unknownFields());
        assertEquals(newer, Allinfos.ADAPTER.decode(Allinfos.ADAPTER.encode(newer)));
    }
}
