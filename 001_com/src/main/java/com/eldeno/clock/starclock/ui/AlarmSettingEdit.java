package com.eldeno.clock.starclock.ui;

public class AlarmSettingEdit {
}
