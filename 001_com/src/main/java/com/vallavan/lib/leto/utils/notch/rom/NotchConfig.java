package com.vallavan.lib.leto.utils.notch.rom;

// SKELETON
public class NotchConfig {
}
