package com.pelnefen.game.base.view.tablayout.listener;

// SKELETON
public class CustomTabEntity {
}
