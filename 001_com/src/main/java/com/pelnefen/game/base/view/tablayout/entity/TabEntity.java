package com.pelnefen.game.base.view.tablayout.entity;

// SKELETON
public class TabEntity {
}
