package com.vallavan.lib.leto.api.mgc;

// SKELETON
public class MgcAdGuard {
}
