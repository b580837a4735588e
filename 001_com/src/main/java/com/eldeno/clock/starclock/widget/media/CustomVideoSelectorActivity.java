package com.eldeno.clock.starclock.widget.media;

public class CustomVideoSelectorActivity {
}
