/*
 * Checks that CommonUtils reads the numeric user id from a JID of the form id@host/resource and
 * drops the part after the slash, with the resource present or absent.
 */
package com.veltezo.chat.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat helpers that private chats rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void jidIsReducedToUserIdAndBareAddress() {
        assertEquals(10086L, CommonUtils.getUserIdFromJID("10086@chat.example/android"));
        // Without a resource the same id comes back, so the resource plays no part in the id.
        assertEquals(10086L, CommonUtils.getUserIdFromJID("10086@chat.example"));
        assertEquals("10086@chat.example", CommonUtils.removeResourceFromJID("10086@chat.example/android"));
        assertEquals("10086@chat.example", CommonUtils.removeResourceFromJID("10086@chat.example"));
    }
}
