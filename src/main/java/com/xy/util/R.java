package com.xy.util;

public final class R {
	public static final class string {
		 public static final int unknow = 2131561134;
	}
}
