package com.vallavan.lib.minigame;

// SKELETON
public class GameCenterHomeFragment {
}
