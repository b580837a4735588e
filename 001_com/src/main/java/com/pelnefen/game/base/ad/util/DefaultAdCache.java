package com.pelnefen.game.base.ad.util;

// SKELETON
public class DefaultAdCache {
}
