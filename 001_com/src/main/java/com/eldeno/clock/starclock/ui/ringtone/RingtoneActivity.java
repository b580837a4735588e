package com.eldeno.clock.starclock.ui.ringtone;

public class RingtoneActivity {
}
