package com.vallavan.lib.leto.mgc.util;

// SKELETON
public class MGCApiUtil {
}
