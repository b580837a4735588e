/*
 * A Robolectric shadow that stands in for libcore's LocaleData. It gives get(Locale) a real object
 * whose short stand-alone weekday names come from java.text, since the real class cannot
 * initialize on the JVM.
 */
package com.eldeno.clock.starclock;

import java.text.DateFormatSymbols;
import java.util.Locale;

import libcore.icu.LocaleData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host: a device has libcore's LocaleData, whose weekday names the star clock's editor reads
 * by reflection; on the JVM its static initializer fails (Robolectric shadows it only up to SDK
 * 32), so this gives get(Locale) one with the locale's short weekday names (index 1 is Sunday).
 */
@Implements(className = "libcore.icu.LocaleData", isInAndroidSdk = false)
public class ShadowLocaleData {

    /**
     * Left empty on purpose: it replaces the class's static initializer, which fails on the JVM,
     * so the class can load at all.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static LocaleData get(Locale locale) {
        // LocaleData has no public constructor, so one is called through reflection. Only the
        // field set below is filled in; every other field keeps its default.
        LocaleData data = ReflectionHelpers.callConstructor(LocaleData.class);
        // getShortWeekdays is indexed by Calendar's day constants, 1 for Sunday through 7 for
        // Saturday. This matches the layout the editor reads.
        data.shortStandAloneWeekdayNames = new DateFormatSymbols(locale).getShortWeekdays();
        return data;
    }
}
