package com.vallavan.lib.leto.mgc.coin;

// SKELETON
public class CoinManager {
}
