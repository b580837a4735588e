package com.pelnefen.game.base.ad;

// SKELETON
public interface IAdListener {
}
