/*
 * Turns a JumpInfo into navigation: an in-app browser page, a play page, a deep link into another
 * app, or an intent URI launched inside this app. openJump dispatches on the numeric type. Type 5
 * carries a JSON DeepLinkBean in its url, which openDeepLink resolves by trying the app first and
 * falling back to the web page last. Unknown types and unparsable intent URIs open nothing.
 */
package com.alvonix.calendar.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alvonix.calendar.bean.DeepLinkBean;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.browser.BrowserActivity;
import com.alvonix.calendar.module.browser.PlayActivity;

import java.net.URISyntaxException;

public class JumpHelper {

  /**
   * Alias for openJump.
   */
  public static void jump(Activity activity, JumpInfo jumpInfo) {
    openJump(activity, jumpInfo);
  }

  public static void openJump(Activity activity, JumpInfo jumpInfo) {
    // Types 1, 2, 3 and 5 are handled; any other value, such as 4, falls through the switch and
    // nothing opens.
    switch (jumpInfo.type) {
      case 1:
        // A position of title picks the browser launch that also reports a fixed event tag and
        // label. Any other position, including null, opens the page without reporting the event.
        if ("title".equals(jumpInfo.position)) {
          BrowserActivity.launchWithEvent(activity, jumpInfo.url, jumpInfo.name, "soulwords",
              "顶部icon点击");
        } else {
          BrowserActivity.launch(activity, jumpInfo.url, jumpInfo.name);
        }
        break;
      case 2:
        openApp(activity, jumpInfo.url);
        break;
      case 3:
        PlayActivity.launch(activity, jumpInfo.url, jumpInfo.name);
        break;
      case 5:
        // For this type, url holds JSON rather than an address; an empty value skips the jump.
        if (!TextUtils.isEmpty(jumpInfo.url)) {
          DeepLinkBean bean = JsonUtils.fromJson(jumpInfo.url, DeepLinkBean.class);
          openDeepLink(activity, bean);
        }
        break;
    }
  }

  /**
   * Without a package name, the web page opens directly. Otherwise the deep link intent is
   * restricted to that package only when the package is installed, so when it is not installed
   * another handler can still take the link. If nothing resolves, an installed app is launched
   * plainly, and failing that the web page opens.
   */
  public static void openDeepLink(Activity activity, DeepLinkBean bean) {
    if (TextUtils.isEmpty(bean.package_name)) {
      PlayActivity.launch(activity, bean.web_url, bean.title);
    } else {
      boolean installed = AppUtils.isPackageInstalled(activity, bean.package_name);
      Intent intent = new Intent();
      Uri uri = Uri.parse(bean.deep_link_url);
      if (installed) {
        intent.setPackage(bean.package_name);
      }
      intent.setData(uri);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      boolean resolvable = AppUtils.isIntentResolvable(activity, intent);
      if (resolvable) {
        activity.startActivity(intent);
      } else if (installed) {
        AppUtils.launchApp(activity, bean.package_name);
      } else {
        PlayActivity.launch(activity, bean.web_url, bean.title);
      }
    }
  }

  /**
   * Treats uri as an intent URI and forces it to run inside this app. The package is set to this
   * app, any selector is cleared, and an explicit component keeps its class name but takes this
   * app's package. The intent starts only if it resolves to an activity, so an unknown class is
   * dropped without any error.
   */
  private static void openApp(Activity activity, String uri) {
    if (TextUtils.isEmpty(uri)) {
      return;
    }
    Intent intent = null;
    try {
      // A malformed URI is logged and leaves intent null, which ends the method below.
      intent = Intent.parseUri(uri, 0);
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    if (intent == null) {
      return;
    }

    String packageName = activity.getPackageName();
    intent.setPackage(activity.getPackageName());
    // With a selector set, Android resolves the selector instead of this intent, so it is removed
    // before resolving.
    intent.setSelector(null);
    ComponentName componentName = intent.getComponent();
    if (componentName != null) {
      String className = componentName.getClassName();
      componentName = new ComponentName(packageName, className);
    }
    intent.setComponent(componentName);

    // With CLEAR_TOP, if the target activity is already in the task, the activities above it are
    // closed and the intent goes to that existing activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    PackageManager packageManager = activity.getPackageManager();
    ActivityInfo activityInfo = intent.resolveActivityInfo(packageManager,
        PackageManager.GET_ACTIVITIES);
    if (activityInfo != null) {
      // 可用
      activity.startActivity(intent);
    }
  }

}
