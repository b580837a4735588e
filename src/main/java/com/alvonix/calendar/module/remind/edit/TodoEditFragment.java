/*
 * Edits a to-do event. initData reads the Event from the fragment arguments, shows its title, its
 * start time (lunar or Gregorian) and its remind way, and wires the listen button, which either
 * records a voice clip or speaks text built from the current title and time. save copies the title
 * and start time from the views into the event, pushes it to the system calendar, attaches the
 * voice, then inserts or updates it and closes the activity on success. Voice and remind-way
 * behaviour comes from VoiceEditFragment, which this class feeds its views and request code
 * through the overridden getters.
 */
package com.alvonix.calendar.module.remind.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.SysCalendarUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.module.remind.VoiceEditFragment;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

import java.util.Calendar;

public class TodoEditFragment extends VoiceEditFragment {
  /**
   * Used both as the value returned by getRequestCode and when startAudition starts a recording,
   * so both paths share one code.
   */
  private final static int voiceRequestCode = 206;

  @BindView(R.id.remind_item_name)
  EventItemView mName;

  @BindView(R.id.remind_item_time)
  EventItemView mTime;

  @BindView(R.id.remind_item_voice)
  EventItemView mVoice;

  @BindView(R.id.voice_listen_btn)
  TextView mVoiceListenBtn;

  @BindView(R.id.remind_item_remind_way)
  EventItemView mRemindWayItem;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_remind_edit_todo;
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);

    // Expects a serialized Event under fragment_args; without arguments getArguments returns null
    // and this line throws.
    Bundle bundle = getArguments();
    setEvent((Event) bundle.getSerializable("fragment_args"));

    String time;
    // Lunar events get a lunar-formatted date and switch the time item to lunar mode; other events
    // use a fixed year-month-day hour:minute pattern.
    if (getEvent().getIsLunar()) {
      time = DatePickerUtils.formatLunarDate(getEvent().getStartTime());
      mTime.setLunar(true);
    } else {
      time = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm");
      mTime.setLunar(false);
    }

    // The item also keeps a Calendar set to the start time, which save and startAudition read back
    // through getCalendar to apply any change the user made.
    Calendar tempCalendar = Calendar.getInstance();
    tempCalendar.setTimeInMillis(getEvent().getStartTime().getTime());

    mVoiceListenBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startAudition();
      }
    });

    mName.setEditText(getEvent().getTitle());
    mTime.setContent(time);
    mTime.setCalendar(tempCalendar);

    // The stored remind way is shown through the same handler that runs when the user changes it.
    onRemindWayChanged(getEvent().getRemindWay());
  }

  private void startAudition() {
    EventTracker.with("BtnAudition", TrackingConstants.EventTypeNames.CLICK).send();

    // With no voice value the button starts recording. Otherwise the title and time are first
    // written into the event so the speech matches the screen, and an empty title blocks playback
    // with a toast.
    if (TextUtils.isEmpty(voiceValue)) {
      // 语音为空录音
      startVoicerSquare(true, voiceRequestCode);
    } else {
      if (TextUtils.isEmpty(mName.getEditText())) {
        ToastUtils.showToastRes(R.string.please_enter_content);
      } else {
        getEvent().setTitle(mName.getEditText());
        applyStartTime(mTime.getCalendar());

        // 试听录音
        playAudition(VoiceHelper.buildEventSpeech(getEvent()));
      }
    }
  }

  /**
   * addNew chooses insertEvent or updateEventAndNotify. The activity finishes only when that call
   * reports success; otherwise the form stays open with an error toast.
   */
  @Override
  public void save(boolean addNew) {
    if (TextUtils.isEmpty(mName.getEditText())) {
      ToastUtils.showToastRes(R.string.input_birthday_name);
      return;
    }
    getEvent().setTitle(mName.getEditText());
    applyStartTime(mTime.getCalendar());
    // The system calendar is updated before the database write and whatever its result.
    SysCalendarUtils.updateToSystemCalendar2(getEvent());

    saveVoiceToEvent();

    boolean success;
    if (addNew) {
      success = EventDao.insertEvent(getEvent());
    } else {
      success = EventDao.updateEventAndNotify(getEvent());
    }
    if (success) {
      ToastUtils.showToastRes(R.string.save_success);
      getActivity().finish();
    } else {
      ToastUtils.showToastRes(R.string.save_error);
    }
  }

  @OnClick(R.id.remind_item_voice)
  protected void onVoiceClick() {
    openVoicerSquare();
  }

  @Override
  public Boolean isTitleEmpty() {
    return TextUtils.isEmpty(mName.getEditText());
  }

  @Override
  public Object newP() {
    return null;
  }

  @Override
  protected boolean isVoiceEnabled() {
    return true;
  }

    @Override
    protected EventItemView getVoiceItemView() {
        return mVoice;
    }

  @Override
  protected TextView getVoiceTagView() {
    return mVoiceListenBtn;
  }

  @Override
  protected int getRequestCode() {
    return voiceRequestCode;
  }

  /**
   * Overridden only to attach the remind-way row's click binding; the behaviour is the parent's.
   */
  @Override
  @OnClick(R.id.remind_item_remind_way)
  public void remindWayClick() {
    super.remindWayClick();
  }

  @Override
  protected EventItemView getRemindWayView() {
    return mRemindWayItem;
  }
}
