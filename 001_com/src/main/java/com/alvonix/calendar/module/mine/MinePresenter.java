package com.alvonix.calendar.module.mine;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.module.remind.ringtone.AlarmRingtone;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.module.setting.Settings;
import com.alvonix.calendar.utils.AppUtil;
import com.alvonix.calendar.widget.row.SettingItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MinePresenter extends BPresent<MineFragment> {

  /**
   * The list order here is the display order. The trailing ints look like item kinds the view
   * switches on, so each must stay unique.
   */
  public List<SettingItem> initSettings() {
    //我的关注
    SettingItem followSetting =
        new SettingItem(getV().getString(R.string.my_follow_list), 1, "",
            0);

    SettingItem generalSetting =
        new SettingItem(getV().getString(R.string.general_setting), 2);

    SettingItem showEventSetting =
        new SettingItem(getV().getString(R.string.setting_show_event), 2,
            Settings.isShowEvents(), 2);
    SettingItem autoRemindSetting =
        new SettingItem(getV().getString(R.string.setting_auto_remind), 2,
            "", 8);
    SettingItem feedBackSetting =
        new SettingItem(getV().getString(R.string.setting_feedback), 2, "",
            3);
    SettingItem remindRing =
        new SettingItem(getV().getString(R.string.setting_remind_ring), 2,
            getRingtoneName(), 4);
    SettingItem version =
        new SettingItem(getV().getString(R.string.version_code), 2,
            AppUtil.getAppVersion(), 7);
    SettingItem logOut = new SettingItem(getV().getString(R.string.logout), 2, "", 6);

    List<SettingItem> settingItems = new ArrayList<>();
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

  /**
   * With no saved ringtone, the system default label is shown.
   */
  private String getRingtoneName() {
    AlarmRingtone alarmRingtone = Settings.getAlarmRingtone(getV().getContext());
    return alarmRingtone == null ? getV().getString(R.string.system_default)
        : alarmRingtone.getName();
  }

  /**
   * Flips the stored flag and then posts "show_events" so listeners reload with the new value.
   */
  public void setShowEventStatus() {
    boolean showEvent = Settings.isShowEvents();
    Settings.setShowEvents(!showEvent);
    EventBus.getDefault().post(new SettingChangeEvent<>("show_events"));
  }
}
