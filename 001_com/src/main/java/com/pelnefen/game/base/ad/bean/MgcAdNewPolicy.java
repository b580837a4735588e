package com.pelnefen.game.base.ad.bean;

// SKELETON
public class MgcAdNewPolicy {
    public static class AdStragtegy { public static class Ads {} }
}
