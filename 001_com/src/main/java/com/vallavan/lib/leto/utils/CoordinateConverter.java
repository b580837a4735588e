package com.vallavan.lib.leto.utils;

// SKELETON
public class CoordinateConverter {
}
