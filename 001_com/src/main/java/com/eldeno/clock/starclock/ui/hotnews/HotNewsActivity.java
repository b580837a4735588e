package com.eldeno.clock.starclock.ui.hotnews;

public class HotNewsActivity {
}
