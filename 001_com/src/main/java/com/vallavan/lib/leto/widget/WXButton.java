package com.vallavan.lib.leto.widget;

// SKELETON
public class WXButton {
}
