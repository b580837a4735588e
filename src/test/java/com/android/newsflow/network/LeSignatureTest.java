/*
 * Checks both getSignature overloads, the short one and the one with method, URL and date. Each
 * signature must depend on the secret, the time and the HTTP method, but not on the order in which
 * parameters were put into the map.
 */
package com.android.newsflow.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Request signatures: the server recomputes them from the same parameters in any order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeSignatureTest {

    @Test
    public void signaturesIgnoreParameterOrderButNotTheSecret() {
        // LinkedHashMap keeps insertion order, so first and second iterate as b, a and a, b. The
        // two signatures can match only if getSignature puts the parameters into a fixed order
        // itself.
        Map<String, String> first = new LinkedHashMap<>();
        first.put("b", "2");
        first.put("a", "1");
        Map<String, String> second = new LinkedHashMap<>();
        second.put("a", "1");
        second.put("b", "2");

        // Arguments here are the access key, secret key, parameters and a millisecond time.
        // Changing the secret, or the time by even one millisecond, must change the result.
        String v1 = LeSignature.getSignature("ak", "sk", first, 1000L);
        assertEquals(v1, LeSignature.getSignature("ak", "sk", second, 1000L));
        assertNotEquals(v1, LeSignature.getSignature("ak", "other", second, 1000L));
        assertNotEquals(v1, LeSignature.getSignature("ak", "sk", second, 1001L));

        // Epoch 0 formats as an HTTP-style date in GMT. This pins both the pattern and the time
        // zone, whatever the default zone of the machine.
        String date = LeSignature.formatDate(0L);
        assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", date);
        String v2 = LeSignature.getSignature("sk", "GET", "http://localhost/api/v1/list?x=1", null, date, first);
        assertEquals(v2, LeSignature.getSignature("sk", "GET", "http://localhost/api/v1/list?x=1", null, date, second));
        // Only the method differs from v2, so the method must be part of what is signed.
        assertNotEquals(v2, LeSignature.getSignature("sk", "POST", "http://localhost/api/v1/list?x=1", null, date, second));
    }
}
