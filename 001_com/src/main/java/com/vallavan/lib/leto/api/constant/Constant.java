package com.vallavan.lib.leto.api.constant;

// SKELETON
public class Constant {
}
