/*
 * Runs the launch screen: on first use it shows a notice dialog, then asks for phone, calendar and
 * storage permissions in that order, and when that chain ends it either shows a splash ad or waits
 * briefly before opening the main screen. loadAD also starts background loads and reports
 * whichever branch it takes. The jump to the main screen is gated by canJump, which the lifecycle
 * callbacks and tryJump toggle so the jump only starts while the activity is in the foreground. It
 * also answers debug dump commands through dump.
 */
package com.alvonix.calendar.module.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.StatusCallback;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.newsreport.ReportRepository;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.upgrade.UpgradeConfig;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends VActivity<SplashPresenter> implements SplashView.Callback {

  private static final int REQUEST_CODE = 777;
  private static final String TAG = "SplashActivity";

  public static final int REQUEST_PHONE_STATE = 999;
  public static final int REQUEST_STORAGE = 998;
  public static final int REQUEST_CALENDAR = 1000;

  private static final String WARM_TIPS_DENY_KEY = "warm_tips_deny";

  @BindView(R.id.ad_container)
  FrameLayout mAdContainer;
  @BindView(R.id.container)
  RelativeLayout mContainer;
  @BindView(R.id.bottom_container)
  RelativeLayout mBottomContainer;
  /**
   * Cleared in onPause and set again in onResume, so a jump asked for while in the background is
   * held until the next resume.
   */
  private boolean canJump = false;
  /**
   * Becomes true on the first onPause and is never reset here; onResume combines it with ttShowed.
   */
  private boolean paused = false;
  private boolean ttShowed = false;
  private SplashView splashView;

  private AlertDialog warmTipsDialog;

  @Override
  public SplashPresenter newP() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }

  private Handler mHandler = new Handler();

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // Example: 1080x1920 gives a ratio of about 1.78 and the 124dp height; 720x1080 gives exactly
    // 1.5 and the 84dp height.
    final float heightToWidth = dm.heightPixels * 1F / dm.widthPixels;
    if (heightToWidth <= 1.5F) {
      // 屏幕高宽比不大于1.5, 底部容器高度设为84dp
      mBottomContainer.getLayoutParams().height = CalendarUtil.dpToPx(this, 84.0F);
    } else {
      // 否则底部容器高度设为124dp
      mBottomContainer.getLayoutParams().height = CalendarUtil.dpToPx(this, 124.0F);
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    getP().loadSplashInfo();
    // The key defaults to true, so the notice appears on every launch until the user taps
    // continue, which stores false.
    final boolean showWarmTipsDialog = SharedPrefs.getBoolean(WARM_TIPS_DENY_KEY, true);
    if (showWarmTipsDialog) {
      showWarmTipsDialog();
    } else {
      startPermissionFlow();
    }

    EventTracker.with("SplsExp", TrackingConstants.EventTypeNames.EXPOSE).send();
  }

  private void startPermissionFlow() {
    requestPhonePermission();
  }

  /**
   * Returns the permissions from the fixed list that are not granted, in list order; an empty list
   * means all four are granted.
   */
  public List<String> getMissingPermissions() {
    List<String> missingPermissions = new ArrayList<>();
    String[] PERMISSIONS = {
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,
    };
    for (String permission : PERMISSIONS) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(permission);
      }
    }

    return missingPermissions;
  }

  void loadAD() {
    long lastShowTime = SharedPrefs.getLong("ad_last_show_time", 0L);
    int limit = SharedPrefs.getInt("ad_limit_time", 0);
    // limit is the minimum gap between ads in hours, and 0 means no gap is needed; a stored time
    // later than now also allows an ad. Example: limit 2 with the last ad shown 1 hour ago gives
    // 3,600,000 ms, below 7,200,000 ms, so no ad is shown and the jump is posted after 1.5 s;
    // after 3 hours an ad is shown again.
    boolean showAd = limit == 0 || lastShowTime >= System.currentTimeMillis();
    if (!showAd) {
      showAd = System.currentTimeMillis() - lastShowTime >= limit * 3600 * 1000;
    }
    Log.d("SplashView", "loadAD() -->> showAd = " + showAd + " limit = " + limit);
    if (showAd) {
      // This activity is passed as the view's callback, so the end of the splash comes back
      // through onSplashEnd and tryJump.
      splashView = SplashView.create(this, mAdContainer, this);
      splashView.startCountdown(5);
    } else {
      mHandler.postDelayed(jumpRunnable, 1500L);
    }
    // These loads and reports run on both branches, with null callbacks, so nothing here waits for
    // their results.
    AccountStore.saveAccount();
    CalendarDataManager.getInstance().loadHolidays((StatusCallback) null);
    CalendarDataManager.getInstance().loadCards(null);
    CalendarDataManager.getInstance().loadAlmanac(null);
    OrderManager.getInstance().refreshOrders(null);
    getP().bindWechatUnionId();
    ReportRepository.getInstance().report(null);
    getP().reportNewUserInfo();
    getP().refreshTVendTime();
    getP().refreshVarietyEndTime();
  }

  @Override
  public void onSplashStart() {

  }

  @Override
  public void onSplashEnd(boolean isAdDismissd) {
    tryJump();
  }

  /**
   * Offers two actions, opening this app's system settings page or exiting; both finish this
   * activity.
   */
  public void showPermissionDialog(int msgId) {
    LeBottomSheet dialog = new LeBottomSheet(this);
    dialog.getmDialog().setCanceledOnTouchOutside(false);
    dialog.setStyle(5,
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent appDetailIntent = new Intent();
            appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and later use the standard app details action with a package URI; the second
            // branch covers only releases up to FROYO, which fail the first check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
              appDetailIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              appDetailIntent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
              appDetailIntent.setAction(Intent.ACTION_VIEW);
              appDetailIntent.setClassName("com.android.settings",
                  "com.android.settings.InstalledAppDetails");
              appDetailIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(appDetailIntent);
            finish();
          }
        },
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        },
        null, new String[]{getString(R.string.goto_setting), getString(R.string.exit)},
        null,
        Html.fromHtml(getString(msgId)),
        null,
        getColor(R.color.blue_1),
        false);
    dialog.appear();
  }

  /**
   * Returns false at the first DENIED result; an empty array yields true.
   */
  private boolean allGranted(int[] results) {
    for (int result : results) {
      if (result == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }

    return true;
  }

  public SplashPresenter createPresenter() {
    return new SplashPresenter();
  }

  /**
   * Posted 1.5 s after loadAD when no ad is shown; if onResume has set canJump by then, tryJump
   * jumps at once, otherwise it only arms canJump.
   */
  private Runnable jumpRunnable = new Runnable() {
    @Override
    public void run() {
      tryJump();
    }
  };

  /**
   * 跳转到主页面
   */
  public void tryJump() {
    // Two-step gate: a call while canJump is false only sets it, so the jump happens on the next
    // call or the next onResume. Example: the ad ends while the activity is paused, onPause had
    // cleared canJump, so this call sets it; when the user returns, onResume sees canJump and
    // opens the main screen.
    if (canJump) {
      if (splashView != null) {
        splashView.dismiss();
      }
      gotoMain();
    } else {
      canJump = true; // 如果是第一次進來, 则设置canJump = true, 以便下次進來可以触发跳转
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Jumps if a jump was armed while paused, or if ttShowed was set and the activity has been
    // paused at least once. canJump is set only after this check, so the first resume does not
    // jump by itself but lets a later tryJump go ahead.
    if ((ttShowed && paused) || canJump) {
      gotoMain();
    }
    // 设置是否可以跳过
    canJump = true;
  }

  @Override
  protected void onPause() {
    // 设置是否可以跳过
    canJump = false;
    paused = true;
    super.onPause();
  }

  public void setCanJump(boolean canJump) {
    this.canJump = canJump;
  }

  public void setTTShowed(boolean ttShowed) {
    this.ttShowed = ttShowed;
  }

  @Override
  protected void onDestroy() {
    // Removing the pending runnable keeps a delayed tryJump from starting the main screen after
    // this activity is gone.
    mHandler.removeCallbacks(jumpRunnable);
    super.onDestroy();
  }

  /**
   * Unlike tryJump, this does nothing when canJump is false and leaves the flag unchanged.
   */
  public void onAdDismissed() {
    if (canJump) {
      if (splashView != null) {
        splashView.dismiss();
      }
      gotoMain();
    }
  }

  private void gotoMain() {
    MainActivity.startMainActivity(this);
    // Finishing after the start takes the splash off the back stack, so back from the main screen
    // does not return here.
    finish();
  }

  /**
   * Cursor over the arguments of the current dump call; every loop pass resets it to 1, so
   * nextDebugArg always reads from args[1] on.
   */
  private String[] mArgs;
  private int mArgPos = 1;

  @Override
  public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    // Arguments are handled only when they start with '-'; the first one that doesn't ends the
    // loop. Example: "-d enable 0" sets UpgradeConfig.debugMode; "-d list" prints it.
    if (args.length > 0) {
      int index = 0;
      while (index < args.length) {
        mArgs = args;
        mArgPos = 1;
        String arg = args[index];
        // Any option other than -d is stepped over without consuming values.
        if (arg == null || arg.length() <= 0 || arg.charAt(0) != '-') {
          return;
        }

        index++;
        if ("-d".equals(arg)) {
          dumpCommand(writer);
        }
      }
      return;
    }

    // With no arguments the standard activity dump is written.
    super.dump(prefix, fd, writer, args);
  }

  private void dumpCommand(PrintWriter writer) {
    // A missing command (null when no further argument exists) or an unknown one matches no branch
    // and prints nothing.
    String command = nextDebugArg();
    if ("list".equals(command)) {
      dumpNetLog(writer);
    } else if ("enable".equals(command)) {
      setNetLog(writer, true);
    } else if ("disable".equals(command)) {
      setNetLog(writer, false);
    }
  }

  private void dumpNetLog(PrintWriter writer) {
    writer.print("0. ");
    writer.print(" NET_LOG = ");
    writer.println(UpgradeConfig.debugMode);
  }

  private void setNetLog(PrintWriter writer, boolean enable) {
    // A missing or non-numeric index makes parseInt throw NumberFormatException; only index 0 maps
    // to a setting, and other numbers are ignored.
    int index = Integer.parseInt(nextDebugArg());
    switch (index) {
      case 0:
        UpgradeConfig.debugMode = enable;
        break;
      default:
        break;
    }
  }

  private String nextDebugArg() {
    if (mArgPos >= mArgs.length) {
      return null;
    }
    String arg = mArgs[mArgPos];
    mArgPos++;
    return arg;
  }

  /**
   * 接受点击返回键的 dialog 消息
   */
  DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
    // Consuming the initial back event (repeat count 0) keeps back from closing the notice;
    // together with setCanceledOnTouchOutside(false), the user has to pick one of the two buttons.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // 禁用buttonBack
      return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }
  };

  private void showWarmTipsDialog() {
    // Guards against stacking a second notice dialog on top of one already on screen.
    if (warmTipsDialog != null && warmTipsDialog.isShowing()) {
      return;
    }
    View contentView = View.inflate(this, R.layout.warm_tips_dialog, null);
    TextView out = (TextView) contentView.findViewById(R.id.out);
    TextView goon = (TextView) contentView.findViewById(R.id.goon);
    out.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        if (warmTipsDialog != null) {
          warmTipsDialog.dismiss();
        }
      }
    });

    goon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Storing false skips the notice on later launches; the permission chain starts only after
        // this choice.
        SharedPrefs.put(WARM_TIPS_DENY_KEY, false);
        if (warmTipsDialog != null) {
          warmTipsDialog.dismiss();
        }
        startPermissionFlow();
      }
    });
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(contentView);
    warmTipsDialog = builder.create();
    warmTipsDialog.setCanceledOnTouchOutside(false);
    warmTipsDialog.setOnKeyListener(dialogKeyListener);
    warmTipsDialog.show();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 禁用buttonBack
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }


  /********************************6.0权限相关**********************************/

  /**
   * 主动询问phone权限，拒绝willshowPermissionDialog
   */
  public void requestPhonePermission() {
    // Each request step either asks for its permission and continues in
    // onRequestPermissionsResult, or, if it is already granted, calls the next step directly:
    // phone, then calendar, then storage, then loadAD.
    boolean granted = ActivityCompat.checkSelfPermission(this,
        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    if (!granted) {
      ActivityCompat
          .requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
              REQUEST_PHONE_STATE);
    } else {
      requestCalendarPermission();
    }
  }

  /**
   * 主动询问读写Calendar权限，拒绝willshowPermissionDialog
   */
  public void requestCalendarPermission() {
    boolean granted = hasPermission(Manifest.permission.WRITE_CALENDAR) &&
        hasPermission(Manifest.permission.READ_CALENDAR);
    if (!granted) {
      ActivityCompat
          .requestPermissions(this,
              new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
              REQUEST_CALENDAR);
    } else {
      requestStoragePermission();
    }
  }

  /**
   * 主动询问读写存储权限，拒绝willshowPermissionDialog
   */
  public void requestStoragePermission() {
    boolean granted = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
        hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    if (!granted) {
      ActivityCompat
          .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
              REQUEST_STORAGE);
    } else {
      loadAD();
    }
  }

  private boolean hasPermission(String permission) {
    return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      // The storage result leads to loadAD whether it was granted or denied, so the splash goes on
      // without storage access.
      case REQUEST_STORAGE:
        loadAD();
        break;
      case REQUEST_PHONE_STATE:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          requestCalendarPermission();
        } else {
          showPermissionDialog(R.string.need_permissions);
        }
        break;
      case REQUEST_CALENDAR:
        // Only the first result, for WRITE_CALENDAR, is checked; an empty result array, as on a
        // cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          requestStoragePermission();
        } else {
          showPermissionDialog(R.string.need_calendar_permissions);
        }
        break;
      default:
        break;
    }
  }
}
