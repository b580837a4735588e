package com.vallavan.lib.leto.main;

// SKELETON
public class TMRewardedVideoActivity {
}
