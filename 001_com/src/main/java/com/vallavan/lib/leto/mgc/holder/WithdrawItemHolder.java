package com.vallavan.lib.leto.mgc.holder;

// SKELETON
public class WithdrawItemHolder {
}
