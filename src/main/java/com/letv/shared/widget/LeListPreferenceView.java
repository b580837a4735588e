/*
 * A list-preference row built on LinearLayout. It shows a title, a summary, an optional icon and
 * the chosen entry, and opens a single-choice dialog when tapped. The constructor reads the
 * layouts, entries, entry values, title, summary and icon from XML attributes, inflates the row
 * into itself and binds text through refreshViews. A tap, throttled to one per 500 ms, builds an
 * AlertDialog through LeAlertBuilder from the current fields; picking an item dismisses it,
 * notifies listeners and updates the shown entry. The shared valueIndex indexes both entries and
 * entryValues, and onDismiss clears the dialog and builder so each later tap rebuilds them.
 */
package com.letv.shared.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.leui.support.widget.dialog.LeAlertBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeListPreferenceView extends LinearLayout implements DialogInterface.OnDismissListener, View.OnClickListener {

    private CharSequence[] entries;
    /**
     * Position of the chosen entry, used for both entries and entryValues; starts at 0, is reset
     * to 0 by setEntries and setEntryValues, and is range-checked by setValue(int) but assigned
     * unchecked by setBottomSheetItemChecked and itemClickListener.
     */
    private int valueIndex;
    private int layoutRes = R.layout.list_item_eui;
    private int widgetLayoutRes = R.layout.le_preference_widget_arrow;
    private int overlayLayoutRes = R.layout.le_preference_list_overlay;
    private CharSequence[] entryValues;
    private View rootView;
    private AlertDialog dialog;
    private OnChangeListener onChangeListener;
    private OnItemChangeListener onItemChangeListener;
    private TextView titleView;
    private TextView summaryView;
    private TextView messageView;
    private ImageView arrowView;
    private CharSequence title;
    private CharSequence summary;
    private Drawable icon;
    private ImageView iconView;
    private View anchorView;
    private int lePopGravity = GRAVITY_END;
    private int dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int maxDropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int titleColorNormal;
    private int titleColorSelected;
    private Rect tempRect = new Rect();

    public static final int GRAVITY_START = 3;
    public static final int GRAVITY_END = 4;

    public static final int MODE_DIALOG = 0;
    public static final int MODE_DROPDOWN = 1;
    public static final int MODE_BOTTOM_SHEET = 2;

    public LeListPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Resource colours set first; the attribute reads below replace them.
        titleColorNormal = context.getResources().getColor(R.color.le_list_title_color_normal);
        titleColorSelected = context.getResources().getColor(R.color.le_list_title_color_selected);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LeListPreferenceView);

        overlayLayoutRes = attributes.getResourceId(R.styleable.LeListPreferenceView_overlayLayout, overlayLayoutRes);
        layoutRes = attributes.getResourceId(R.styleable.LeListPreferenceView_android_layout, layoutRes);
        widgetLayoutRes = attributes.getResourceId(R.styleable.LeListPreferenceView_android_widgetLayout, widgetLayoutRes);

        if (attributes.hasValue(R.styleable.LeListPreferenceView_android_entries))
            entries = attributes.getTextArray(R.styleable.LeListPreferenceView_android_entries);

        if (attributes.hasValue(R.styleable.LeListPreferenceView_android_entryValues))
            entryValues = attributes.getTextArray(R.styleable.LeListPreferenceView_android_entryValues);

        lePopGravity = attributes.getInteger(R.styleable.LeListPreferenceView_lePopGravity, GRAVITY_END);
        // getLayoutDimension accepts match_parent and wrap_content as well as sized dimensions,
        // falling back to wrap_content when the attribute is absent.
        dropDownWidth = attributes.getLayoutDimension(R.styleable.LeListPreferenceView_leDropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        maxDropDownHeight = attributes.getLayoutDimension(R.styleable.LeListPreferenceView_leMaxDropDownHeight, maxDropDownHeight);
        // When these attributes are absent the colours become 0 rather than keeping the resource
        // values read above.
        titleColorNormal = attributes.getColor(R.styleable.LeListPreferenceView_leListTitleColorNormal, 0);
        titleColorSelected = attributes.getColor(R.styleable.LeListPreferenceView_leListTitleColorSelected, 0);

        if (attributes.hasValue(R.styleable.LeListPreferenceView_android_title))
            title = attributes.getString(R.styleable.LeListPreferenceView_android_title);
        if (attributes.hasValue(R.styleable.LeListPreferenceView_android_summary))
            summary = attributes.getString(R.styleable.LeListPreferenceView_android_summary);
        if (attributes.hasValue(R.styleable.LeListPreferenceView_android_icon))
            icon = attributes.getDrawable(R.styleable.LeListPreferenceView_android_icon);

        attributes.recycle();

        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so rootView is the widget itself.
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, this);

        // The arrow or other widget layout goes into the standard widget_frame only when the row
        // layout defines that frame and a widget layout id is set.
        if (widgetLayoutRes > 0 && findViewById(android.R.id.widget_frame) != null)
            LayoutInflater.from(getContext()).inflate(widgetLayoutRes, (ViewGroup) findViewById(android.R.id.widget_frame));
        // The platform "Cancel" string is the default dialog button text, used by prepareBuilder
        // until setBottomSheetBtnText replaces it.
        positiveButtonText = getResources().getText(android.R.string.cancel).toString();

        refreshViews();
    }

    public LeListPreferenceView(Context context) {
        this(context, null);
    }

    /**
     * Looks the child views up again on every call and rebinds icon, title, summary and chosen
     * entry, then resets the row click listener and picks the anchor: the arrow if present, else
     * the message view, else the row itself.
     */
    private void refreshViews() {
        titleView = (TextView) rootView.findViewById(android.R.id.title);
        summaryView = (TextView) rootView.findViewById(android.R.id.summary);
        messageView = (TextView) rootView.findViewById(android.R.id.message);
        iconView = (ImageView) rootView.findViewById(android.R.id.icon);

        if (null != iconView) {
            if (icon != null) {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(GONE);
            }
        }
        if (null != titleView)
            titleView.setText(getTitle());
        if (null != summaryView)
            summaryView.setText(getSummary());
        // An out-of-range index leaves the previous text in place; with three entries and
        // valueIndex 3, the message is not touched.
        if (null != messageView && entries != null && valueIndex >= 0 && valueIndex < entries.length) {
            messageView.setText(entries[valueIndex]);
        }

        rootView.setOnClickListener(this);

        arrowView = (ImageView) findViewById(R.id.arrow);
        anchorView = arrowView != null ? arrowView : messageView != null ? messageView : this;

    }

    /**
     * Find the index of a value in the values array.
     *
     * @param value The value to be looked up.
     * @return The index of the value, or -1 if it is not found.
     */
    public int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            // Scans from the end, so with duplicate values the last match wins: values
            // {"a","b","a"} looked up with "a" give 2.
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String getValue() {
        // Returns null when the index falls outside the values array.
        if (valueIndex >= 0 && valueIndex < entryValues.length)
            return entryValues[valueIndex].toString();
        return null;
    }

    public String getMessage() {
        if (valueIndex >= 0 && valueIndex < entries.length)
            return entries[valueIndex].toString();
        return null;
    }

    public int getValueIndex() {
        return valueIndex;
    }

    /**
     * Selects the first entry and rebinds the row at once.
     */
    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        valueIndex = 0;
        refreshViews();
    }

    public void setEntries(int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    /**
     * Resets the selection to the first value without rebinding, so the shown entry text only
     * changes on the next refresh.
     */
    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
        valueIndex = 0;
    }

    public void setEntryValues(int entryValuesResId) {
        setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
    }

    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    /**
     * A value not found maps to -1, which setValue(int) ignores, so the current selection stays.
     */
    public void setValue(String value) {
        setValue(findIndexOfValue(value));
    }

    public void setValue(int index) {
        // Null values or an index outside 0..length-1 leave the selection and views unchanged.
        if (entryValues == null || index >= entryValues.length || index < 0) {
            return;
        }
        this.valueIndex = index;
        refreshViews();
    }

    private String[] getSheetKeySet() {
        return new String[]{"text"};
    }

    /**
     * Stores the position first, then refreshes the builder's checked item if a builder exists,
     * then calls setValue; when the position is out of range setValue returns early but valueIndex
     * already holds it.
     */
    public void setBottomSheetItemChecked(int position) {
        this.valueIndex = position;
        if (alertBuilder != null) {
            alertBuilder.setCheckIsOn(checkIsOn);
            alertBuilder.setSingleChoiceItems(entries, valueIndex, itemClickListener);
        }
        setValue(position);
    }

    /**
     * Like the setters below, this pushes the change into the builder only while one exists;
     * otherwise the field is kept and prepareBuilder applies it the next time the dialog is built.
     */
    public void setBottomSheetItemCheckIsOn(boolean checkIsOn) {
        this.checkIsOn = checkIsOn;
        if (alertBuilder != null) {
            alertBuilder.setCheckIsOn(this.checkIsOn);
            alertBuilder.setSingleChoiceItems(entries, valueIndex, itemClickListener);
        }
    }

    public void setUnableItemIndex(ArrayList<Integer> mUnableItemIndexes) {
        this.unableItemIndexes = mUnableItemIndexes;
        if (alertBuilder != null)
            alertBuilder.setUnableItemIndex(unableItemIndexes);
    }

    public void setItemColor(int itemColor) {
        this.itemColor = itemColor;
        if (alertBuilder != null)
            alertBuilder.setItemColor(LeAlertBuilder.EUI_NORMAL_LIGHT, this.itemColor);
    }

    public void setBottomSheetTitle(String bottomSheetTitle) {
        this.bottomSheetTitle = bottomSheetTitle;
        if (alertBuilder != null)
            alertBuilder.setTitle(bottomSheetTitle);
    }

    public void setBottomSheetBtnText(String btnText) {
        this.positiveButtonText = btnText;
        if (alertBuilder != null) {
            alertBuilder.setPositiveButton(btnText, positiveClickListener);
        }
    }

    /**
     * Time of the last accepted tap, in milliseconds, for the 500 ms throttle in onClick.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Taps at 1000, 1300 and 1600 ms: the second is ignored (300 < 500), the third is accepted
        // (600 ≥ 500).
        if (System.currentTimeMillis() - lastClickTime >= 500) {
            lastClickTime = System.currentTimeMillis();
            // A tap while the dialog is already showing does not open a second one.
            if (this.dialog == null || !this.dialog.isShowing())
                showDialog();
        }
    }

    private LeAlertBuilder alertBuilder;
    private boolean checkIsOn = true;

    private void showDialog() {
        // This looks up the library's R.id.title, not android.R.id.title; its text becomes the
        // sheet title unless prepareBuilder finds a non-null getTitle().
        final TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null)
            bottomSheetTitle = tv.getText().toString();

        // onDismiss nulls both dialog and builder, so after each dismissal a fresh builder and
        // dialog are made from the current fields.
        if (this.dialog == null) {
            if (alertBuilder == null)
                prepareBuilder();
            this.dialog = alertBuilder.create();
            // Needed so dismissal resets the dialog and builder; without it the first dialog would
            // be reused with stale items.
            this.dialog.setOnDismissListener(this);

        }
        this.dialog.show();
    }

    /**
     * Title precedence ends up as getTitle(), then the text of the R.id.title view, then the value
     * from setBottomSheetTitle; the item colour is applied only when non-zero, so 0 leaves the
     * builder's default.
     */
    private void prepareBuilder() {
        if (alertBuilder == null) {
            alertBuilder = new LeAlertBuilder(getContext());
        }
        if (getTitle() != null)
            bottomSheetTitle = getTitle().toString();

        alertBuilder.setTitle(bottomSheetTitle);
        alertBuilder.setPositiveButton(positiveButtonText, positiveClickListener);
        alertBuilder.setUnableItemIndex(unableItemIndexes);
        alertBuilder.setCheckIsOn(checkIsOn);
        valueIndex = getValueIndex();
        alertBuilder.setSingleChoiceItems(entries, valueIndex, itemClickListener);
        if (itemColor != 0)
            alertBuilder.setItemColor(LeAlertBuilder.EUI_NORMAL_LIGHT, itemColor);
    }

    /**
     * Closes the dialog it is given; the dismissal then reaches onDismiss, which clears the dialog
     * and builder.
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
     * Order matters: the dialog is dismissed first, the item listener fires on every pick, and
     * only a changed index updates the message at once and schedules the change listener. With
     * index 1, picking 1 fires only onItemChange; picking 2 shows entries[2] immediately and calls
     * onChange with entryValues[2] 150 ms later.
     */
    private DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (null != LeListPreferenceView.this.dialog) {
                LeListPreferenceView.this.dialog.dismiss();
            }
            if (null != onItemChangeListener) {
                // which indexes entryValues directly, so entryValues needs at least as many items
                // as the entries shown.
                onItemChangeListener.onItemChange(LeListPreferenceView.this, entryValues[which]);
            }
            if (valueIndex != which) {
                valueIndex = which;
                if (messageView != null) {
                    messageView.setVisibility(View.VISIBLE);
                    if (entries != null && getValueIndex() >= 0 && getValueIndex() < entries.length) {
                        messageView.setText(entries[getValueIndex()]);
                    }
                }
                // The Runnable reads valueIndex when it runs, not the picked which, so a further
                // change within the 150 ms is what gets reported.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != onChangeListener) {
                            onChangeListener.onChange(LeListPreferenceView.this, entryValues[valueIndex]);
                        }
                        refreshViews();
                    }
                }, 150);
            }
        }
    };

    /**
     * Builds one map per entry holding the entry text under the "text" key, in entry order.
     */
    private List<Map<String, Object>> getSheetData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < entries.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(getSheetKeySet()[0], entries[i].toString());
            list.add(map);
        }
        return list;
    }

    /**
     * what codes and step size for the window-alpha fade driven by handler.
     */
    private final int fadeInMessage = 101;
    private final int fadeOutMessage = 102;
    private final float alphaStep = 0.05f;
    private float maxAlpha = 1.0f;

    // Steps the window alpha down (fadeInMessage) or up (fadeOutMessage) every 20 ms
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (fadeInMessage == msg.what) {
                // The message's obj must carry a Float, because it is cast and stepped in place
                // before being copied into the next message.
                msg.obj = (Float) msg.obj - alphaStep;
                changeWindowAlpha((Float) msg.obj);
                Message message = new Message();
                message.what = fadeInMessage;
                message.obj = msg.obj;
                // Rescheduling stops once alpha is no longer above 0.5, so a fade starting at 1.0
                // ends near 0.5 after about ten 20 ms steps.
                if (((Float) msg.obj) > 0.5)
                    handler.sendMessageDelayed(message, 20);
            } else if (fadeOutMessage == msg.what) {
                msg.obj = (Float) msg.obj + alphaStep;
                // Clamps to maxAlpha, so from 0.98 the next step gives 1.0 instead of 1.03, and
                // the loop then stops because the value is no longer below maxAlpha.
                msg.obj = ((Float) msg.obj) > maxAlpha ? maxAlpha : ((Float) msg.obj);
                changeWindowAlpha((Float) msg.obj);
                if ((Float) msg.obj < maxAlpha) {
                    Message message = new Message();
                    message.what = fadeOutMessage;
                    message.obj = msg.obj;
                    handler.sendMessageDelayed(message, 20);
                }
            }
        }

    };

    boolean popupShowing = false;

    /**
     * Sets the alpha of the hosting activity's window.
     *
     * @param windowAlpha a float value between 0.0 and 1.0
     */
    public void changeWindowAlpha(float windowAlpha) {
        // Only an Activity context has a window to change; any other context makes this a no-op.
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = windowAlpha;
            window.setAttributes(lp);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemChangeListener listener) {
        this.onItemChangeListener = listener;
    }

    public static interface OnChangeListener {
        void onChange(LeListPreferenceView leListPreferenceView, Object newValue);
    }

    /**
     * A interface used to monitor the status of listpreferenceview.
     */
    public static interface OnItemChangeListener {
        void onItemChange(LeListPreferenceView leListPreferenceView, Object newValue);
    }

    private String positiveButtonText;
    private ArrayList<Integer> unableItemIndexes;
    private String bottomSheetTitle;
    private int itemColor;

    /**
     * Hides the soft keyboard for the window of the currently focused view; with no focus nothing
     * happens, and any exception is swallowed, so failures are silent.
     */
    public void hideKeyBoard() {
        try {
            if (getContext() instanceof Activity && null != ((Activity) getContext()).getCurrentFocus())
                hide(getContext(), ((Activity) getContext()).getCurrentFocus().getWindowToken());
        } catch (Exception e) {
        }
    }


    public void hide(Context ctx, IBinder wToken) {
        InputMethodManager imm = getInputMethodManager(ctx);
        // Flags 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(wToken, 0);
    }

    public InputMethodManager getInputMethodManager(Context ctx) {
        return (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    public CharSequence getSummary() {
        return summary;
    }

    /**
     * Setting the summary or title rebinds the row at once through refreshViews.
     */
    public void setSummary(CharSequence summary) {
        this.summary = summary;
        refreshViews();
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        refreshViews();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog = null;
        alertBuilder = null;
    }

    /**
     * Null when no dialog has been built since the last dismissal.
     */
    public Dialog getDialog() {
        return dialog;
    }

}
