package com.pelnefen.game.base.view.avi;

// SKELETON
public class Indicator {
}
