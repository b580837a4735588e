/*
 * Reaches window input flags by reflection, reading public fields of WindowManager.LayoutParams by
 * name, so the code builds against SDKs that do not declare them.
 */
package com.eldeno.clock.starclock.utils;

import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Sets the hidden input-feature flags of a window on the systems that have them.
 */
public class ReflectUtils2 {
    /**
     * Ors the flag named flagName (a static int of WindowManager.LayoutParams) into the params'
     * inputFeatures; does nothing where the system has neither.
     */
    public static void addInputFeatureFlag(WindowManager.LayoutParams params, String flagName) {
        try {
            Field flag = WindowManager.LayoutParams.class.getField(flagName);
            Field features = WindowManager.LayoutParams.class.getField("inputFeatures");
            // flag.getInt(null) reads the static constant, and the OR keeps features already set;
            // any lookup or access failure is caught and only logged at debug level.
            features.setInt(params, features.getInt(params) | flag.getInt(null));
        } catch (Exception e) {
            Logger.d("ReflectUtils2", "no input feature " + flagName);
        }
    }
}
