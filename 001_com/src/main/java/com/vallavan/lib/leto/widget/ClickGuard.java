package com.vallavan.lib.leto.widget;

// SKELETON
public class ClickGuard {
    public static class GuardedOnClickListener {  }
}
