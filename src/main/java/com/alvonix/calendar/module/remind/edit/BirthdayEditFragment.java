/*
 * Edits one birthday reminder. initData reads a Birthday argument and the event from getEvent()
 * into the form views and into two sets of date and time fields. The committed set (year, month,
 * selectedDay, hour, minute, lunar, hideYearSaved, plus calendar) is what save uses. The pending
 * set (picked*, lunarPending, hideYearPending) is what open picker dialogs change. Each dialog's
 * confirm button copies pending into committed, and cancel copies committed back into pending.
 * Photo and contact picks go through runtime permission checks and return through
 * onActivityResult. save rebuilds the Birthday from the form, serializes it into the event remark,
 * and inserts or updates the event on the io scheduler.
 */
package com.alvonix.calendar.module.remind.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.remind.VoiceEditFragment;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ImageUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.TimeWheel2;
import com.alvonix.calendar.widget.picker.WheelTime;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on VoiceEditFragment and overrides its hooks for layout, voice item, request code and
 * remind way. The event being edited is read from getEvent() throughout.
 */
public class BirthdayEditFragment extends VoiceEditFragment {
    /**
     * Used as the log tag when the photo folder cannot be created.
     */
    public static final String TAG = "BirthdayEditFragment";
    /**
     * These views are bound by id through ButterKnife annotations, so each id must exist in the
     * layout returned by getLayoutId.
     */
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.photo)
    ImageView mPhoto;
    @BindView(R.id.pick_date)
    TextView mPickDate;
    @BindView(R.id.remind_item_remarks)
    EventItemView mRemarks;
    @BindView(R.id.gender_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.remind_alarm)
    EventItemView mAlarm;
    @BindView(R.id.remind_item_remind_way)
    EventItemView mRemindWayItem;
    @BindView(R.id.remind_item_voice)
    EventItemView mVoice;
    @BindView(R.id.pick_time)
    TextView mPickTime;
    @BindView(R.id.pick_relation)
    EditText mRelation;
    @BindView(R.id.phone_value)
    EditText mPhoneValue;
    /**
     * Deserialized from the "birthday" argument. save overwrites its fields from the form and
     * stores its string form as the event remark.
     */
    private Birthday birthday;
    /**
     * Holds the committed date and time. Date confirm sets its year, month and day, and time
     * confirm sets its hour and minute. save reads it for the event start time and the birthday
     * date string.
     */
    private Calendar calendar;
    /**
     * One bottom sheet shared by the relation, alarm, date, time and remind-way pickers. Most
     * pickers create it only when null and then restyle it. onReleaseResources hides it and sets
     * it back to null.
     */
    private LeBottomSheet dialog;
    /**
     * Replaced each time the alarm dialog opens. setAlarmOption refreshes it after every toggle,
     * so the alarm dialog must have been opened first.
     */
    private AlarmAdapter alarmAdapter;
    /**
     * The same object getEvent() returned in initData. save checks its id to choose between insert
     * and update.
     */
    private Event event;
    // 原来选中的阴历, 阳历状态
    private boolean lunar;
    // 待确认的阴历, 阳历状态
    private boolean lunarPending;
    // 选择显示的年份, 月份, 日期, 小时, 分钟
    private int year, month, selectedDay, hour, minute;
    /**
     * Month here is 1-based (1..12), while Calendar.MONTH is 0-based. Every transfer adds or
     * subtracts 1.
     */
    private int pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;
    /**
     * The lunar month and day shown when the date wheel is in lunar mode. They are refreshed each
     * time the date dialog opens and on every lunar wheel change, together with leapMonth.
     */
    private int lunarMonth, lunarDay;
    // 创建图片的地址
    private String picturePath;
    // 如果是闰月
    private boolean leapMonth;
    /**
     * Holds the contact lookup and save subscriptions. Clearing it in onReleaseResources disposes
     * them, so their main-thread callbacks no longer run against released views.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    // 相机给定的地址
    private Uri cameraUri;
    /**
     * Alarm bit mask. It is loaded from the event, replaced by collectAlarmType on alarm confirm,
     * and saved with setAlarmDefType.
     */
    private int alarmType;
    /**
     * Photo files are named PREFIX, then the current millisecond count, then ".jpg".
     */
    private static final String PREFIX = "pic_";
    /**
     * The request codes must stay distinct, because activity results and permission results are
     * told apart only by code. Crops are asked for a 1:1 aspect at PHOTO_WIDTH by PHOTO_HEIGHT.
     * MIN_YEAR and MAX_YEAR bound the date wheel, and MIN_YEAR is also used as the fixed year
     * whenever the year is hidden.
     */
    private static final int REQUEST_PICK_PHOTO = 163,
            REQUEST_TAKE_PHOTO = 164,
            REQUEST_CROP_PHOTO = 165, PHOTO_WIDTH = 480, PHOTO_HEIGHT = 480, REQUEST_CAMERA_PERMISSION = 5,
            REQUEST_STORAGE_PERMISSION = 6, MAX_YEAR = 2056, MIN_YEAR = 1901,
            REQUEST_CONTACTS_PERMISSION = 7;
    /**
     * Passed to startVoicerSquare and also returned by getRequestCode.
     */
    private static final int REQUEST_VOICE_CODE = 202;
    /**
     * Evaluated once at class load. Photos go under a hidden folder on external storage, and
     * createPhotoFile creates that folder on demand.
     */
    private static String PHOTO_DIR = android.os
            .Environment.getExternalStorageDirectory().getPath() + "/.calendar/";
    /**
     * The number of alarm options.
     */
    private int alarmOptionCount;
    /**
     * Loaded from string arrays in initData. Index i of alarmLabels lines up with alarmSelection
     * key i and with Event.AlarmFlags.values[i].
     */
    private String[] alarmLabels = null, relationLabels = null;
    /**
     * The current selected alarm options.
     */
    private SparseBooleanArray alarmSelection = new SparseBooleanArray();
    /**
     * Set to the index of the last relation picked in the dialog.
     */
    private int relationIndex = 0;
    /**
     * Destination of the crop that is in progress. It is created before the crop starts and read
     * when REQUEST_CROP_PHOTO returns.
     */
    private File tempPhotoFile;
    /**
     * Committed and pending hide-year flags, handled the same way as lunar and lunarPending.
     */
    private boolean hideYearSaved, hideYearPending;
    private static final int REQUEST_PICK_CONTACT = 500;
    /**
     * Set from the picked contact's result data before loadContactInfo queries it on the io
     * thread.
     */
    private Uri contactUri;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_edit_birthday_voice;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void bindUI(View view) {
        super.bindUI(view);
    }

    /**
     * Fills the form and the working state from the event and the birthday argument. It writes to
     * the bound views, so the views must be bound before it runs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // alarmOptionCount follows the label array, and the adapter and every alarm loop iterate
        // up to it.
        alarmLabels = getResources().getStringArray(R.array.birthday_alarm);
        relationLabels = getResources().getStringArray(R.array.birthday_relation);
        alarmOptionCount = alarmLabels.length;
        // The "birthday" argument and getEvent() must both be non-null; every field below is read
        // from them without a check.
        birthday = (Birthday) getArguments().getSerializable("birthday");
        // Starts at the current moment, so a new birthday defaults to today's date.
        calendar = Calendar.getInstance();
        event = getEvent();
        // Both flags of each pair start equal, so cancelling a dialog that was never changed
        // leaves them the same.
        lunar = lunarPending = event.getIsLunar();
        hideYearSaved = hideYearPending = birthday.hideYear;
        picturePath = birthday.pic;
        // The photo is loaded only when a path is stored. Otherwise the ImageView keeps its layout
        // default.
        if (!TextUtils.isEmpty(birthday.pic)) {
            Glide.with(getContext()).load(birthday.pic).apply(ImageOptions.placeholderOptions()).apply(
                    ImageOptions.errorOptions()).into(mPhoto);
        }
        // An empty date means a new birthday, so the time defaults to 12:00 today. Otherwise the
        // stored event start time is used.
        if (TextUtils.isEmpty(birthday.date)) {
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
        } else {
            calendar.setTimeInMillis(event.getStartTime().getTime());
        }
        // Calendar.MONTH is 0-based, so January (0) becomes month 1 here.
        year = pickedYear = (calendar.get(Calendar.YEAR));
        month = pickedMonth = (calendar.get(Calendar.MONTH) + 1);
        selectedDay = pickedDay = (calendar.get(Calendar.DAY_OF_MONTH));
        hour = pickedHour = (calendar.get(Calendar.HOUR_OF_DAY));
        minute = pickedMinute = (calendar.get(Calendar.MINUTE));
        // A new birthday leaves the date label empty, and saveEvent refuses to save until a date
        // is picked.
        if (!TextUtils.isEmpty(birthday.date)) {
            // With the year hidden, the lunar text is computed against MIN_YEAR and the solar text
            // drops the year. Otherwise both show the full date.
            if (hideYearSaved) {
                if (lunar) {
                    mPickDate.setText(DatePickerUtils.formatLunarMonthDay(hideYearSaved ? MIN_YEAR : year, month,
                            selectedDay));
                } else {
                    mPickDate.setText(DateUtils3.formatDate(calendar.getTime(), "MM月dd日"));
                }
            } else {
                if (lunar) {
                    mPickDate.setText(DatePickerUtils.formatLunarFullDate(year, month, selectedDay));
                } else {
                    mPickDate.setText(DateUtils3.formatDate(calendar.getTime(), "yyyy年MM月dd日"));
                }
            }
        }
        // The time label is filled even for a new birthday, where it reads 12:00.
        mPickTime.setText(DateUtils3.formatDate(calendar.getTime(), "HH:mm"));
        String title = event.getTitle();
        // Puts the cursor at the end of the loaded title.
        if (!TextUtils.isEmpty(title)) {
            mName.setText(title);
            mName.setSelection(title.length());
        }
        mRemarks.setEditText(getEvent().getDescription());
        // Gender codes: 2 is male, 1 is female. Any other value leaves no radio button checked.
        // saveEvent writes the same codes back.
        if (birthday.gender == Birthday.MALE) {
            mRadioGroup.check(R.id.male);
        } else if (birthday.gender == Birthday.FEMALE) {
            mRadioGroup.check(R.id.female);
        }
        // alarmType 0 means option 0 alone. Otherwise each option i from 1 on is selected when all
        // bits of AlarmFlags.values[i] are set in alarmType.
        alarmType = event.getAlarmDefType();
        if (alarmType == 0) {
            alarmSelection.put(0, true);
        } else {
            for (int i = 1; i < alarmOptionCount; i++) {
                int flag = Event.AlarmFlags.values[i];
                alarmSelection.put(i, (alarmType & flag) == flag);
            }
        }
        // The alarm row shows the label built from the selection that was just decoded.
        mAlarm.setContent(getAlarmLabel());
        if (!TextUtils.isEmpty(birthday.relation)) {
            mRelation.setText(birthday.relation);
        }
        if (!TextUtils.isEmpty(birthday.phone)) {
            mPhoneValue.setText(birthday.phone);
        }
        // Applies the stored remind way to its row. The remind-way dialog makes the same call when
        // a choice is made.
        onRemindWayChanged(getEvent().getRemindWay());
    }

    /**
     * Either plays a spoken preview of the current form or opens voice selection, depending on
     * whether voiceValue is set.
     */
    private void saveVoiceReminder() {
        // The click is tracked before any check, so each tap is counted, even one that ends in a
        // toast.
        EventTracker.trackEvent("BtnAudition", TrackingConstants.EventTypeNames.CLICK)
                .send();
        CharSequence text = mName.getText();
        // A null or empty name becomes "", which the empty check below then rejects.
        String title = text == null || TextUtils.isEmpty(text) ? "" : text.toString();
        // With no voice recorded yet, the voice picker opens. With a voice, the title is required
        // before a preview plays.
        boolean noVoice = TextUtils.isEmpty(voiceValue);
        if (!noVoice) {
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToastRes(R.string.please_enter_content);
            } else {
                // Only the in-memory event is updated so the preview speech matches the current
                // input. Nothing is persisted here.
                getEvent().setRepeatType(4).setEventType(2).setTitle(title)
                        .setStartTime(event.getStartTime()).setDescription(mRemarks.getEditText());
                // The speech text is built from the event just updated above.
                playAudition(VoiceHelper.buildEventSpeech(getEvent()));
            }
        } else {
            // The voice chooser is opened with REQUEST_VOICE_CODE, the same code getRequestCode
            // returns.
            startVoicerSquare(true, REQUEST_VOICE_CODE);
        }
    }

    @OnClick(R.id.remind_item_voice_layout)
    protected void onVoiceClick() {
        // Opens voice selection through the base class.
        openVoicerSquare();
    }

    /**
     * Without READ_CONTACTS it only asks for the permission. A grant then opens the contact picker
     * from onRequestPermissionsResult.
     */
    @OnClick(R.id.contacts)
    public void onContactsClick() {
        if (!hasPermission(Manifest.permission.READ_CONTACTS)) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_CONTACT);
        }
    }

    /**
     * 响应三方回调等处理
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs for every result before the switch. Codes this switch does not list pass
        // through it with no effect.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // 选择相册
                    if (ImageUtils.isSdCardAvailable()) {
                        // The gallery URI is resolved to a file path. On API 24+ it is rewrapped
                        // through the FileProvider so the crop activity can read it.
                        Uri selectedImageUri = Uri.parse(ImageUtils.getPathFromUri(getContext(), data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            selectedImageUri = FileProvider.getUriForFile(getContext(),
                                    "com.alvonix.starcalendar.calendar.fileprovider",
                                    new File(selectedImageUri.getPath()));
                        }
                        // The crop output goes to a new timestamped file. REQUEST_CROP_PHOTO later
                        // reads tempPhotoFile, so this field must survive until the crop returns.
                        tempPhotoFile = createPhotoFile();
                        // The crop output file is wrapped the same way as the source, as a content
                        // URI on API 24+ and a file URI below that.
                        Uri photoUri = getPhotoUri(tempPhotoFile);
                        // Crops to a 1:1 aspect at 480 by 480, and the result comes back under
                        // REQUEST_CROP_PHOTO.
                        ImageUtils.cropImage(getActivity(), selectedImageUri, photoUri, 1, 1, PHOTO_WIDTH, PHOTO_HEIGHT,
                                REQUEST_CROP_PHOTO);
                    } else {
                        ToastUtils.showToast("设备没有SD卡！");
                    }
                    break;
                case REQUEST_TAKE_PHOTO:
                    // 拍照
                    Uri rawPhotoUri = cameraUri;
                    tempPhotoFile = createPhotoFile();
                    Uri cropPhotoUri = getPhotoUri(tempPhotoFile);
                    ImageUtils.cropImage(getActivity(), rawPhotoUri, cropPhotoUri, 1, 1, PHOTO_WIDTH, PHOTO_HEIGHT,
                            REQUEST_CROP_PHOTO);
                    break;
                case REQUEST_CROP_PHOTO:
                    // 裁剪后的处理
                    String filePath = tempPhotoFile.getAbsolutePath();
                    setPicturePath(filePath);
                    break;
                case REQUEST_PICK_CONTACT:
                    // The URI must be stored first, because loadContactInfo reads the field from a
                    // background thread.
                    contactUri = data.getData();
                    loadContactInfo();
                    break;
            }
        }
    }

    /**
     * Reads the picked contact's display name and first phone number, then fills the name and
     * phone fields.
     */
    private void loadContactInfo() {
        // Contact lookup runs on the io scheduler and results are applied on the main thread. The
        // disposable is tracked so onReleaseResources can drop it.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Pair<String, String>>() {
            @Override
            public void subscribe(final FlowableEmitter<Pair<String, String>> e) {
                // The query uses all columns and no selection, so it returns the single contact
                // row behind the picked URI.
                Cursor cursor = getActivity().getContentResolver().query(contactUri, null, null, null, null);
                // A null cursor emits nothing and only completes, so the form stays unchanged.
                if (cursor != null) {
                    // Only the first row is read, and its _ID is used below to look up phone
                    // numbers.
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String phone = "";
                    Cursor pCur = null;
                    try {
                        // Only the first phone number found for the contact id is used. An empty
                        // string means the contact has no number.
                        pCur = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        if (pCur != null && pCur.moveToFirst()) {
                            phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    } catch (Exception e2) {

                    } finally {
                        // Both cursors are closed here, including the contact cursor opened
                        // outside the try.
                        if (pCur != null) {
                            pCur.close();
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // The pair is emitted after both cursors are closed, so the values passed on
                    // are plain strings.
                    e.onNext(new Pair<>(name, phone));
                }
                // The stream completes whether or not a pair was emitted.
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, String>>() {
                    @Override
                    public void accept(Pair<String, String> pair) throws Exception {
                        String phone;
                        String name = pair.first;
                        // Empty name or phone leaves the existing field text untouched. The phone
                        // is trimmed before display and cursor placement.
                        if (!TextUtils.isEmpty(name)) {
                            mName.setText(name);
                            mName.setSelection(name.length());
                        }
                        phone = pair.second;
                        if (!TextUtils.isEmpty(phone)) {
                            mPhoneValue.setText(phone.trim());
                            mPhoneValue.setSelection(phone.trim().length());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error consumer is supplied, so a failed lookup ends here and leaves the
                    // form unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // Registered so onReleaseResources can dispose a lookup that has not finished yet.
        mCompositeDisposable.add(disposable);
    }

    /**
     * True only when the permission check returns PERMISSION_GRANTED for the hosting activity.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission)
                == (PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks the required fields, then persists on a background thread. It finishes the activity
     * only when the store reports success.
     */
    @Override
    public void save(boolean exit) {
        // Name and date are required. The date label is only filled after a date is loaded or
        // confirmed.
        if (TextUtils.isEmpty(mName.getText())) {
            ToastUtils.showToastRes(R.string.input_birthday_name);
            return;
        }
        if (TextUtils.isEmpty(mPickDate.getText())) {
            ToastUtils.showToastRes(R.string.input_birthday_date);
            return;
        }
        // Building and persisting run on the io scheduler. Only the toast and finish run on the
        // main thread.
        mCompositeDisposable.add(Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Boolean> e) {
                // The birthday fields are rebuilt from the form and serialized into the event
                // remark, so they must be set before the setRemark call.
                birthday.date = DateUtils3.formatCalendar(calendar, "yyyy年MM月dd日 HH:mm");
                // If neither radio button is checked, birthday.gender keeps whatever value it
                // already had.
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.male) {
                    birthday.gender = Birthday.MALE;
                } else if (mRadioGroup.getCheckedRadioButtonId() == R.id.female) {
                    birthday.gender = Birthday.FEMALE;
                }
                birthday.name = mName.getText().toString();
                // An empty relation or phone is stored as "" instead of being left at its old
                // value.
                birthday.relation = TextUtils.isEmpty(mRelation.getText())
                        ? "" : mRelation.getText().toString();
                birthday.phone = TextUtils.isEmpty(mPhoneValue.getText())
                        ? "" : mPhoneValue.getText().toString();
                birthday.hideYear = hideYearSaved;
                birthday.pic = picturePath;
                // The stored calendar carries MIN_YEAR when the year is hidden, and lunar says how
                // the picked date is interpreted.
                birthday.dealBirthdayTime(getContext(), calendar.getTimeInMillis(), lunar);
                // Uses the same repeat and event type values that saveVoiceReminder sets on the
                // preview event.
                getEvent().setRepeatType(4).setEventType(2)
                        .setTitle(mName.getText().toString()).setStartTime(calendar.getTime()).setDescription(mRemarks.getEditText())
                        .setAlarmDefType(alarmType).setRemark(birthday.toString()).
                                setIsLunar(lunar);
                // Adds the chosen voice to the event through the base class before it is stored.
                saveVoiceToEvent();
                boolean success;
                // An id below 1 means the event has never been stored, so it is inserted.
                // Otherwise the existing row is updated.
                if (event.getId() < 1) {
                    success = EventDao.insertEvent(getEvent());
                } else {
                    success = EventDao.updateEventAndNotify(getEvent());
                }
                // The boolean from the insert or update is passed to the main thread for the
                // toast.
                e.onNext(success);
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean success) throws Exception {
                        // The activity finishes only on success. A failed store keeps the form
                        // open so the user can try again.
                        if (success) {
                            ToastUtils.showToastRes(R.string.save_success);
                            getActivity().finish();
                        } else {
                            ToastUtils.showToastRes(R.string.save_error);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An exception thrown while building or storing shows the same error toast
                        // as a failed store.
                        ToastUtils.showToastRes(R.string.save_error);
                    }
                }));
    }

    /**
     * True when the name field is empty.
     */
    @Override
    public Boolean isTitleEmpty() {
        return TextUtils.isEmpty(mName.getText());
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Returns true, so the voice row is used on this screen.
     */
    @Override
    protected boolean isVoiceEnabled() {
        return true;
    }

    /**
     * The voice row that the base class updates.
     */
    @Override
    protected EventItemView getVoiceItemView() {
        return mVoice;
    }

    /**
     * The same code that saveVoiceReminder passes to startVoicerSquare.
     */
    @Override
    protected int getRequestCode() {
        return REQUEST_VOICE_CODE;
    }

    /**
     * Shows the relation list as a bottom sheet and writes the chosen label into the relation
     * field. The field can also be typed into.
     */
    @OnClick(R.id.pick_relation)
    public void onRelationClick() {
        // Created on first use and restyled on later opens.
        if (dialog == null) {
            dialog = new LeBottomSheet(getContext());
        }
        String currRelation = "";
        if (!TextUtils.isEmpty(mRelation.getText())) {
            currRelation = mRelation.getText().toString();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int currindex = -1;
        Map<String, Object> infoMap;
        // Builds one row map per relation label, with the label under the "tag" key.
        int length = relationLabels.length;
        for (int i = 0; i < length; i++) {
            String label = relationLabels[i];
            infoMap = new HashMap<>();
            infoMap.put("tag", label);
            list.add(infoMap);
            // Preselects the dialog row whose label matches the typed relation text exactly. With
            // no match, no row is preselected.
            if (currRelation.equals(label)) {
                currindex = i;
            }
        }
        if (currindex != -1) {
            dialog.setCheckPos(currindex);
        }
        dialog.setCancelable(true);
        // Rows show the "tag" entry of each map. Item clicks pick a relation, and the cancel
        // button only hides the sheet.
        dialog.setStyle(getContext(), list, new String[]{"tag"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // relationIndex records which row was tapped.
                        mRelation.setText(relationLabels[i]);
                        relationIndex = i;
                        dialog.disappear();
                    }
                }, false, getString(R.string.setting_remind), getString(R.string.cancel),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.disappear();
                    }
                });
        // Shows the sheet after it is restyled with the relation rows.
        dialog.appear();
    }

    /**
     * Opens a checkbox list of alarm options. Toggles edit alarmSelection at once, and confirm
     * turns the selection into the label and the alarm mask.
     */
    @OnClick(R.id.remind_alarm_layout)
    public void onAlarmClick() {
        if (dialog == null) {
            dialog = new LeBottomSheet(getContext());
        }
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.calendar_custom_remind_layout, null);
        // The list is laid out vertically, one row per alarm option.
        RecyclerView remindList = view.findViewById(R.id.custom_remind_list);
        remindList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        // A fresh adapter is built for each dialog. setAlarmOption refreshes whichever adapter was
        // built last.
        alarmAdapter = new AlarmAdapter(context, alarmLabels);
        remindList.setAdapter(alarmAdapter);
        view.findViewById(R.id.confirm_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm reads alarmSelection, which the list already edited live, so
                        // cancel does not roll back the checkbox state.
                        mAlarm.setContent(getAlarmLabel());
                        // The label and the mask are both read from alarmSelection, so they
                        // describe the same selection.
                        alarmType = collectAlarmType();
                        dialog.disappear();
                    }
                }
        );
        // Cancel only hides the sheet. Both the label and alarmType keep their last confirmed
        // values.
        view.findViewById(R.id.cancel_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.disappear();
                    }
                }
        );
        // The custom view replaces whatever content the shared sheet held before.
        dialog.setStyle(view);
        dialog.appear();
    }

    /**
     * Opens the date wheel seeded from the committed date. The listeners change only pending
     * fields, cancel restores them, and confirm commits them into the committed fields, calendar
     * and the date label.
     */
    @OnClick(R.id.pick_date)
    public void onDateClick() {
        if (dialog == null) {
            dialog = new LeBottomSheet(getContext());
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.birthday_time_pick_dialog, null);
        final WheelTime timePick = view.findViewById(R.id.time_pick);
        // The wheel offers years from 1901 to 2056.
        timePick.setMinYear(MIN_YEAR);
        timePick.setMaxYear(MAX_YEAR);
        timePick.setLunarTextYear(true);
        // The wheel starts in the committed calendar mode with the committed hide-year choice.
        timePick.setLunarMode(lunar);
        timePick.setYearHidden(hideYearSaved);
        // With the year hidden, the wheel is seeded with MIN_YEAR so the month/day are shown
        // against that fixed year.
        timePick.setDate(hideYearSaved ? MIN_YEAR : year, month, selectedDay);
        // data holds the lunar year, month, day and a leap-month flag (1 means leap). The lunar
        // wheel needs this when the mode toggles.
        int[] data = DatePickerUtils.solarToLunar(!hideYearSaved ? year : MIN_YEAR, month, selectedDay);
        // These lunar fields are refreshed on every open, so date cancel does not need to restore
        // them.
        lunarMonth = data[1];
        lunarDay = data[2];
        leapMonth = data[3] == 1;
        final CheckBox ignoreYear = view.findViewById(R.id.ignore_year);
        final CheckBox lunarTime = view.findViewById(R.id.lunar_time);
        // Both checkboxes start from the committed flags, which match the pending flags after any
        // earlier confirm or cancel.
        lunarTime.setChecked(lunar);
        ignoreYear.setChecked(hideYearSaved);
        // Changes only the pending hide-year flag and the wheel's year column.
        ignoreYear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                hideYearPending = checked;
                timePick.setYearHidden(checked);
                // Re-seeds the wheel so the year column reflects the new hide-year choice in
                // whichever calendar mode is pending.
                if (lunarPending) {
                    timePick.setDateLunar(!hideYearPending ? pickedYear : MIN_YEAR,
                            lunarMonth, lunarDay, leapMonth);
                } else {
                    timePick.setDate(!hideYearPending ? pickedYear : MIN_YEAR, pickedMonth,
                            pickedDay);
                }
            }
        });
        // Changes only the pending lunar flag and the wheel mode.
        lunarTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                lunarPending = checked;
                timePick.setLunarMode(lunarPending);
                // The lunar fields are recomputed from the committed solar date, not the picked
                // one. The wheel itself is then reset to the picked solar date.
                int[] data = DatePickerUtils
                        .solarToLunar(hideYearSaved ? MIN_YEAR : year, month, selectedDay);
                lunarMonth = data[1];
                lunarDay = data[2];
                leapMonth = data[3] == 1;
                timePick.setDate(!hideYearPending ? pickedYear : MIN_YEAR, pickedMonth, pickedDay);
            }
        });
        // Records wheel changes into the picked* fields in solar form, for both solar and lunar
        // modes.
        timePick.setOnDateChangedListener(new WheelTime.OnWheelChangeListener() {
            @Override
            public void onDateChanged(WheelTime wheel, int year, int month, int day) {
                // A hidden year keeps the real pickedYear, so unchecking "ignore year" restores it
                // instead of MIN_YEAR.
                if (!hideYearPending) {
                    pickedYear = year;
                }
                pickedMonth = month;
                pickedDay = day;
            }

            @Override
            public void onLunarDateChanged(WheelTime wheel, int year, int month, int day, boolean leapMonth) {
                lunarMonth = month;
                lunarDay = day;
                BirthdayEditFragment.this.leapMonth = leapMonth;
                // Lunar picks are converted at once, so picked* always holds a solar date.
                // Converting 1901 with hidden year still yields the solar month/day.
                int[] data = DatePickerUtils.lunarToSolar(year, month, day, leapMonth);
                if (!hideYearPending) {
                    pickedYear = data[0];
                }
                pickedMonth = data[1];
                pickedDay = data[2];
            }
        });
        dialog.setStyle(view);
        // Restores every pending field from the committed ones. The lunar fields are refreshed on
        // the next open.
        view.findViewById(R.id.cancel_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickedYear = year;
                        pickedMonth = month;
                        pickedDay = selectedDay;
                        lunarPending = lunar;
                        hideYearPending = hideYearSaved;
                        dialog.disappear();
                    }
                }
        );
        // Commits the pending date and flags, moves the date part of calendar, and rewrites the
        // date label.
        view.findViewById(R.id.confirm_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        year = pickedYear;
                        month = pickedMonth;
                        selectedDay = pickedDay;
                        lunar = lunarPending;
                        hideYearSaved = hideYearPending;
                        // calendar keeps its own hour and minute. Only the date part changes here.
                        calendar.set(Calendar.YEAR, hideYearSaved ? MIN_YEAR : year);
                        // Example: a committed month of 3 becomes Calendar.MONTH 2.
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DATE, selectedDay);
                        // The label uses one of four formats, chosen by hidden year and calendar
                        // mode, the same as in initData.
                        if (hideYearSaved) {
                            if (lunar) {
                                mPickDate.setText(DatePickerUtils.formatLunarMonthDay(!hideYearSaved ? year : MIN_YEAR,
                                        month, selectedDay));
                            } else {
                                mPickDate.setText(DateUtils3.formatDate(calendar.getTime(), "MM月dd日"));
                            }
                        } else {
                            if (lunar) {
                                mPickDate.setText(DatePickerUtils.formatLunarFullDate(year, month, selectedDay));
                            } else {
                                mPickDate.setText(DateUtils3.formatDate(calendar.getTime(), "yyyy年MM月dd日"));
                            }
                        }
                        dialog.disappear();
                    }
                }
        );
        dialog.appear();
    }

    /**
     * Opens an hour and minute wheel. Confirm writes the picked time into calendar and the time
     * label, and cancel restores the committed time.
     */
    @OnClick(R.id.pick_time)
    public void onTimeClick() {
        if (dialog == null) {
            dialog = new LeBottomSheet(getContext());
        }
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.custom_time_pick_layout2, null);
        TimeWheel2 timePick = view.findViewById(R.id.data_time_wheel);
        // The time wheel is seeded from calendar, but only hour and minute are read back. The date
        // part stays unchanged.
        timePick.setDateRange(12, 31, 23, 59, 59, false);
        timePick.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        timePick.setCalendar(calendar);
        timePick.setOnDateChangedListener(new TimeWheel2.OnTimeChangeListener() {
            @Override
            public void onDateTimeChanged(TimeWheel2 wheel, int year, int month, int day, int hour, int minute) {
                // Only hour and minute are kept. The date values the wheel reports are ignored.
                pickedHour = hour;
                pickedMinute = minute;
            }
        });
        timePick.setCalendar(calendar);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.pick_time_hm);
        view.findViewById(R.id.time_confirm_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Commits the picked time into the committed fields and calendar, and
                        // leaves the date part alone.
                        hour = pickedHour;
                        minute = pickedMinute;
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Each part is padded to two digits, so hour 9 and minute 5 show as
                        // "09:05".
                        mPickTime.setText(DateFormatter.padTwo(hour) + ":"
                                + DateFormatter.padTwo(minute));
                        dialog.disappear();
                    }
                }
        );
        view.findViewById(R.id.time_cancel_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets the pending time to the committed one and rewrites the label from
                        // the committed values.
                        pickedHour = hour;
                        pickedMinute = minute;
                        mPickTime.setText(DateFormatter.padTwo(hour) + ":"
                                + DateFormatter.padTwo(minute));
                        dialog.disappear();
                    }
                }
        );
        dialog.setStyle(view);
        dialog.appear();
    }

    /**
     * Get the name of first selected alarm option.
     */
    private String getAlarmLabel() {
        // If option 0 is set, its label wins. Otherwise one selected option returns its own label,
        // none returns "", and a second hit returns remind_multi_times at once. For example, with
        // options 2 and 5 set, the loop stores label 2 and then returns the multi string when it
        // reaches 5.
        int count = 0;
        String alarmLabel;
        if (alarmSelection.get(0)) {
            alarmLabel = alarmLabels[0];
        } else {
            alarmLabel = "";
            for (int i = 1; i < alarmOptionCount; i++) {
                if (alarmSelection.get(i)) {
                    count++;
                    if (count != 1) {
                        return getString(R.string.remind_multi_times);
                    }
                    alarmLabel = alarmLabels[i];
                }
            }
        }
        return alarmLabel;
    }

    private int collectAlarmType() {
        // Non-zero options start from bit 256, which is ORed with each selected flag. Option 0
        // alone gives 0. For example, selecting options whose flags are 1 and 2 yields 259.
        int alarmInt = 256;

        // Option 0 set means the result is 0, whatever the other options say.
        if (alarmSelection.get(0)) {
            alarmInt = 0;
        } else {
            for (int i = 1; i < alarmOptionCount; i++) {
                if (alarmSelection.get(i)) {
                    alarmInt |= Event.AlarmFlags.values[i];
                }
            }
        }
        return alarmInt;
    }

    /**
     * Option 0 and the others exclude each other: checking 0 clears the rest, and checking any
     * other clears 0. If every option from 1 on ends unchecked, 0 is forced back on, so the
     * selection is never empty.
     */
    public void setAlarmOption(int which, boolean isChecked) {
        if (isChecked) {
            if (which == 0) {
                for (int i = 1; i < alarmOptionCount; i++) {
                    alarmSelection.put(i, false);
                }
            } else {
                alarmSelection.put(0, false);
            }
        }
        alarmSelection.put(which, isChecked);
        // Scans from option 1 and stops at the first one still set. If it reaches the last index
        // with none set, option 0 is turned on. For example, with 4 options and 1 to 3 all
        // unchecked, i reaches 3 and sets option 0. With a single option the loop does not run.
        for (int i = 1; i < alarmOptionCount; i++) {
            if (!alarmSelection.get(i)) {
                if (i == alarmOptionCount - 1) {
                    alarmSelection.put(0, true);
                }
            } else {
                break;
            }
        }
        // Posted instead of run directly because this is called from a click inside the list being
        // refreshed.
        mAlarm.post(new Runnable() {
            @Override
            public void run() {
                // Redraws every row, so option 0's enabled state and all the checkboxes follow the
                // new selection.
                alarmAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Offers two rows, camera first and gallery second. The click position decides which action
     * runs.
     */
    @OnClick(R.id.fetch_photo)
    public void fetchPic() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> cameraItem = new HashMap<>();
        cameraItem.put("photo", getString(R.string.take_picture));
        Map<String, Object> galleryItem = new HashMap<>();
        galleryItem.put("photo", getString(R.string.select_from_gallery));
        list.add(cameraItem);
        list.add(galleryItem);
        ChoiceDialogs.showListBottomSheet(getContext(), list, new String[]{"photo"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                openGallery();
                                break;
                            default:
                                break;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, null, getString(R.string.cancel), false);
    }

    /**
     * Asks for whichever of CAMERA and READ_EXTERNAL_STORAGE is missing, in one request. With both
     * granted and storage available, it starts the camera.
     */
    private void openCamera() {
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            String[] permission = permissionList.toArray(new String[0]);
            requestPermissions(permission,
                    REQUEST_CAMERA_PERMISSION);
        } else {
            if (ImageUtils.isSdCardAvailable()) {
                // A new timestamped file is made for the full-size photo, and its URI is kept in
                // cameraUri for the result handler.
                cameraUri = getPhotoUri(createPhotoFile());
                ImageUtils.takePhoto(getActivity(), cameraUri, REQUEST_TAKE_PHOTO);
            } else {
                ToastUtils.showToast(getString(R.string.no_sdcard));
            }
        }
    }

    /**
     * Opens the gallery when storage read is granted. Otherwise it asks for the permission, and a
     * grant reopens the gallery from onRequestPermissionsResult.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permission,
                    REQUEST_STORAGE_PERMISSION);
        } else {
            ImageUtils.pickFromGallery(getActivity(), REQUEST_PICK_PHOTO);
        }
    }

    /**
     * Each granted request continues the action that asked for it: camera, gallery or contact
     * picker. A denied camera or storage request shows a toast, and a denied contacts request does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (ImageUtils.isSdCardAvailable()) {
                        cameraUri = getPhotoUri(createPhotoFile());
                        ImageUtils.takePhoto(getActivity(), cameraUri, REQUEST_TAKE_PHOTO);
                    } else {
                        ToastUtils.showToast(getString(R.string.no_sdcard));
                    }
                    return;
                } else {
                    ToastUtils.showToast(getString(R.string.admit_camera));
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                // On a grant the gallery opens directly, with no further permission check.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ImageUtils.pickFromGallery(getActivity(), REQUEST_PICK_PHOTO);
                    return;
                } else {
                    ToastUtils.showToast(getString(R.string.admit_sdcard));
                }
                break;
            case REQUEST_CONTACTS_PERMISSION:
                // The contact picker opens only on a grant. A denial returns silently.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_PICK_CONTACT);
                }
                return;
            default:
                break;
        }
    }

    /**
     * The remind-way row that the base class updates.
     */
    @Override
    protected EventItemView getRemindWayView() {
        return mRemindWayItem;
    }

    /**
     * One row per alarm option. Rows read the enclosing fragment's alarmLabels and alarmSelection
     * directly, so the adapter keeps no copy of the selection.
     */
    class AlarmAdapter extends RecyclerView.Adapter {
        private Context mContext;

        public AlarmAdapter(Context context, String[] labels) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            // Tied to alarmOptionCount, which initData derives from the label array.
            return alarmOptionCount;
        }

        /**
         * Inflates one checkbox row. All rows share a single view type.
         */
        public RemindViewHolder createItemHolder(ViewGroup parent, final int position) {
            final RemindViewHolder itemHolder = new RemindViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .text_with_checkbox_list_item, parent, false));
            return itemHolder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindItem((RemindViewHolder) holder, position);
        }

        public void bindItem(RemindViewHolder holder, final int position) {
            final TextView remindTV = holder.remindValue;
            final LeCheckBox checkBox = holder.remindCheckBox;
            remindTV.setText(alarmLabels[position]);
            // Option 0 is disabled while selected, so it cannot be unchecked directly. It clears
            // only when another option is picked.
            if (position == 0) {
                holder.itemView.setEnabled(!alarmSelection.get(position));
                checkBox.setEnabled(!alarmSelection.get(position));
            }
            // The checkbox shows the current selection for this option every time the row is
            // bound.
            checkBox.setChecked(alarmSelection.get(position));
            // A click toggles the option through setAlarmOption, so the exclusive-option rules
            // apply to every tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAlarmOption(position, !alarmSelection.get(position));
                }
            });
        }
    }

    /**
     * Binds the row's text and checkbox through ButterKnife in the constructor.
     */
    static class RemindViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.remind_value)
        TextView remindValue;
        @BindView(R.id.remind_checkbox)
        LeCheckBox remindCheckBox;

        public RemindViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }

    }

    /**
     * An empty path is ignored, so the previous picture and path stay in place.
     */
    private void setPicturePath(String picStr) {
        if (!TextUtils.isEmpty(picStr)) {
            picturePath = picStr;
            Glide.with(getContext()).load(picStr)
                    .apply(ImageOptions.placeholderOptions())
                    .apply(ImageOptions.errorOptions()).into(mPhoto);
        }
    }

    /**
     * Returns null when the folder cannot be created. Callers pass the result straight to
     * getPhotoUri.
     */
    private File createPhotoFile() {
        File photoFile = null;
        // The name is PREFIX, the millisecond count and ".jpg", so two calls in the same
        // millisecond produce the same file name.
        long currentTimeMillis = System.currentTimeMillis();
        File dir = new File(PHOTO_DIR);
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                Log.w(TAG, "Cannot create dirs: " + PHOTO_DIR);
                return photoFile;
            }
        }
        photoFile = new File(dir, PREFIX + currentTimeMillis + ".jpg");
        return photoFile;
    }

    /**
     * On API 24 and later it returns a content URI from the FileProvider with the app's authority,
     * and below that a plain file URI.
     */
    private Uri getPhotoUri(File photoFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(getContext(),
                    "com.alvonix.starcalendar.calendar.fileprovider",
                    photoFile);
        }
        return Uri.fromFile(photoFile);
    }

    /**
     * Hides the shared sheet, sets it back to null, and disposes the pending contact and save work
     * before the base class releases its own resources.
     */
    @Override
    protected void onReleaseResources() {
        if (dialog != null) {
            dialog.disappear();
            dialog = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onReleaseResources();
    }

    @Override
    @OnClick(R.id.remind_item_remind_way_layout)
    public void remindWayClick() {
        // Opens the remind-way choice sheet.
        showRemindWayDialog();
    }

    private void showRemindWayDialog() {
        // Always replaces the shared dialog field. Other pickers reuse it when it is non-null.
        dialog = new LeBottomSheet(getContext());
        Map<String, Object> data;
        List<Map<String, Object>> dataList = new ArrayList<>();
        for (String temp : new String[]{context.getString(R.string.remind_fullscreen),
                context.getString(R.string.remind_notification)}) {
            data = new HashMap<>();
            data.put("tag", temp);
            dataList.add(data);
        }
        dialog.setCancelable(true);
        dialog.setStyle(getContext(), dataList, new String[]{"tag"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is fullscreen and 1 is notification, matching the list order
                        // above.
                        onRemindWayChanged(position);
                        // Only the in-memory event changes here. The remind way is stored when
                        // save runs.
                        getEvent().setRemindWay(position);
                        dialog.disappear();
                    }
                }, false, getString(R.string.setting_remind), getString(R.string
                        .cancel), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.disappear();
                    }
                }
        );
        dialog.appear();
    }
}
