/*
 * A preference that lets the user pick one value from a list, shown through one of three paths
 * chosen by mMode: the inherited DialogPreference dialog, a bottom sheet built with
 * LeAlertBuilder, or a DropDownPopup anchored to the preference row. Every path writes the chosen
 * position into selectedIndex and then calls onDialogClosed(true), which maps the index to
 * entryValues, asks the change listener and calls setValue to persist and notify. After a choice,
 * the row's summary view shows the messages item for the value, or the entries item when messages
 * is null. While the drop-down is open, the Handler dims the host Activity window in steps and
 * restores it on dismiss. SavedState carries the value and whether the bottom sheet was open
 * across state restores.
 */
package com.letv.shared.preference;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.leui.support.widget.dialog.LeAlertBuilder;
import com.letv.shared.util.LeReflectionUtils;
import com.letv.shared.widget.LeCheckBox;

import java.util.ArrayList;

/**
 * 列表选择框
 */
public class LeListPreference extends DialogPreference {

    /**
     * Display modes, read from the leListPreferenceMode attribute or set by setMode; onClick
     * treats any value other than MODE_DIALOG and MODE_BOTTOM_SHEET as the drop-down.
     */
    public static final int MODE_DIALOG = 0;
    public static final int MODE_DROPDOWN = 1;
    public static final int MODE_BOTTOM_SHEET = 2;
    /**
     * Drop-down alignment values; only GRAVITY_END is ever tested, so any other value aligns the
     * popup to the anchor's left padding.
     */
    public static final int GRAVITY_START = 3;
    public static final int GRAVITY_END = 4;
    // 夜间模式
    public static final int MODE_NIGHT = 7;
    // 白天模式
    public static final int MODE_DAY = 8;

    /**
     * Parallel arrays: entries are the labels and entryValues the stored strings. The index that
     * findIndexOfValue finds in entryValues is also used to read entries, and to read messages
     * when it is set, so those arrays need at least as many items as entryValues.
     */
    private CharSequence[] entries;
    private CharSequence[] messages;
    private CharSequence[] entryValues;
    private String mValue;
    /**
     * Lets the first setValue call persist and push state even when the value equals the current
     * one, for example null to null.
     */
    private boolean valueSet;
    /**
     * Created lazily by showBottomSheet and set back to null in onDismiss, so each opening after a
     * dismissal builds a fresh dialog from the current settings.
     */
    private AlertDialog bottomSheetDialog;
    private LeAlertBuilder bottomSheetBuilder;
    private int itemColor;
    private String bottomSheetTitle;
    private String positiveButtonText;
    private ArrayList<Integer> unableItemIndexes;
    /**
     * Stays 0 until setBottomSheetShowMode picks a style; it is passed unchanged to the
     * LeAlertBuilder constructor.
     */
    private int bottomSheetTheme;
    private boolean checkIsOn;
    /**
     * 触发点击弹出下拉框的控件
     */
    private View anchorView;
    private View preferenceView;
    private View summaryView;
    /**
     * 下拉箭头
     */
    private View arrowView;
    /**
     * Always le_listpreference_bg; DropDownPopup.show sets it as the popup background each time
     * the popup opens.
     */
    private final int popupBackgroundRes;
    private Drawable popupBackground;
    /**
     * Both -1 (unset) and 0 are skipped wherever the selector is applied.
     */
    private int listSelector = -1;
    private int dividerHeight = -1;
    private Drawable divider;
    private DropDownPopup dropDownPopup;
    private Rect backgroundPadding;
    private int dropDownWidth;
    private int maxDropDownHeight;
    /**
     * Index into entries and entryValues: the user's pick, or the position of mValue; it is -1
     * when mValue is not in entryValues.
     */
    private int mMode;
    private int selectedIndex;
    private int lePopGravity;
    private int titleColorNormal;
    private int titleColorSelected;
    private float dimAlpha;
    /**
     * Time of the last accepted click, in milliseconds, used by onClick for its 500 ms debounce;
     * onBindView resets it to 0.
     */
    private long lastClickTime;
    /**
     * Screen orientation captured when the drop-down opens; the global-layout listener dismisses
     * the popup if it changes.
     */
    private int orientation;
    Drawable arrowDrawable;

