/*
 * Subclass of the support library FileProvider that adds nothing, giving the app a provider class
 * of its own.
 */
package com.eldeno.clock.starclock.provider;

import android.support.v4.content.FileProvider;

public class ClockFileProvider extends FileProvider {

}
