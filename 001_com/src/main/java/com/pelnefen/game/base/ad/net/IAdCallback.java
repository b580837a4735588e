package com.pelnefen.game.base.ad.net;

// SKELETON
public interface IAdCallback {
}
