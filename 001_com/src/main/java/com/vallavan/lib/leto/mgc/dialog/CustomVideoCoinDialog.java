package com.vallavan.lib.leto.mgc.dialog;

// SKELETON
public class CustomVideoCoinDialog {
}
