/*
 * Both results read StepProfile on each call, so a changed height, weight or gender applies at
 * once; getCalories builds on getDistance.
 */
package com.alvonix.calendar.module.step;

/**
 * Distance and energy of a number of steps for the walker in StepProfile: a stride of 0.415
 * (men) or 0.413 (women) of the height, and 1.036 kcal per kg and km.
 */
public class StepCalculator {

    /** Kilometres walked. */
    public static double getDistance(long steps) {
        double stride = StepProfile.getHeight() * (StepProfile.isMale() ? 0.415 : 0.413) / 100.0;
        // Example: a 170 cm man has a stride of 0.7055 m, so 10000 steps is 7.055 km. Negative
        // steps count as 0.
        return Math.max(0, steps) * stride / 1000.0;
    }

    /** Kilocalories burnt. */
    public static double getCalories(long steps) {
        // At 60 kg those 7.055 km give 60 × 7.055 × 1.036, about 438.5 kcal.
        return StepProfile.getWeight() * getDistance(steps) * 1.036;
    }
}
