package com.pelnefen.game.base.ad;

// SKELETON
public class BaseFeedAd {
}
