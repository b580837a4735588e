package com.vallavan.lib.leto.utils.notch2;

// SKELETON
public class MiuiNotch {
}
