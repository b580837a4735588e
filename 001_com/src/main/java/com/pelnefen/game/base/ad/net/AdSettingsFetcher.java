package com.pelnefen.game.base.ad.net;

// SKELETON
public class AdSettingsFetcher {
    public interface AdConfigCallback {  }
}
