package com.vallavan.lib.leto.api.adext;

// SKELETON
public class ExtendedAdView {
}
