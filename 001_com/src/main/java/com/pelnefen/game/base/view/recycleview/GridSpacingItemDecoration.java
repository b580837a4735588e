package com.pelnefen.game.base.view.recycleview;

// SKELETON
public class GridSpacingItemDecoration {
}
