package com.vallavan.lib.leto.api.ad.mgc;

// SKELETON
public class MgcBannerAd {
}