    /**
     * The bottom sheet's only button just dismisses the sheet, so the value stays as it was.
     */
    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Bottom-sheet item handler. It closes the sheet first and commits only when the tapped index
     * differs, so tapping the already checked item closes the sheet without calling the change
     * listener.
     */
    private DialogInterface.OnClickListener singleChoiceListener = new DialogInterface
            .OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
            if (selectedIndex != which) {
                selectedIndex = which;
                onDialogClosed(true);
                //更新摘要信息
                if (null != summaryView) {
                    summaryView.setVisibility(View.VISIBLE);
                    // The range check uses the value after onDialogClosed. If the change listener
                    // vetoed the pick, mValue is unchanged and the summary is rewritten with the
                    // old value's text.
                    if (null != entries && getValueIndex() >= 0 && getValueIndex() < entries
                            .length) {
                        if (null != messages) {
                            ((TextView) summaryView).setText(messages[findIndexOfValue(mValue)]);
                        } else {
                            ((TextView) summaryView).setText(entries[findIndexOfValue(mValue)]);
                        }
                    }
                }
            }
        }
    };

    boolean restoring = false;
    private final int fadeInWhat = 101;
    private final int fadeOutWhat = 102;
    private final float alphaStep = 0.05f;
    // 窗口透明度最大值
    private float maxAlpha = 1f;
    /**
     * Drives the dimming animation with messages every 20 ms. fadeInWhat lowers alpha by 0.05 per
     * step while it stays above 0.5, so from 1.0 it takes about ten steps, roughly 200 ms, to
     * reach about 0.5. fadeOutWhat raises it by 0.05 and clamps it to maxAlpha, stopping once it
     * gets there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (fadeInWhat == msg.what) {
                // The Float in msg.obj is reused. A new Message is built for the next step because
                // the handled one is recycled by the Looper after handleMessage returns.
                msg.obj = ((float) msg.obj) - alphaStep;
                changeWindowAlpha((float) msg.obj);
                Message message = new Message();
                message.what = fadeInWhat;
                message.obj = msg.obj;
                if ((float) msg.obj > 0.5f) {
                    handler.sendMessageDelayed(message, 20);
                }
            } else if (fadeOutWhat == msg.what) {
                msg.obj = ((float) msg.obj) + alphaStep;
                msg.obj = ((float) msg.obj) > maxAlpha ? maxAlpha : (float) msg.obj;
                changeWindowAlpha((float) msg.obj);
                if ((float) msg.obj < maxAlpha) {
                    Message message = new Message();
                    message.what = fadeOutWhat;
                    message.obj = msg.obj;
                    handler.sendMessageDelayed(message, 20);
                }
            }
        }
    };

    /**
     * Sets defaults, then overrides them from styled attributes. The divider and popup background
     * accept either a drawable or a color, and a color of 0 is treated as none.
     */
    public LeListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mMode = MODE_BOTTOM_SHEET;
        checkIsOn = true;
        lePopGravity = GRAVITY_END;
        popupBackground = null;
        popupBackgroundRes = R.drawable.le_listpreference_bg;
        divider = null;
        backgroundPadding = new Rect();
        dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        maxDropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleColorNormal = 0;
        titleColorSelected = 0;
        dimAlpha = 0.0f;
        lastClickTime = 0;

        // defStyle is passed as the default style attribute, with no default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeListPreference,
                defStyle, 0);
        if (a != null) {
            entries = a.getTextArray(R.styleable.LeListPreference_android_entries);
            entryValues = a.getTextArray(R.styleable.LeListPreference_android_entryValues);
            mMode = a.getInteger(R.styleable.LeListPreference_leListPreferenceMode,
                    MODE_BOTTOM_SHEET);
            lePopGravity = a.getInteger(R.styleable.LeListPreference_lePopGravity,
                    GRAVITY_END);
            dropDownWidth = a.getLayoutDimension(R.styleable.LeListPreference_leDropDownWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            maxDropDownHeight = a.getLayoutDimension(R.styleable
                            .LeListPreference_leMaxDropDownHeight,
                    maxDropDownHeight);
            listSelector = a.getResourceId(R.styleable.LeListPreference_listSelector, -1);
            dividerHeight = a.getDimensionPixelSize(R.styleable.LeListPreference_android_dividerHeight, dividerHeight);
            divider = a.getDrawable(R.styleable.LeListPreference_android_divider);
            if (divider == null) {
                int dividerColor = a.getColor(R.styleable.LeListPreference_android_divider, 0);
                if (dividerColor != 0) {
                    divider = new ColorDrawable(dividerColor);
                }
            }
            popupBackground = a.getDrawable(R.styleable.LeListPreference_lePopupBackground);
            if (popupBackground == null) {
                int popupBackgroundColor = a.getColor(R.styleable.LeListPreference_lePopupBackground, 0);
                if (popupBackgroundColor != 0) {
                    popupBackground = new ColorDrawable(popupBackgroundColor);
                }
            }
            titleColorNormal = a.getColor(R.styleable.LeListPreference_leListTitleColorNormal, 0);
            titleColorSelected = a.getColor(R.styleable.LeListPreference_leListTitleColorSelected, 0);
        }
        a.recycle();

        // The bottom sheet's button text defaults to the platform's cancel string until
        // setBottomSheetBtnText replaces it.
        positiveButtonText = getContext().getResources().getText(android.R.string.cancel).toString();
    }

    public LeListPreference(Context context, AttributeSet attrs) {
        // Falls back to the platform's dialogPreferenceStyle attribute for defaults.
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public LeListPreference(Context context) {
        this(context, null);
    }

    /**
     * 设置候选条目的内容数组
     *
     * @param entries 字符串数组
     */
    public void setEntries(CharSequence[] entries) {
        // Only stores the array; it does not re-apply the array to an existing bottom-sheet
        // builder or notify listeners.
        this.entries = entries;
    }

    /**
     * 设置候选条目的内容数组
     *
     * @param entries 字符串数组的资源ID
     */
    public void setEntries(int entries) {
        setEntries(getContext().getResources().getTextArray(entries));
    }

    /**
     * 获取候选条目的内容信息数组
     *
     * @return 字符串数组
     */
    public CharSequence[] getEntries() {
        return entries;
    }

    /**
     * 获取候选条目的概述信息数组
     *
     * @return 字符串数组
     */
    public CharSequence[] getMessages() {
        return messages;
    }

    /**
     * 设置候选条目的概述内容数组
     *
     * @param messages 字符串数组
     */
    public void setMessages(CharSequence[] messages) {
        this.messages = messages;
    }

    /**
     * 设置候选条目的概述内容数组
     *
     * @param entries 字符串数组的资源ID
     */
    public void setMessages(int entries) {
        setMessages(getContext().getResources().getTextArray(entries));
    }

    /**
     * 设置候选条目的标识符数组
     *
     * @param entryValues 字符串数组
     */
    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    /**
     * 设置候选条目的标识符数组
     *
     * @param entryValues 字符串数组的资源ID
     */
    public void setEntryValues(int entryValues) {
        setEntryValues(getContext().getResources().getTextArray(entryValues));
    }

    /**
     * 获取候选条目的标识符信息数组
     *
     * @return 字符串数组
     */
    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    /**
     * 设置选项值
     *
     * @param value 某选项的标识符
     */
    public void setValue(String value) {
        // TextUtils.equals treats two nulls as equal. The value is persisted, selectedIndex is
        // recomputed (possibly -1) and pushed to the builder, and listeners are notified only when
        // the value actually changed.
        final boolean changed = !TextUtils.equals(mValue, value);
        if (changed || !valueSet) {
            mValue = value;
            valueSet = true;
            persistString(value);
            selectedIndex = findIndexOfValue(value);
            setBottomSheetItemChecked(selectedIndex);
            if (changed) {
                notifyChanged();
            }
        }
    }

    /**
     * 设置 bottomsheet 模式下 item 中圆形按钮的是否被点击选中状态
     *
     * @param which 选中项索引
     */
    public void setBottomSheetItemChecked(int which) {
        // Updates selectedIndex even when no builder exists; with a builder, it re-applies the
        // item list so the given index is shown as checked.
        selectedIndex = which;
        if (bottomSheetBuilder != null) {
            bottomSheetBuilder.setCheckIsOn(checkIsOn);
            bottomSheetBuilder.setSingleChoiceItems(entries, selectedIndex, singleChoiceListener);
        }
    }

    /**
     * 设置 bottomsheet 模式下选项中圆形按钮是否被启用（默认值：true）
     *
     * @param isOn true 为启用点击，false 为禁止点击
     */
    public void setBottomSheetItemCheckIsOn(boolean isOn) {
        // Stored for later builds as well, because buildBottomSheet applies checkIsOn again.
        checkIsOn = isOn;
        if (bottomSheetBuilder != null) {
            bottomSheetBuilder.setCheckIsOn(checkIsOn);
            bottomSheetBuilder.setSingleChoiceItems(entries, selectedIndex, singleChoiceListener);
        }
    }

    /**
     * 设置 bottomsheet 中条目不可点击的索引值
     *
     * @param index 不可点击条目的索引值
     */
    public void setUnableItemIndex(ArrayList<Integer> index) {
        // The list is stored by reference and handed to the builder now and on every later build.
        unableItemIndexes = index;
        if (bottomSheetBuilder != null) {
            bottomSheetBuilder.setUnableItemIndex(unableItemIndexes);
        }
    }

    /**
     * 设置 bottomsheet 中条目的颜色
     *
     * @param color 颜色
     */
    public void setItemColor(int color) {
        // A color of 0 means unset: buildBottomSheet applies the color only when it is nonzero.
        itemColor = color;
        if (bottomSheetBuilder != null) {
            bottomSheetBuilder.setItemColor(LeAlertBuilder.EUI_NORMAL_LIGHT, itemColor);
        }
    }

    /**
     * 设置 bottomsheet 模式下标题文字
     *
     * @param title 标题文字
     */
    public void setBottomSheetTitle(String title) {
        // buildBottomSheet overwrites this with the dialog title or the preference title when
        // either is set, so this text shows only when both are null.
        bottomSheetTitle = title;
        if (bottomSheetBuilder != null) {
            bottomSheetBuilder.setTitle(bottomSheetTitle);
        }
    }

    /**
     * 设置 bottomsheet 模式下按钮文字
     *
     * @param text 按钮文字
     */
    public void setBottomSheetBtnText(String text) {
        positiveButtonText = text;
        if (bottomSheetBuilder != null) {
            bottomSheetBuilder.setPositiveButton(positiveButtonText, positiveClickListener);
        }
    }

    /**
     * 设置 bottomsheet 模式下界面显示模式
     *
     * @param mode 显示模式可选参数：{@link #MODE_NIGHT}, {@link #MODE_DAY}
     */
    public void setBottomSheetShowMode(int mode) {
        // Dropping the builder makes the next showBottomSheet rebuild it with the new theme. An
        // open dialog keeps its old theme until it is dismissed, and values other than MODE_NIGHT
        // and MODE_DAY are ignored.
        switch (mode) {
            case MODE_NIGHT:
                bottomSheetTheme = R.style.ThemeOverlay_Eui_Dialog_BottomAlert;
                bottomSheetBuilder = null;
                break;
            case MODE_DAY:
                bottomSheetTheme = R.style.ThemeOverlay_Eui_Dialog_BottomAlert_Light;
                bottomSheetBuilder = null;
                break;
            default:
                break;
        }
    }

    /**
     * 设置选项值
     *
     * @param index 索引值
     */
    public void setValueIndex(int index) {
        // An out-of-range index, including -1, is ignored silently, and the value is left as it
        // was.
        if (entryValues != null && index < entryValues.length && index >= 0) {
            setValue(entryValues[index].toString());
        }
    }

    /**
     * 取得选中项的Value
     *
     * @return 选中项的Value
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 取得选中项内容信息
     *
     * @return CharSequence 选中项的内容信息
     */
    public CharSequence getEntry() {
        int index = getValueIndex();
        // Returns null when the value is not found or entries is null.
        return index >= 0 && entries != null ? entries[index] : null;
    }

    /**
     * 获取给定值的索引。如果未找到，则返回-1。
     *
     * @param value 要搜索的值
     */
    public int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            // Searches from the end, so with duplicate values the last match wins; for values
            // {"a","b","a"}, "a" gives 2.
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 取得选中项的索引
     *
     * @return int 选中项的索引。
     */
    public int getValueIndex() {
        return findIndexOfValue(mValue);
    }

    /**
     * Hook called by showBottomSheet after the builder is configured and before create(), so an
     * override can adjust the bottom sheet; it does nothing here.
     */
    protected void onPrepareDialogBuilder(LeAlertBuilder builder) {
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an " +
                    "entryValues array.");
        }

        selectedIndex = getValueIndex();
        builder.setSingleChoiceItems(entries, selectedIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LeListPreference.this.selectedIndex = which;

                        // Recording the click as BUTTON_POSITIVE before dismissing makes
                        // DialogPreference report a positive result, so onDialogClosed(true)
                        // commits the tapped index.
                        LeListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult && selectedIndex >= 0 && entryValues != null) {
            String value = entryValues[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default value is read as a plain string from the attribute.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string is read with the current mValue as fallback;
        // otherwise the declared default is used. selectedIndex is then kept only if the value
        // lies within entries.
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
        if (entries != null && getValueIndex() >= 0 && getValueIndex() < entries.length) {
            selectedIndex = getValueIndex();
        }
        // Marks the value as applied, so the first onBindView on a view tagged with this
        // preference does not re-apply selectedIndex.
        initialValueSet = true;
    }

    private boolean initialValueSet = false;

    @Override
    protected void onBindView(View view) {
        // Re-applies the index as the value when the initial value was never set or the row view
        // is not tagged with this preference, for example a view first bound for another
        // preference. setValueIndex ignores -1.
        if (!initialValueSet || view.getTag() != this) {
            setValueIndex(selectedIndex);
            view.setTag(this);
            lastClickTime = 0;
            initialValueSet = true;
        }

        super.onBindView(view);

        // The summary is looked up in android.R.id.message and cached for the bottom-sheet and
        // drop-down handlers, which update it after a pick.
        summaryView = view.findViewById(android.R.id.message);
        if (null != summaryView) {
            summaryView.setVisibility(View.VISIBLE);
            if (null != entries && getValueIndex() >= 0 && getValueIndex() < entries.length) {
                if (null != messages) {
                    ((TextView) summaryView).setText(messages[findIndexOfValue(mValue)]);
                } else {
                    ((TextView) summaryView).setText(entries[findIndexOfValue(mValue)]);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (!isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = getValue();
        myState.bottomSheetShowing = bottomSheetDialog != null && bottomSheetDialog.isShowing();

        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unpacked; any other state, or null, goes straight to the
        // superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The saved value is applied only if it matches one of entryValues; otherwise the current
        // value stays.
        if (null != myState && myState.value != null && entryValues != null) {
            for (CharSequence item : entryValues) {
                if (item.toString().equals(myState.value)) {
                    setValue(myState.value);
                    break;
                }
            }
        }

        // Reopens the bottom sheet when it was showing at save time.
        if (myState.bottomSheetShowing) {
            showBottomSheet();
        }

    }

    @Override
    protected void onClick() {
        // Debounce: clicks within 500 ms of the last accepted one are dropped. Taps at 0 ms and
        // 300 ms open the list once; one at 600 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The soft keyboard is hidden before any list appears, so it does not cover the sheet or
        // popup.
        hideKeyBoard();
        if (this.mMode == MODE_DIALOG) {
            super.onClick();
        } else if (MODE_BOTTOM_SHEET == this.mMode) {
            if (bottomSheetDialog == null || !bottomSheetDialog.isShowing()) {
                showBottomSheet();
            }
        } else {
            showDropDown();
        }
    }

    /**
     * Builds the dialog only when none exists and reuses it until onDismiss clears it. The
     * activity-destroy registration is invoked by name through LeReflectionUtils and is paired
     * with the unregister call in onDismiss; this preference is set as the dismiss listener.
     */
    private void showBottomSheet() {
        if (bottomSheetDialog == null) {
            if (bottomSheetBuilder == null) {
                buildBottomSheet();
            }
            LeReflectionUtils.invokeMethod(getPreferenceManager(),
                    "registerOnActivityDestroyListener",
                    new Class[]{
                            PreferenceManager.OnActivityDestroyListener.class
                    }, new Object[]{this});
            onPrepareDialogBuilder(bottomSheetBuilder);
            bottomSheetDialog = bottomSheetBuilder.create();
            bottomSheetDialog.setOnDismissListener(this);
        }
        bottomSheetDialog.show();
    }

    private void buildBottomSheet() {
        if (bottomSheetBuilder == null) {
            // The builder is created with bottomSheetTheme, which is 0 unless
            // setBottomSheetShowMode has run.
            bottomSheetBuilder = new LeAlertBuilder(getContext(), bottomSheetTheme);
        }
        // Title precedence: dialog title, then preference title, then whatever bottomSheetTitle
        // already held.
        if (getDialogTitle() != null) {
            bottomSheetTitle = getDialogTitle().toString();
        } else if (getTitle() != null) {
            bottomSheetTitle = getTitle().toString();
        }
        bottomSheetBuilder.setTitle(bottomSheetTitle);
        bottomSheetBuilder.setPositiveButton(positiveButtonText, positiveClickListener);
        bottomSheetBuilder.setUnableItemIndex(unableItemIndexes);
        bottomSheetBuilder.setCheckIsOn(checkIsOn);
        // selectedIndex is recomputed from the stored value so the checked item matches mValue,
        // not an earlier pick.
        selectedIndex = getValueIndex();
        bottomSheetBuilder.setSingleChoiceItems(entries, selectedIndex, singleChoiceListener);
        if (itemColor != 0) {
            bottomSheetBuilder.setItemColor(LeAlertBuilder.EUI_NORMAL_LIGHT, itemColor);
        }
    }

    /**
     * A new popup is built on every call. The row is marked activated, the adapter wraps entries,
     * and dimming starts once the popup is shown.
     */
    private void showDropDown() {
        orientation = getContext().getResources().getConfiguration().orientation;
        dropDownPopup = new DropDownPopup(getContext(), null, 0);
        preferenceView.setActivated(true);
        dropDownPopup.setAnchorView(anchorView);
        dropDownPopup.setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout
                .le_spinner_preference_item, R.id.title, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // A selector value of 0 or -1 leaves each row's own background in place.
                if (0 != listSelector && listSelector != -1) {
                    view.setBackgroundResource(listSelector);
                }
                View title = view.findViewById(R.id.title);
                // The normal title color is applied only when a normal color was configured.
                if (title instanceof TextView && titleColorNormal != 0) {
                    ((TextView) title).setTextColor(titleColorNormal);
                }
                View checkBox = view.findViewById(R.id.checkbox);
                if (checkBox instanceof LeCheckBox) {
                    // Only the row matching the current value is checked; it is checked with the
                    // extra true argument, and every other row is unchecked.
                    if (position == getValueIndex()) {
                        ((LeCheckBox) checkBox).setChecked(true, true);
                    } else {
                        ((LeCheckBox) checkBox).setChecked(false);
                    }
                }
                return view;
            }
        });
        dropDownPopup.show();

        // Dimming starts from maxAlpha, so the first step sets alpha to 0.95 when maxAlpha is 1.
        Message message = handler.obtainMessage(fadeInWhat);
        message.obj = maxAlpha;
        message.sendToTarget();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // Works only with an Activity context that has a focused view; any exception is swallowed,
        // so a failure just leaves the keyboard up.
        try {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).getCurrentFocus() != null) {
                    hide(getContext(), ((Activity) getContext()).getCurrentFocus().getWindowToken
                            ());
                }
            }
        } catch (Exception e) {
            // ignore it
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context 上下文
     * @param iBinder owner
     */
    public void hide(Context context, IBinder iBinder) {
        // Flag 0 requests an unconditional hide for the given window token.
        getInputMethodManager(context).hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * 获取系统键盘服务
     *
     * @return InputMethodManager
     */
    public InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The anchor is chosen in order: the arrow view, then the summary, then the whole row. The
        // drop-down positions itself against it.
        preferenceView = super.onCreateView(parent);
        summaryView = preferenceView.findViewById(android.R.id.message);
        arrowView = preferenceView.findViewById(R.id.arrow);
        anchorView = arrowView != null ? arrowView : (summaryView != null ? summaryView :
                preferenceView);
        preferenceView.setActivated(true);
        // If the row is attached to a window again while a drop-down is still showing, that popup
        // is dismissed.
        preferenceView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (dropDownPopup != null && dropDownPopup.isShowing()) {
                    dropDownPopup.dismiss();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return preferenceView;
    }

    /**
     * 设置下拉框展示模式<br>
     * 可选参数：{@link #MODE_DIALOG},{@link #MODE_DROPDOWN} ,{@link #MODE_BOTTOM_SHEET}
     *
     * @param mode 可选参数：{@link #MODE_DIALOG},{@link #MODE_DROPDOWN} ,{@link
     * #MODE_BOTTOM_SHEET}.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * 设置下拉框宽度
     *
     * @param selectedDropDownWidth 下拉框宽度
     */
    public void setDropDownWidth(int selectedDropDownWidth) {
        this.dropDownWidth = selectedDropDownWidth;
    }

    /**
     * 设置下拉框高度
     *
     * @param maxDropDownHeight 下拉框高度
     */
    public void setMaxDropDownHeight(int maxDropDownHeight) {
        this.maxDropDownHeight = maxDropDownHeight;
    }

    /**
     * Parcel order matters: the value is written before the showing flag and read back in that
     * same order, with the flag stored as 1 or 0.
     */
    private static class SavedState extends BaseSavedState {
        boolean bottomSheetShowing;
        String value;

        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
            bottomSheetShowing = source.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
            dest.writeInt(bottomSheetShowing ? 1 : 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * 根据传入的数值改变当前窗口的透明度
     *
     * @param alpha 透明度
     */
    public void changeWindowAlpha(float alpha) {
        // With a non-Activity context this does nothing, so the dimming steps have no visible
        // effect.
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    public Dialog getBottomSheet() {
        return bottomSheetDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        LeReflectionUtils.invokeMethod(getPreferenceManager(), "unregisterOnActivityDestroyListener", new Class[]{PreferenceManager.OnActivityDestroyListener.class}, new Object[]{this});
        if (bottomSheetDialog != null) {
            bottomSheetDialog = null;
        }
        if (bottomSheetBuilder != null) {
            bottomSheetBuilder = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        if (dropDownPopup != null && dropDownPopup.isShowing()) {
            dropDownPopup.dismiss();
        }
        super.onActivityDestroy();
    }

    /**
     * Drop-down list variant. It shows an optional prompt view with the current choice over the
     * anchor, sizes itself from its content, and rotates the arrow on show and dismiss.
     */
    private class DropDownPopup extends LeListPreferenceListPopupWindow {
        private ListAdapter mAdapter;
        Drawable arrowDrawableOpen;
        Drawable arrowDrawableClosed;
        View promptView;
        private boolean aboveAnchor = false;

        public DropDownPopup(Context context, AttributeSet attrs, int defStyleRes) {
            // Uses the platform listPopupWindowStyle attribute and is modal.
            super(context, attrs, android.R.attr.listPopupWindowStyle, defStyleRes);
            setModal(true);
            // Item picks follow the same path as the bottom sheet: dismiss first, commit only a
            // different index, then refresh the summary.
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    dismiss();
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        onDialogClosed(true);
                        //更新摘要信息
                        if (null != summaryView) {
                            summaryView.setVisibility(View.VISIBLE);
                            if (null != entries && getValueIndex() >= 0 && getValueIndex() < entries.length) {
                                if (null != messages) {
                                    ((TextView) summaryView).setText(messages[findIndexOfValue(mValue)]);
                                } else {
                                    ((TextView) summaryView).setText(entries[findIndexOfValue(mValue)]);
                                }
                            }
                        }
                    }
                }
            });

            // 显示当前选中项的提示视图
            if (summaryView != null && summaryView instanceof TextView) {
                // The prompt overlay exists only when the summary is a TextView. It repeats the
                // current choice in titleColorSelected, and tapping it dismisses the popup.
                promptView = LayoutInflater.from(LeListPreference.this.getContext()).inflate(R.layout.le_preference_list_overlay, null);
                setPromptView(promptView);
                TextView title = (TextView) promptView.findViewById(android.R.id.title);
                title.setTextColor(titleColorSelected);
                if (null != entries && getValueIndex() >= 0 && getValueIndex() < entries.length) {
                    if (null != messages) {
                        title.setText(messages[findIndexOfValue(mValue)]);
                    } else {
                        title.setText(entries[findIndexOfValue(mValue)]);
                    }
                }
                promptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            setOnShowListener(new LeListPreferenceListPopupWindow.OnShowListener() {
                @Override public void onShow() {
                    // isAbove decides the arrow direction: the prompt icon turns to 90 degrees
                    // when the popup is above the anchor, or to -90 below it. The row arrow is
                    // hidden while the popup is open, and both drawables are kept for the closing
                    // animation.
                    aboveAnchor = isAbove();

                    if (promptView != null) {
                        View icon = promptView.findViewById(android.R.id.icon);
                        arrowDrawable = ((ImageView) icon).getDrawable();
                        ObjectAnimator rotationAnim;
                        if (aboveAnchor) {
                            rotationAnim = ObjectAnimator.ofFloat(icon, "rotation", 0, 90);
                        } else {
                            rotationAnim = ObjectAnimator.ofFloat(icon, "rotation", 0, -90);
                        }
                        rotationAnim.setDuration(300);
                        rotationAnim.start();

                        if (arrowView != null) {
                            arrowView.setVisibility(View.INVISIBLE);
                        }
                        arrowDrawableOpen = ((ImageView) icon).getDrawable();
                        if (arrowView != null) {
                            arrowDrawableClosed = ((ImageView) arrowView).getDrawable();
                        }
                    }
                }
            });
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
            mAdapter = adapter;
        }

        @Override
        public void preBuildListView(ListView listview) {
            super.preBuildListView(listview);
            listview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
            listview.setPadding(0, 0, 0, 0);
        }

        /**
         * Measures at most 15 items in a window that ends at or after the selected position. With
         * 40 items and selection 30, endIndex is 40 and startIndex is 30 - (15 - 10) = 25, so
         * items 25 through 39 are measured. The item view is reused while the view type stays the
         * same.
         */
        int measureContentWidth(ListAdapter adapter, Drawable background) {
            int width = 0;
            if (adapter != null) {
                int widthMeasuredSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasuredSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                View itemView = null;
                int itemType = 0;

                final int start = Math.max(0, getSelectedItemPosition());
                final int count = adapter.getCount();
                int endIndex = Math.min(count, start + 15);
                int startIndex = Math.max(0, start - (15 - (endIndex - start)));
                for (int i = startIndex; i < endIndex; i++) {
                    final int positionType = adapter.getItemViewType(i);
                    if (positionType != itemType) {
                        itemType = positionType;
                        itemView = null;
                    }
                    itemView = adapter.getView(i, itemView, null);
                    if (itemView.getLayoutParams() == null) {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    itemView.measure(widthMeasuredSpec, heightMeasuredSpec);
                    width = Math.max(width, itemView.getMeasuredWidth());
                }
                if (background != null) {
                    // The background's left and right padding are added so the visible content,
                    // not the padded drawable, fits the widest item.
                    background.getPadding(backgroundPadding);
                    width += backgroundPadding.left + backgroundPadding.right;
                }
            }
            return width;
        }

        @Override
        public void show() {
            // The background is set again on each show so the padding read just below matches it.
            setBackgroundDrawable(LeListPreference.this.getContext().getDrawable(popupBackgroundRes));

            Drawable background = getBackground();
            int horizontalOffset = 0;
            if (background != null) {
                background.getPadding(backgroundPadding);
                // Initial shift so the content edge, not the drawable edge, lines up: right by the
                // right padding for GRAVITY_END, otherwise left by the left padding.
                horizontalOffset = (lePopGravity
                        == GRAVITY_END) ? backgroundPadding.right : -backgroundPadding.left;
            } else {
                backgroundPadding.left = backgroundPadding.right = 0;
            }
            final int anchorPaddingLeft =
                    anchorView.getPaddingLeft();
            final int anchorPaddingRight =
                    anchorView.getPaddingRight();
            final int anchorWidth = anchorView.getWidth();
            // An explicit width is used as given. WRAP_CONTENT and MATCH_PARENT both measure the
            // content, cap it at the display width minus background padding, and never go narrower
            // than the anchor's content width.
            if (dropDownWidth != ViewGroup.LayoutParams.WRAP_CONTENT && dropDownWidth
                    != ViewGroup.LayoutParams.MATCH_PARENT) {
                setContentWidth(dropDownWidth);
            } else {
                final int contentWidth = measureContentWidth(mAdapter, getBackground());
                final int displayWidth = LeListPreference.this.getContext().getResources().getDisplayMetrics
                        ().widthPixels - backgroundPadding.left - backgroundPadding.right;
                final int contentWidthLimit = contentWidth <= displayWidth ? contentWidth :
                        displayWidth;
                final int anchorContentWidth =
                        anchorWidth - anchorPaddingLeft - anchorPaddingRight;
                // For example, content 300 px with a 500 px anchor padded 20 px per side gives
                // max(300, 460) = 460.
                setContentWidth(Math.max(contentWidthLimit, anchorContentWidth));
            }
            // GRAVITY_END aligns the popup's right edge with the anchor's padded right edge. With
            // anchor 500, right padding 20, width 460 and background right padding 10, the offset
            // is 10 + (500 - 20 - 460 - 10) = 20.
            horizontalOffset += (lePopGravity == GRAVITY_END
                    ? anchorWidth - anchorPaddingRight -
                    getWidth() - backgroundPadding.right : anchorPaddingLeft);
            setHorizontalOffset(horizontalOffset);
            // The prompt is measured at most dropDownWidth wide. The popup then moves up by half
            // the anchor height plus half the prompt height, so the prompt sits over the anchor's
            // vertical middle.
            if (promptView != null) {
                int widthMeasuredSpec = View.MeasureSpec.makeMeasureSpec(dropDownWidth,
                        View.MeasureSpec.AT_MOST);
                promptView.measure(widthMeasuredSpec, 0);
                setVerticalOffset(-(anchorView.getHeight() / 2 + promptView.getMeasuredHeight() / 2));
            }

            // The popup is marked as not needing the input method, so it is laid out without
            // regard to the soft keyboard.
            setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            super.show();

            if (null != popupBackground) {
            }
            if (0 != listSelector && listSelector != -1) {
                getListView().setSelector(listSelector);
            }
            getListView().setTextFilterEnabled(true);
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Selection and checked state are set after super.show() so they apply to the list now
            // on screen; both use the current value's index.
            setSelection(getValueIndex());
            getListView().setItemChecked(getValueIndex(), true);

            final ViewTreeObserver viewTreeObserver = anchorView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // While the popup shows, each layout pass dismisses it if the anchor is gone or
                // the orientation changed, and re-anchors and re-shows it if its anchor differs
                // from anchorView.
                final ViewTreeObserver.OnGlobalLayoutListener layoutListener
                        = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isShowing()) {
                            if (null == anchorView || orientation != LeListPreference.this.getContext().getResources()
                                    .getConfiguration().orientation) {
                                dismiss();
                            } else {
                                if (isShowing()) {
                                    if (anchorView != getAnchorView()) {
                                        dropDownPopup.setAnchorView(anchorView);
                                        dropDownPopup.show();
                                    }
                                }
                            }
                        }
                    }
                };
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
                setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Cleanup on dismiss: the row is deactivated and the layout listener
                        // removed, so it does not act on later popups. Any remaining dim steps are
                        // cancelled, and the fade back to maxAlpha starts at 0.5 even if dimming
                        // stopped early.
                        preferenceView.setActivated(false);

                        final ViewTreeObserver vto = anchorView.getViewTreeObserver();
                        if (vto != null) {
                            vto.removeOnGlobalLayoutListener(layoutListener);
                        }

                        handler.removeMessages(fadeInWhat);
                        Message message = handler.obtainMessage(fadeOutWhat);
                        message.obj = 0.5f;
                        message.sendToTarget();

                        if (arrowView != null) {
                            arrowView.setVisibility(View.VISIBLE);
                            ObjectAnimator rotationAnim;
                            // The arrow turns back from the angle used at show time. Its drawable
                            // is swapped to the open one during the 200 ms turn and to the closed
                            // one when the animation ends.
                            if (aboveAnchor) {
                                rotationAnim = ObjectAnimator.ofFloat(arrowView, "rotation", 90, 0);
                            } else {
                                rotationAnim = ObjectAnimator.ofFloat(arrowView, "rotation", -90,
                                        0);
                            }
                            ((ImageView) arrowView).setImageDrawable(arrowDrawableOpen);
                            rotationAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    ((ImageView) arrowView).setImageDrawable(arrowDrawableClosed);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                            rotationAnim.setDuration(200);
                            rotationAnim.start();
                        }
                    }
                });
            }
        }
    }

}
