package com.xy.util;

public class g {
}
