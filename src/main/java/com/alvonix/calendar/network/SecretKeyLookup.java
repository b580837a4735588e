/*
 * Maps an access key to its secret with System.getProperty, using the property default as the
 * fallback. A null key returns early, so no lookup of calendar.secret.null is ever made.
 */
package com.alvonix.calendar.network;

/**
 * Finds the secret key that belongs to an access key. The keys are not part of the sources: each
 * is read from the system property "calendar.secret.&lt;ak&gt;", and an unknown access key gets "".
 */
public class SecretKeyLookup {

    private SecretKeyLookup() {
    }

    public static String getSecretKey(String ak) {
        if (ak == null) {
            return "";
        }
        return System.getProperty("calendar.secret." + ak, "");
    }
}
