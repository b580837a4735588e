/*
 * Static easing curves in the (t, b, c, d) form: t is the elapsed time, b the start value, c the
 * total change and d the duration. The In forms start slowly, the Out forms end slowly, and the
 * InOut forms rescale t to 0..2 and join an ease-in first half to a mirrored second half, each
 * covering c/2. All but the Expo curves return exactly b at t = 0 and b + c at t = d; the Expo
 * ones miss an end by c/1024 or c/2048. A d of 0 gives infinite or NaN results.
 */
package com.letv.shared.animation;

public class EasingEquations {
    public static float linearTween(float t, float b, float c, float d){
        return c*t/d + b;
    }

    public static float easeInQuad(float t, float b, float c, float d){
        // Java evaluates left to right, so (t/=d) rescales t before the following *t reads it,
        // giving c·(t/d)² + b.
        return c*(t/=d)*t + b;
    }

    public static float easeOutQuad(float t, float b, float c, float d){
        return -c *(t/=d)*(t-2) + b;
    }

    public static float easeInOutQuad(float t, float b, float c, float d){
        // At t = d/2 the rescaled t is 1, so the second branch runs with --t = 0: -c/2·(0 - 1) + b
        // = b + c/2.
        if ((t/=d/2) < 1) return c/2*t*t + b;
        return -c/2 * ((--t)*(t-2) - 1) + b;
    }

    public static float easeInCubic(float t, float b, float c, float d){
        return c*(t/=d)*t*t + b;
    }

    public static float easeOutCubic(float t, float b, float c, float d){
        // t is shifted into -1..0, so the cubic climbs to 0 and t = d gives c·(0 + 1) + b.
        return c*((t=t/d - 1)*t*t + 1) + b;
    }

    public static float easeInOutCubic(float t, float b, float c, float d){
        if ((t/=d/2) < 1) return c/2*t*t*t + b;
        return c/2*((t-=2)*t*t + 2) + b;
    }

    public static float easeInQuart(float t, float b, float c, float d){
        return c*(t/=d)*t*t*t + b;
    }

    public static float easeOutQuart(float t, float b, float c, float d){
        return -c * ((t=t/d - 1)*t*t*t - 1) + b;
    }

    public static float easeInOutQuart(float t, float b, float c, float d){
        if ((t/=d/2) < 1) return c/2*t*t*t*t + b;
        return -c/2 * ((t-=2)*t*t*t - 2) + b;
    }

    public static float easeInQuint(float t, float b, float c, float d){
        return c*(t/=d)*t*t*t*t + b;
    }

    public static float easeOutQuint(float t, float b, float c, float d){
        return c*((t=t/d - 1)*t*t*t*t + 1) + b;
    }

    public static float easeInOutQuint(float t, float b, float c, float d){
        if ((t/=d/2) < 1) return c/2*t*t*t*t*t + b;
        return c/2*((t-=2)*t*t*t*t + 2) + b;
    }

    public static float easeInSine(float t, float b, float c, float d) {
        return -c * (float)Math.cos(t/d * (Math.PI/2)) + c + b;
    }

    public static float easeOutSine(float t, float b, float c, float d) {
        return c * (float)Math.sin(t/d * (Math.PI/2)) + b;
    }

    public static float easeInOutSine(float t, float b, float c, float d) {
        // At t = d/2 the cosine is 0, so the result is b + c/2.
        return -c/2 * (float)(Math.cos(Math.PI*t/d) - 1) + b;
    }

    public static float easeInExpo(float t, float b, float c, float d){
        return c * (float)Math.pow(2, 10 * (t/d - 1)) + b;
    }

    public static float easeOutExpo(float t, float b, float c, float d) {
        return c * (float)(-Math.pow(2, -10 * t/d) + 1) + b;
    }

    public static float easeInOutExpo(float t, float b, float c, float d) {
        if ((t/=d/2) < 1) return c/2 * (float)Math.pow(2, 10 * (t - 1)) + b;
        return c/2 * (float)(-Math.pow(2, -10 * (t - 1)) + 2) + b;
    }

    public static float easeInCirc(float t, float b, float c, float d) {
        return -c * (float)(Math.sqrt(1 - (t/=d)*t) - 1) + b;
    }

    public static float easeOutCirc(float t, float b, float c, float d) {
        return c * (float)Math.sqrt(1 - (t=t/d-1)*t) + b;
    }

    public static float easeInOutCirc(float t, float b, float c, float d) {
        // A t outside 0..d makes the square root's argument negative, and the result is NaN.
        if ((t/=d/2) < 1) return -c/2 * (float)(Math.sqrt(1 - t*t) - 1) + b;
        return c/2 * (float)(Math.sqrt(1 - (t-=2)*t) + 1) + b;
    }
}
