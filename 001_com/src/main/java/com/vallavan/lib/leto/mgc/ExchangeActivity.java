package com.vallavan.lib.leto.mgc;

// SKELETON
public class ExchangeActivity {
}
