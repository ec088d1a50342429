package com.veltezo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltezo.app.model.entity.sso.PassportTokenData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen refreshes the passport token unless a saved one is still in date. */
@RunWith(RobolectricTestRunner.class)
public class PassportTokenProviderTest {

    @Test
    public void savedTokenIsValidUntilItExpires() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PassportTokenProvider.isTokenValid(context));

        PassportTokenData data = new PassportTokenData();
        data.token = "t-1";
        data.domain = ".m.veltezo.com";
        data.expireTime = System.currentTimeMillis() + 60000;
        PassportTokenProvider.savePassportToken(context, data);
        assertTrue(PassportTokenProvider.isTokenValid(context));
        assertEquals(".m.veltezo.com", PassportTokenProvider.getPassportToken(context).domain);

        data.expireTime = System.currentTimeMillis() - 1;
        PassportTokenProvider.savePassportToken(context, data);
        assertFalse(PassportTokenProvider.isTokenValid(context));
    }
}
