/*
 * Reports device facts for layout decisions: status bar height, visible frame bottom, tablet size,
 * navigation bar, immersive setting, display notch and a few foldable models. Brand and model come
 * from build constants, cut by truncate and stripped of spaces, and hasNotch and isFoldable match
 * these normalized strings. Vendor checks use reflection or system properties, and failures yield
 * false, 0 or "" rather than exceptions.
 */
package com.alvonix.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public class DeviceUtils {
	public static final int NOTCH_FEATURE_FLAG = 0x00000020;

	public static int getStatusBarHeight(Activity activity) {
		int result = 0;
		// The dimension is looked up by name among platform resources; an id of 0 means it is
		// absent and the height stays 0.
		final int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private static final int MODEL_MAX_LENGTH = 25;

	public static String getBrand() {
		String brand = Build.MANUFACTURER;
		// Cutting happens before spaces are removed, so the 18-character "Abcd Efgh Ijkl Mno"
		// becomes "Abcd Efgh Ij", then "AbcdEfghIj".
		brand = truncate(brand, 12);
		return brand.replaceAll(" ", "");
	}

	public static String getModel() {
		String model = Build.MODEL;
		model = truncate(model, MODEL_MAX_LENGTH);
		return model.replaceAll(" ", "");
	}

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean hasImmersiveMode(Context context) {
		// A missing setting gives null, which never matches, so the result is false; only the two
		// exact values, after trimming, count.
		String policy = Settings.Global.getString(context.getContentResolver(), "policy_control");

		if (policy != null)
			policy = policy.trim();

		return TextUtils.equals("immersive.full=*", policy) || TextUtils.equals("immersive.status=*", policy);
	}

	private static final String BRAND_HUAWEI = "HUAWEI";
	private static final String BRAND_VIVO = "VIVO";
	private static final String BRAND_OPPO = "OPPO";
	private static final String BRAND_XIAOMI = "XIAOMI";
	private static String[] EMPTY_VALUES = {""};

	public static boolean isTablet(Context context) {
		// Large and extra-large screen sizes both pass; a null context gives false.
		return context != null &&
				(context.getResources().getConfiguration().screenLayout &
						Configuration.SCREENLAYOUT_SIZE_MASK) >=
						Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getVisibleFrameBottom(Activity activity) {
		int visibleFrameBottom = 0;
		if (activity != null) {
			View screenRootView = activity.findViewById(android.R.id.content);
			if (screenRootView != null) {
				Rect bound = new Rect();
				screenRootView.getWindowVisibleDisplayFrame(bound);
				visibleFrameBottom = bound.bottom;
			}
		}
		return visibleFrameBottom;
	}

	public static String getSystemProperty(String key) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// The method is static, so the receiver given to invoke is ignored; any reflective
			// failure falls through to the empty-string return.
			return (String) (get.invoke(c, key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean hasNotch(Context context) {
		boolean ret = false;
		String brand = getBrand();
		if (!TextUtils.isEmpty(brand)) {
			// Only brands equal to one of the four constants after upper-casing get a check; every
			// other brand yields false.
			if (TextUtils.equals(BRAND_HUAWEI, brand.toUpperCase())) {
				ret = hasHuaweiNotch(context);
			} else if (TextUtils.equals(BRAND_VIVO, brand.toUpperCase())) {
				ret = hasVivoNotch(context);
			} else if (TextUtils.equals(BRAND_OPPO, brand.toUpperCase())) {
				ret = hasOppoNotch(context);
			} else if (TextUtils.equals(BRAND_XIAOMI, brand.toUpperCase())) {
				ret = hasXiaomiNotch(context);
			}
		}
		return ret;
	}

	public static boolean hasHuaweiNotch(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			// If the class or method cannot be loaded through the context's loader, the exception
			// is printed and false is returned.
			Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getHuaweiBrand() {
		return BRAND_HUAWEI;
	}

	public static String getOppoBrand() {
		return BRAND_OPPO;
	}

	public static boolean hasOppoNotch(Context context) {
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	public static boolean hasVivoNotch(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> HwNotchSizeUtil = cl.loadClass("android.util.FtFeature");
			Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
			ret = (boolean) get.invoke(HwNotchSizeUtil, NOTCH_FEATURE_FLAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean hasXiaomiNotch(Context context) {
		// The property must read exactly "1"; the empty string returned on failure gives false.
		return TextUtils.equals(getSystemProperty("ro.miui.notch"), "1");
	}

	//虚拟导航键
	public static boolean hasNavigationBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			Point realSize = new Point();
			display.getSize(size);
			display.getRealSize(realSize);
			// Only heights are compared: a real height of 2340 against a usable 2210 leaves 130
			// pixels, reported as a navigation bar.
			return realSize.y != size.y;
		} else {
			boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
			boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			// Without the real size, a device with neither a hardware menu key nor a back key is
			// assumed to use on-screen navigation.
			return !(menu || back);
		}
	}

	public static boolean isFoldable() {
		String brand = getBrand();
		String model = getModel();
		Log.d("Fold", getModel() + "  " + getBrand());
		if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(model)) {
			return false;
		}
		brand = brand.toUpperCase();
		// Only the brand is upper-cased; models are matched case-sensitively, after spaces were
		// removed.
		return (TextUtils.equals(brand, "HUAWEI") &&
				(model.contains("ANL") || model.contains("TAH"))) ||
				(TextUtils.equals(brand, "SAMSUNG") && TextUtils.equals(model, "SM-F9000"));
	}

	/**
	 * handle exception
	 *
	 * @param value     处理的字符串
	 * @param maxLength 最大长度
	 * @return 处理后的字符串
	 */
	public static String truncate(final String value, final int maxLength) {
		String resultValue = value;
		try {
			// Null becomes the empty string below, so callers never get null; a negative maxLength
			// makes substring throw, which is caught and leaves the value whole.
			if (value != null) {
				if (value.length() > maxLength) {
					resultValue = value.substring(0, maxLength);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultValue == null) {
			resultValue = "";
		}
		return resultValue;
	}
}
