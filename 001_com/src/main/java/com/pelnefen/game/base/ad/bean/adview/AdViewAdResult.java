package com.pelnefen.game.base.ad.bean.adview;

// SKELETON
public class AdViewAdResult {
}
