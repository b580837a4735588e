/*
 * Supplies the mine page's settings rows and runs its setting actions through the attached view's
 * context and activity. getSettingItems builds a new list on each call from current values such as
 * the show-events flag, the ringtone name and the app version, so calling it again picks up
 * changes. setShowEventStatus writes the toggled flag and then posts an event. The remaining
 * methods hand an upgrade request to UpgradeManager or an intent to AppUtils.
 */
package com.alvonix.calendar.module.mine;

import com.huafengcy.starcalendar.R;
import android.content.Intent;
import android.net.Uri;

import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.upgrade.UpgradeManager;
import com.alvonix.calendar.module.remind.ringtone.AlarmRingtone;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.module.setting.Settings;
import com.alvonix.calendar.utils.AppUtil;
import com.alvonix.calendar.widget.row.RowItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MinePresenter extends BPresent<MineFragment> {

  /**
   * Rows go in a fixed order: follow list, general, show events, auto remind, feedback, ringtone,
   * version, logout. The integer arguments are passed to RowItem unchanged.
   */
  public List<RowItem> getSettingItems() {
    //我的关注
    RowItem followSetting =
        new RowItem(getV().getString(R.string.my_follow_list), 1, "",
            0);

    RowItem generalSetting =
        new RowItem(getV().getString(R.string.general_setting), 2);

    RowItem showEventSetting =
        new RowItem(getV().getString(R.string.setting_show_event), 2,
            Settings.isShowEvents(), 2);
    RowItem autoRemindSetting =
        new RowItem(getV().getString(R.string.setting_auto_remind), 2,
            "", 8);
    RowItem feedBackSetting =
        new RowItem(getV().getString(R.string.setting_feedback), 2, "",
            3);
    RowItem remindRing =
        new RowItem(getV().getString(R.string.setting_remind_ring), 2,
            getRingtoneName(), 4);
    RowItem version =
        new RowItem(getV().getString(R.string.version_code), 2,
            AppUtil.getAppVersion(), 7);
    RowItem logOut = new RowItem(getV().getString(R.string.logout), 2, "", 6);

    List<RowItem> settingItems = new ArrayList<>();
    settingItems.add(followSetting);
    settingItems.add(generalSetting);
    settingItems.add(showEventSetting);
    settingItems.add(autoRemindSetting);
    settingItems.add(feedBackSetting);
    settingItems.add(remindRing);
    settingItems.add(version);
    settingItems.add(logOut);
    return settingItems;
  }

  private String getRingtoneName() {
    AlarmRingtone alarmRingtone = Settings.getAlarmRingtone(getV().getContext());
    // When Settings returns no ringtone, the row shows the localized system-default label instead
    // of a name.
    return alarmRingtone == null ? getV().getString(R.string.system_default)
        : alarmRingtone.getName();
  }

  public void setShowEventStatus() {
    boolean showEvent = Settings.isShowEvents();
    // The flag is written before the event is posted, so a subscriber that reads Settings on the
    // "show_events" event sees the new value.
    Settings.setShowEvents(!showEvent);
    EventBus.getDefault().post(new SettingChangeEvent<>("show_events"));
  }

  /** Asks the upgrade server for a newer version; the outcome is told by UpgradeManager. */
  public void checkUpdate() {
    // The application context is set on the manager before the request, which itself receives the
    // activity.
    UpgradeManager.getInstance().setContext(getV().getActivity().getApplicationContext());
    UpgradeManager.getInstance().requestUpgradeInfo(getV().getActivity(), true, false);
  }

  /** Opens the app's page in the phone's app market, to rate it. */
  public void goToMarket() {
    // The URI is built from the running package name, so it targets this app's listing for
    // whatever package is installed.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getV().getActivity().getPackageName()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppUtils.startActivitySafely(getV().getActivity(), intent);
  }

  /** Opens the phone's storage settings, where leftover files are cleaned. */
  public void openStorageSettings() {
    // Goes through AppUtils.startActivitySafely like goToMarket, instead of calling startActivity
    // directly.
    AppUtils.startActivitySafely(getV().getActivity(), new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
  }

  /** Opens the phone's Wi-Fi settings, where a network's sign-in page is cleared. */
  public void openWifiSettings() {
    AppUtils.startActivitySafely(getV().getActivity(), new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
  }
}
