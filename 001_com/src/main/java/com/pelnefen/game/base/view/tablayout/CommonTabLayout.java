package com.pelnefen.game.base.view.tablayout;

// SKELETON
public class CommonTabLayout {
}
