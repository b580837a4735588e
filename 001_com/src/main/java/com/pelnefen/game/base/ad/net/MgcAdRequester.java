package com.pelnefen.game.base.ad.net;

// SKELETON
public class MgcAdRequester {
}
