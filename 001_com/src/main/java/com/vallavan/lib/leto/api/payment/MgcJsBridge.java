package com.vallavan.lib.leto.api.payment;

// SKELETON
public class MgcJsBridge {
}
