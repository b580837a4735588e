package com.pelnefen.game.base.ad.bean;

// SKELETON
public class AdClassMapping {
}
