/*
 * Shows a birthday reminder: a header with photo, name, gender, a countdown and days-lived line,
 * alarm and remark rows, and a sectioned list of wish, info and share sections. The birthday and
 * event come from the fragment arguments. They are kept both here and in the base, so getEvent()
 * returns the same event. updateCountDown computes the zodiac, countdown and days-lived texts, and
 * bindHeader reads them, so it must run first. Wish links load asynchronously from the network and
 * reach the wish section through onJumpInfoLoaded. refresh repeats the binding after the fields
 * change. Sharing builds a page URL and sends it to WeChat friends or Moments.
 */
package com.alvonix.calendar.module.remind.details;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.remind.VoiceDetailFragment;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BirthdayDetailsFragment extends VoiceDetailFragment implements BirthdayShareSection.ShareTargetListener {

  public static final String FRAGMENT_ARGS = "fragment_args";
  public static final String BIRTHDAY_KEY = "birthday";

  public static final String TAG = "BirthdayDetailsFragment";

  @BindView(R.id.name) TextView name;
  @BindView(R.id.gender) ImageView gender;

  @BindView(R.id.gone_day) TextView goneDay;
  @BindView(R.id.info) TextView info;
  @BindView(R.id.photo) ImageView photo;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.text_count_down) TextView countDown;

  @BindView(R.id.remind_item_remark) EventItemView mRemark;
  @BindView(R.id.remind_item_alarm) EventItemView mAlarm;
  @BindView(R.id.remind_item_voice) EventItemView mVoice;
  @BindView(R.id.remind_way) EventItemView mRemindWayItem;

  /**
   * Shared state filled in initData or through the setters. Every binding method reads it without
   * null checks.
   */
  private Birthday birthday;
  private Event event;
  private Spanned countDownText;
  private Spanned goneDayText;
  private String zodiacText;

  /**
   * Alarm selection: alarmSelected maps an option index to whether it is on. Index 0 is the option
   * used when the event's alarm flag is 0.
   */
  private String[] alarmOptions;
  private int alarmOptionCount;
  private SparseBooleanArray alarmSelected = new SparseBooleanArray();

  private SectionedRecyclerViewAdapter adapter;
  private BirthdayWishSection wishSection;
  private BirthdayInfoSection infoSection;
  private BirthdayShareSection shareSection;

  private Disposable mDisposable;

  @Override
  public Object newP() {
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_remind_details_birthday;
  }

  @Override
  protected boolean isVoiceEnabled() {
    return true;
  }

  @Override
  protected EventItemView getVoiceItemView() {
    return mVoice;
  }

  /**
   * ShareManager is set up here and released in onDestroy2. The event is passed to the base before
   * super.initData so getEvent() returns it. All three sections exist before buildSectionItems
   * fills the info section.
   */
  @Override
  public void initData(Bundle savedInstanceState) {
    ShareManager.getInstance().init(getActivity());

    Bundle args = getArguments();
    birthday = (Birthday) args.getSerializable(BIRTHDAY_KEY);
    event = (Event) args.getSerializable(FRAGMENT_ARGS);

    setEvent(event);
    super.initData(savedInstanceState);
    updateCountDown();
    bindHeader();

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setNestedScrollingEnabled(false);
    mRecyclerView.setHasFixedSize(false);

    adapter = new SectionedRecyclerViewAdapter();
    wishSection = new BirthdayWishSection(getActivity());
    adapter.addSection(wishSection);

    infoSection = new BirthdayInfoSection(getActivity());
    adapter.addSection(infoSection);

    shareSection = new BirthdayShareSection(getActivity());
    shareSection.setListener(this);
    shareSection.setBirthday(birthday);
    adapter.addSection(shareSection);

    mRecyclerView.setAdapter(adapter);

    // Runs asynchronously. The wish section gets its event and birthday only when this completes
    // or fails.
    loadJumpInfo();
    buildSectionItems();
  }

  /**
   * Keeps a local copy for this class's own methods and also hands the event to the base.
   */
  public void setEvent(Event event) {
    this.event = event;
    super.setEvent(this.event);
  }

  public void setBirthday(Birthday birthday) {
    this.birthday = birthday;
  }

  /**
   * Must follow initData, because it uses the sections and adapter created there. The null bundle
   * reruns the base setup without saved state. The wish section is updated directly here instead
   * of through the jump-info callback.
   */
  public void refresh() {
    super.initData(null);

    updateCountDown();
    bindHeader();
    buildSectionItems();
    wishSection.setEventAndBirthday(event, birthday);
    shareSection.setBirthday(birthday);
    adapter.notifyDataSetChanged();
  }

  /**
   * Both calendars are pinned to the same end-of-day time, so their millisecond difference divides
   * into whole days. If the next anniversary is three days after today, dayCount is 3, and 0 means
   * the birthday is today.
   */
  private void updateCountDown() {

    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(event.getStartTime().getTime());
    cal.set(Calendar.HOUR_OF_DAY, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    cal.set(Calendar.MILLISECOND, 59);

    // 当前日期
    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 23);
    today.set(Calendar.MINUTE, 59);
    today.set(Calendar.SECOND, 59);
    today.set(Calendar.MILLISECOND, 59);

    // 生日日期
    Calendar nextBirth = Calendar.getInstance();
    nextBirth.setTimeInMillis(cal.getTimeInMillis());
    CalendarUtil.moveToNextAnniversary(nextBirth, event.getIsLunar());

    Log.d(TAG, "出生日期=" + DateUtils3.formatCalendar(cal, "yyyy年MM月dd日 HH:mm") +
      ",今天的日期=" + DateUtils3.formatCalendar(today, "yyyy年MM月dd日 HH:mm") +
      "，生日日期=" + DateUtils3.formatCalendar(nextBirth, "yyyy年MM月dd日 HH:mm"));

    int dayCount = (int) ((nextBirth.getTimeInMillis() - today.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS);
    // With the year hidden there is no zodiac, no age and no days-lived line. Only the countdown
    // to the next anniversary is shown.
    if (birthday.hideYear) {
      // 不显示出生年
      zodiacText = "";
      countDownText = null;
      goneDayText = null;

      if (dayCount == 0) {
        countDownText = Html.fromHtml(String.format(getString(R.string.today_is_birthday), event.getTitle()));
      } else {
        countDownText = Html.fromHtml(String.format(getString(R.string.count_day), event.getTitle(), "", dayCount + ""));
      }
    } else {
      zodiacText = "属" + birthday.sysAnimal;

      // Start date after today means the birth is still ahead. An equal value means it is today.
      // Otherwise the age is the next anniversary's year minus the birth year, e.g. 2025 - 1990
      // gives 35.
      if (today.getTimeInMillis() < cal.getTimeInMillis()) {
        // 还未出生
        countDownText = Html.fromHtml(String.format(getString(R.string.count_day), event.getTitle(), "", dayCount + ""));
      } else if (today.getTimeInMillis() == cal.getTimeInMillis()){
        countDownText = Html.fromHtml(String.format(getString(R.string.today_to_born), event.getTitle()));
      } else {
        if (dayCount == 0) {
          countDownText = Html.fromHtml(String.format(getString(R.string.today_is_birthday), event.getTitle()));
        } else {
          String ageText = (nextBirth.get(Calendar.YEAR) - cal.get(Calendar.YEAR)) + "岁";
          countDownText = Html.fromHtml(String.format(getString(R.string.count_day), event.getTitle(), ageText, dayCount + ""));
        }
      }

      // Days from today to the birth date, truncated by integer division. A birth 100 days ago
      // gives -100, shown as 100 days passed through past_day. A positive value uses left_day.
      long dayInLife = (int) ((cal.getTimeInMillis() - today.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS);
      if (dayInLife <= 0) {
        goneDayText = Html.fromHtml(String.format(getString(R.string.past_day), event.getTitle(), dayInLife * -1));
      } else {
        goneDayText = Html.fromHtml(String.format(getString(R.string.left_day), event.getTitle(), dayInLife));
      }
    }
  }

  /**
   * Needs updateCountDown to have run, because it reads zodiacText, countDownText and goneDayText.
   */
  private void bindHeader() {
    Glide.with(this)
      .load(birthday.pic)
      .apply(ImageOptions.avatarCropOptions())
      .apply(ImageOptions.placeholderOptions())
      .apply(ImageOptions.errorOptions())
      .into(photo);
    name.setText(birthday.name);

    // The gender icon shows only for the two known values. Any other value hides it.
    if (birthday.gender == Birthday.MALE) {
      gender.setVisibility(View.VISIBLE);
      gender.setImageResource(R.drawable.male);
    } else if (birthday.gender == Birthday.FEMALE) {
      gender.setVisibility(View.VISIBLE);
      gender.setImageResource(R.drawable.female);
    } else {
      gender.setVisibility(View.GONE);
    }

    // Builds the info line from month-day, constellation and zodiac, separated by two spaces and
    // skipping empty parts.
    StringBuilder builder = new StringBuilder();
    if (!TextUtils.isEmpty(birthday.monthAndDay)) {
      builder.append(birthday.monthAndDay).append("  ");
    }
    if (!TextUtils.isEmpty(birthday.constellation)) {
      builder.append(birthday.constellation).append("  ");
    }
    if (!TextUtils.isEmpty(zodiacText)) {
      builder.append(zodiacText);
    }

    info.setText(builder.toString());
    countDown.setText(countDownText);
    if (goneDayText == null) {
      goneDay.setVisibility(View.GONE);
    } else {
      goneDay.setVisibility(View.VISIBLE);
      goneDay.setText(goneDayText);
    }

    // alarmOptions must have at least as many entries as Event.AlarmFlags.VALUES, since
    // buildAlarmText indexes it up to that count.
    alarmOptions = getResources().getStringArray(R.array.birthday_alarm);
    alarmOptionCount = Event.AlarmFlags.VALUES.length;

    alarmSelected.clear();
    int alarmFlag = event.getAlarmDefType();
    // Flag 0 selects only option 0. Otherwise index i is on when all bits of VALUES[i] are set in
    // the flag, and index 0 is left unset.
    if (alarmFlag == 0) {
      alarmSelected.put(0, true);
    } else {
      for (int i = 1; i < alarmOptionCount; i++) {
        int alarmId = Event.AlarmFlags.VALUES[i];
        alarmSelected.put(i, (alarmFlag & alarmId) == alarmId);
      }
    }

    mAlarm.setContent(buildAlarmText());
    mRemark.setContent(event.getDescription());
    onRemindWayChanged(getEvent().getRemindWay());
  }

  /**
   * Returns option 0's text when it is selected. Otherwise it returns the single selected option's
   * text, remind_multi_times as soon as a second one is found, or "" when none is selected.
   */
  private String buildAlarmText() {
    String result = "";
    if (alarmSelected.get(0)) {
      result = alarmOptions[0];
    } else {
      int count = 0;
      for (int i = 1; i < alarmOptionCount; i++) {
        if (alarmSelected.get(i)) {
          if (++count == 1) {
            result = alarmOptions[i];
          } else {
            result = getString(R.string.remind_multi_times);
            break;
          }
        }
      }
    }

    return result;
  }

  /**
   * Receives null when the request failed, so the wish section is still given the event and
   * birthday.
   */
  private void onJumpInfoLoaded(List<JumpInfo> jumpInfos) {
    wishSection.setJumpList(jumpInfos);
    wishSection.setEventAndBirthday(event, birthday);
    adapter.notifyDataSetChanged();
  }

  /**
   * Only a result that is ok and has data passes the filter. firstOrError takes the first such
   * result, or errors if the stream ends without one. The request runs on the io scheduler and the
   * callbacks run on the main thread. The disposable is kept so onDestroy2 can cancel it.
   */
  private void loadJumpInfo() {
    mDisposable = ApiClient.createGiftApi()
      .getBirthdayInfo()
      .filter(new Predicate<Result<List<JumpInfo>>>() {
        @Override
        public boolean test(Result<List<JumpInfo>> listResult) throws Exception {
          return listResult.isOk() && listResult.getData() != null;
        }
      })
      .firstOrError()
      .map(new Function<Result<List<JumpInfo>>, List<JumpInfo>>() {
        @Override
        public List<JumpInfo> apply(Result<List<JumpInfo>> listResult) {
          return listResult.getData();
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<List<JumpInfo>>() {
        @Override
        public void accept(List<JumpInfo> jumpInfos) throws Exception {
          onJumpInfoLoaded(jumpInfos);
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          onJumpInfoLoaded(null);
        }
      });
  }

  /**
   * Fills the info section with three rows: birthday, phone and relation. Calendar.MONTH is
   * zero-based, hence the +1 before the lunar and constellation lookups.
   */
  private void buildSectionItems() {
    List<ItemInfo> sectionItems = new ArrayList<>();
    ItemInfo item = new ItemInfo();
    item.drawableRes = R.drawable.birthday_icon;
    item.title = getString(R.string.birthday);

    long birthDate = event.getStartTime().getTime();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(birthDate);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    CalendarHelper helper = new CalendarHelper(getContext());
    helper.setDate(calendar);
    // A hidden-year lunar birthday shows only the lunar month and day. A hidden-year solar one
    // shows month-day with the constellation. A visible year shows the full date with lunar date,
    // zodiac animal and constellation.
    if (birthday.hideYear) {
      if (event.getIsLunar()) {
        item.description = helper.getLunarMonth() + helper.getLunarDay();
      } else {
        item.description = DateUtils3.formatMillis(birthDate, "MM月dd日");
        item.subTitle = ConstellationUtils.getConstellation(getResources(), month, day).name;
      }
    } else {
      item.description = DateUtils3.formatMillis(birthDate, "yyyy年MM月dd日");
      item.subTitle = "农历" + DatePickerUtils.getLunarDateText(year, month, day) + "\n" + birthday.sysAnimal + "    " + birthday.constellation;
    }
    sectionItems.add(item);

    item = new ItemInfo();
    item.drawableRes = R.drawable.phone_icon;
    item.title = getString(R.string.phone);
    item.description = birthday.phone;
    sectionItems.add(item);

    item = new ItemInfo();
    item.drawableRes = R.drawable.relation_icon;
    item.title = getString(R.string.relation);
    item.description = birthday.relation;
    sectionItems.add(item);

    infoSection.setData(sectionItems, event.getTitle());
    adapter.notifyDataSetChanged();
  }

  /**
   * Target 0 shares to a WeChat friend and 1 to Moments, each followed by a tracking event naming
   * the target. Any other value does nothing. The description puts constellation and zodiac on one
   * line and month-day after them.
   */
  @Override
  public void onShareTargetClick(int shareTarget) {
    StringBuilder builder = new StringBuilder();
    if (!TextUtils.isEmpty(birthday.constellation)) {
      builder.append(birthday.constellation).append("  ");
    }
    if (!TextUtils.isEmpty(zodiacText)) {
      builder.append(zodiacText).append("\n");
    }
    if (!TextUtils.isEmpty(birthday.monthAndDay)) {
      builder.append(birthday.monthAndDay);
    }

    switch (shareTarget) {
      case 0:
        ShareManager.getInstance().shareToWeChatFriend(getActivity(),
          String.format(getString(R.string.birthday_record), birthday.name),
          getShareUrl(), birthday.pic, builder.toString(),
          R.drawable.square_default_icon);
        EventTracker.newEvent("BirthdayShare",
          TrackingConstants.EventTypeNames.CLICK)
          .addParam("to", "微信好友")
          .submit();
        break;
      case 1:
        ShareManager.getInstance().shareToWeChatMoments(getActivity(),
          String.format(getString(R.string.birthday_record), birthday.name),
          getShareUrl(), birthday.pic, builder.toString(),
          R.drawable.square_default_icon);
        EventTracker.newEvent("BirthdayShare",
          TrackingConstants.EventTypeNames.CLICK)
          .addParam("to", "朋友圈")
          .submit();
        break;
      default:
        break;
    }
  }

  /**
   * Builds the share page URL from the event and birthday. Flags: lunar is 0 for a lunar date,
   * hideYear is 0 when the year is hidden. The name is URL-encoded, other values are appended as
   * they are, and HashMap gives no fixed parameter order.
   */
  public String getShareUrl() {
    Map<String, Object> params = new HashMap<>();
    params.put("date", event.getStartTime().getTime());
    params.put("lunar", event.getIsLunar() ? 0 : 1);
    params.put("hideYear", birthday.hideYear ? 0 : 1);
    params.put("name", Uri.encode(birthday.name));

    StringBuilder buffer = new StringBuilder("http://picture.calendar.example/calendar/birthday/index.html")
      .append("?");
    Set<Map.Entry<String, Object>> set = params.entrySet();
    for (Map.Entry<String, Object> entry : set) {
      buffer.append(entry.getKey() + "=" + entry.getValue())
        .append("&");
    }
    // The params map is never empty, so the built string always ends with an "&", and this cut
    // drops it.
    String tempStr = buffer.toString();
    String result = tempStr.substring(0, tempStr.length() - 1);
    try {
      Log.d(TAG, "path=" + result);
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  /**
   * Disposing the pending request keeps onJumpInfoLoaded from running after the fragment is
   * destroyed.
   */
  @Override
  protected void onDestroy2() {
    ShareManager.getInstance().release();
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
    }
    mDisposable = null;
    super.onDestroy2();
  }

  @Override
  protected EventItemView getRemindWayView() {
    return mRemindWayItem;
  }
}
