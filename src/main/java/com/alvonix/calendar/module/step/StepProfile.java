/*
 * Static getters and setters over preference keys. Each getter falls back to a default when
 * nothing is stored: 6000 steps, 170 cm, 60 kg, age 25 and male. Setters store values unchecked,
 * so a height or weight of 0 makes StepCalculator return 0.
 */
package com.alvonix.calendar.module.step;

import com.alvonix.calendar.util.SharedPrefs;

/**
 * The walker's settings kept in preferences: daily step target, height (cm), weight (kg), age and
 * gender (2 male, 1 female).
 */
public class StepProfile {
    private static final String KEY_TARGET = "step_target";
    private static final String KEY_HEIGHT = "step_height";
    private static final String KEY_WEIGHT = "step_weight";
    private static final String KEY_AGE = "step_age";
    private static final String KEY_GENDER = "step_gender";

    public static int getStepTarget() {
        return SharedPrefs.getInt(KEY_TARGET, 6000);
    }

    public static void setStepTarget(int target) {
        SharedPrefs.put(KEY_TARGET, target);
    }

    public static int getHeight() {
        return SharedPrefs.getInt(KEY_HEIGHT, 170);
    }

    public static void setHeight(int height) {
        SharedPrefs.put(KEY_HEIGHT, height);
    }

    public static int getWeight() {
        return SharedPrefs.getInt(KEY_WEIGHT, 60);
    }

    public static void setWeight(int weight) {
        SharedPrefs.put(KEY_WEIGHT, weight);
    }

    public static int getAge() {
        return SharedPrefs.getInt(KEY_AGE, 25);
    }

    public static boolean isMale() {
        // Only 2 counts as male; 1 or any other stored value means female.
        return SharedPrefs.getInt(KEY_GENDER, 2) == 2;
    }

    public static void setGender(int gender) {
        SharedPrefs.put(KEY_GENDER, gender);
    }
}
