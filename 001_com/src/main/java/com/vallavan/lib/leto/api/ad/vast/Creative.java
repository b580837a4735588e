package com.vallavan.lib.leto.api.ad.vast;

// SKELETON
public class Creative {
}
