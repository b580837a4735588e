package com.pelnefen.game.base.ad.bean.mgc;

// SKELETON
public class VideoExt {
}
