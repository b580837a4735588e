package com.pelnefen.game.base.view.photopicker.utils;

// SKELETON
public class PhotoFileUtil {
}
