package com.vallavan.lib.leto.api.payment;

// SKELETON
public interface IMgcListener {
}
