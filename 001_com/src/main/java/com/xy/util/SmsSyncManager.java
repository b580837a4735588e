package com.xy.util;

public class SmsSyncManager {
}
