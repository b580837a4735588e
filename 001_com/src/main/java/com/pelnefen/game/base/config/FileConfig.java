package com.pelnefen.game.base.config;

// SKELETON
public class FileConfig {
}
