package com.xy.util.modelist;

public class TrainInfo {
}
