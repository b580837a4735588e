/*
 * Fills an already inflated alert dialog view and configures its window. The controller resolves
 * the framework's dialog view ids by name when it is constructed, then offers setters for content,
 * sub title, description, message, title, icon, gravity and button colors. LeAlertParams collects
 * the builder's settings and its apply method pushes them into a controller in a fixed order:
 * content, texts and icons first, then an optional list, then window gravity and animations, and
 * the three buttons last. RecycleListView is the list used for item dialogs; apply caps its height
 * at a multiple of the first row's height.
 */
package com.letv.leui.support.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeCheckBox;

class LeAlertController {
    private final Context mContext;
    private final DialogInterface dialog;
    private final Window window;
    private final View dialogView;
    /**
     * These ids are looked up by name in the "android" package by initIds; getIdentifier yields 0
     * for any name it cannot find.
     */
    private int topPanelId;
    private int buttonPanelId;
    private int scrollViewId;
    private int titleId;
    private int contentPanelId;
    private int titleTemplateId;

    /**
     * initIds runs here so every id field is filled before any setter or apply call reads it.
     */
    public LeAlertController(Context context, DialogInterface dialog, Window window, View dialogView) {
        mContext = context;
        this.dialogView = dialogView;
        this.window = window;
        this.dialog = dialog;
        initIds();
    }

    /**
     * add the content view to the panel
     * @param view
     */
    public void addToContentPanel(View view) {
        // A null view is ignored; otherwise it is appended after any children the content panel
        // already holds.
        if (view != null) {
            ((ViewGroup) (dialogView.findViewById(contentPanelId))).addView(view);
        }
    }

    /**
     * set sub icon
     * @param subIcon
     */
    public void setSubIcon(Drawable subIcon) {
        // The sub title stub is shared with setSubTitle, and whichever runs first inflates it. An
        // inflated ViewStub leaves the hierarchy, so a later lookup returns null and the stub is
        // not inflated twice.
        if (subIcon != null) {
            ViewStub subTitleStub = (ViewStub) dialogView.findViewById(R.id.sub_title_template_stub);
            if (subTitleStub != null) {
                subTitleStub.inflate();
            }
        }
        // These lookups run even for a null icon; in that case nothing is changed and the sub
        // title area keeps its current visibility.
        ImageView iconView = (ImageView) dialogView
                .findViewById(R.id.sub_icon);
        View titleTemplate = dialogView.findViewById(R.id.sub_title_template);

        if (subIcon != null && iconView != null && titleTemplate != null) {
            iconView.setVisibility(View.VISIBLE);
            titleTemplate.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(subIcon);
        }
    }

    /**
     * set sub title
     * @param subTitle
     */
    public void setSubTitle(CharSequence subTitle) {
        // A null or empty sub title leaves the view untouched; it does not hide a sub title set
        // earlier.
        if (subTitle != null && !TextUtils.isEmpty(subTitle)) {
            ViewStub subTitleStub = (ViewStub) dialogView.findViewById(R.id.sub_title_template_stub);
            if (subTitleStub != null) {
                subTitleStub.inflate();
            }
            TextView subTitleView = (TextView) dialogView.findViewById(R.id.sub_alertTitle);
            View titleTemplate = dialogView.findViewById(R.id.sub_title_template);

            if (subTitleView != null && titleTemplate != null) {
                subTitleView.setVisibility(View.VISIBLE);
                titleTemplate.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            }
        }
    }

    /**
     * set describe
     * @param describe
     */
    public void setDescribe(CharSequence describe) {
        // The describe stub is inflated on the first non-empty call only; later calls find the
        // inflated TextView and just replace its text.
        if (describe != null && !TextUtils.isEmpty(describe)) {
            ViewStub describeStub = (ViewStub) dialogView.findViewById(R.id.title_describe);
            if (describeStub != null) {
                describeStub.inflate();
            }

            TextView describeTextView = (TextView) dialogView.findViewById(R.id.describe);

            if (describeTextView != null) {
                describeTextView.setVisibility(View.VISIBLE);
                describeTextView.setText(describe);
            }
        }
    }

    /**
     * set message; an empty message removes the message view
     * @param message
     */
    public void setMessage(CharSequence message) {
        // The message view is found inside the scroll view, not the whole dialog view.
        ScrollView scrollView = (ScrollView) dialogView.findViewById(scrollViewId);
        if (scrollView != null) {
            // An empty or null message removes every child of the scroll view, including the
            // message TextView. A later non-empty call then finds no message view and shows
            // nothing.
            if (TextUtils.isEmpty(message)) {
                scrollView.removeAllViews();
            } else {
                TextView messageView = (TextView) scrollView.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
        }
    }

    /**
     * set title and icon
     * @param title
     * @param icon
     */
    public void setTitleAndIcon(CharSequence title, Drawable icon) {
        // All three views are used without null checks, so the dialog layout must contain the
        // framework title, icon and title template ids.
        TextView titleView = (TextView) dialogView.findViewById(titleId);
        ImageView iconView = (ImageView) dialogView.findViewById(android.R.id.icon);
        View titleTemplate = dialogView.findViewById(titleTemplateId);

        // Hide the whole title area when there is neither an icon nor a title
        if (icon == null && TextUtils.isEmpty(title)) {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            titleTemplate.setVisibility(View.GONE);
        }

        //Set the icon if we have one
        if (icon == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * set the gravity and window animations of the dialog
     * @param gravity
     * @param windowAnimations
     */
    private void setGravity(int gravity, int windowAnimations) {
        if (window != null) {
            // A gravity of 0 means unset and becomes BOTTOM. Animations are then chosen only when
            // windowAnimations is also 0.
            if (gravity == 0) gravity = Gravity.BOTTOM;
            if (windowAnimations == 0) {
                // The switch compares the whole gravity value. BOTTOM | CENTER_HORIZONTAL matches
                // neither case, so windowAnimations stays 0 for it.
                switch (gravity) {
                    case Gravity.BOTTOM:
                        // For bottom gravity the theme's windowAnimationStyle wins when the theme
                        // resolves it, and the library's bottom animation is the fallback. For
                        // example, gravity 0 and animations 0 resolve to BOTTOM with the theme's
                        // style.
                        TypedValue typedValue = new TypedValue();
                        windowAnimations = R.style.Animation_Eui_Dialog_AlertBottom;
                        if (mContext.getTheme().resolveAttribute(
                                android.R.attr.windowAnimationStyle,
                                typedValue, true)) {
                            windowAnimations = typedValue.resourceId;
                        }
                        break;

                    case Gravity.TOP:
                        windowAnimations = R.style.Animation_Eui_Dialog_AlertTop;
                        break;
                }

            }
            window.setWindowAnimations(windowAnimations);
            window.setGravity(gravity);
        }
    }

    /**
     * configure button
     * @param whichButton
     * @param enable
     * @param buttonColor
     */
    private void configureButton(int whichButton, boolean enable, int buttonColor) {
        // Positive, negative and neutral map to the framework ids button1, button2 and button3.
        // Any other key leaves button null, and the method does nothing.
        Button button = null;
        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                button = (Button) dialogView.findViewById(android.R.id.button1);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                button = (Button) dialogView.findViewById(android.R.id.button2);
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                button = (Button) dialogView.findViewById(android.R.id.button3);
                break;
        }

        if (button != null) {
            // Alpha 77 of 255 is about 30 percent, and the source color's own alpha is dropped.
            // For example, 0xFF2196F3 becomes 0x4D2196F3 for the disabled state.
            int disableColor = Color.argb(77, Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)); // 30%

            // set color selector
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    new int[0]}, new int[]{buttonColor, disableColor});
            button.setTextColor(colorStateList);
            button.setEnabled(enable);

        }
    }

    /**
     * get system id before build dialog
     */
    private void initIds() {
        // These names are resolved at run time instead of through android.R fields, because these
        // ids are not part of the framework's public R class.
        titleTemplateId = mContext.getResources().getIdentifier("title_template", "id", "android");
        titleId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
        scrollViewId = mContext.getResources().getIdentifier("scrollView", "id", "android");
        buttonPanelId = mContext.getResources().getIdentifier("buttonPanel", "id", "android");
        topPanelId = mContext.getResources().getIdentifier("topPanel", "id", "android");
        contentPanelId = mContext.getResources().getIdentifier("contentPanel", "id", "android");

    }


    /**
     * This ListView variant clamps the height it is measured with to maxHeight, so a long list
     * scrolls inside the dialog instead of growing it.
     */
    public static class RecycleListView extends ListView {
        boolean mRecycleOnMeasure = false;
        int maxHeight;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Only the size is replaced and the mode is kept. For example, AT_MOST 1200 with
            // maxHeight 330 becomes AT_MOST 330. maxHeight starts at 0, so until setMaxHeight is
            // called any spec with a positive size is cut to 0.
            if (maxHeight < height) {
                int mode = View.MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, mode);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }
    }

    /**
     * Mutable settings gathered before the dialog is shown and applied once through apply. The
     * list fields are built and read by createListView and updateMaxHeight.
     */
    static class LeAlertParams {

        public final Context mContext;
        public final LayoutInflater mInflater;
        public boolean mIsSingleChoice;
        public boolean useDefaultStyle = true;
        public Drawable subIcon;
        public CharSequence subTitle;
        public ColorStateList textColorStateList;
        public int arrowColor;
        public int trackBoxColorOff;
        public int trackBoxColorOn;
        public int gravity;
        public int windowAnimations;
        public View contentView;
        public CharSequence describe;
        public int checkBoxColorFlag;
        public OnPrepareListViewListener onPrepareListViewListener;

        /**
         * Two-step lookup: buttonTypes maps a DialogInterface button constant to a color type, and
         * buttonColors maps that type to a color.
         */
        public SparseIntArray buttonColors;
        /**
         * Keyed by DialogInterface button constants; applyButtons reads it with the default get,
         * so a missing button counts as disabled.
         */
        public SparseBooleanArray buttonEnabled;
        /**
         * Position-to-enabled map for list rows. A null map leaves every row as inflated, and
         * positions missing from the map count as enabled.
         */
        public SparseBooleanArray itemEnabledStates;

        public ListView listView;
        private int singleChoiceLayoutId;
        private int multiChoiceLayoutId;
        private int itemLayoutId;
        private int listViewLayoutId;
        final View view;
        public boolean mCancelable;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public boolean mIsMultiChoice;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        public SparseIntArray buttonTypes;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public Drawable mIcon;
        /**
         * -1 means no initially checked row; createListView checks and selects the row only when
         * the value is above -1.
         */
        public int mCheckedItem = -1;
        public boolean[] mCheckedItems;


        /**
         * The list may show this many rows at the first row's height; the .5 leaves half a row
         * visible. For example, a 60 px row gives a 330 px cap.
         */
        public float mMaxShowItems = 5.5f;

        public LeAlertParams(Context context) {
            buttonTypes = new SparseIntArray(3);
            buttonEnabled = new SparseBooleanArray(3);
            buttonColors = new SparseIntArray(3);
            mContext = context;
            mCancelable = true;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The bottom dialog layout is inflated here with no parent, and createListView
            // inflates its list stub inside this view.
            view = mInflater.inflate(R.layout.alert_bottom_dialog, null);

            listViewLayoutId = R.layout.alert_bottom_dialog_listview;
            itemLayoutId = R.layout.alert_bottom_dialog_item;
            singleChoiceLayoutId = R.layout.alert_bottom_dialog_item_singlechoice;
            multiChoiceLayoutId = R.layout.alert_bottom_dialog_item_multichoice;

            // Each button starts with color type 1 and enabled, so an untouched dialog gets three
            // enabled buttons in the normal light color.
            buttonTypes.append(DialogInterface.BUTTON_POSITIVE, 1);
            buttonTypes.append(DialogInterface.BUTTON_NEGATIVE, 1);
            buttonTypes.append(DialogInterface.BUTTON_NEUTRAL, 1);

            buttonColors.append(1, LeAlertBuilder.EUI_NORMAL_LIGHT);
            buttonColors.append(2, LeAlertBuilder.EUI_NORAML_BLUE);
            buttonColors.append(4, LeAlertBuilder.EUI_NORMAL_RED);
            buttonEnabled.append(DialogInterface.BUTTON_POSITIVE, true);
            buttonEnabled.append(DialogInterface.BUTTON_NEGATIVE, true);
            buttonEnabled.append(DialogInterface.BUTTON_NEUTRAL, true);

        }

        /**
         * For each button in buttonTypes, the button's type selects its color. For example,
         * BUTTON_NEGATIVE with type 4 gets EUI_NORMAL_RED. A type missing from buttonColors yields
         * 0, which is a fully transparent color.
         */
        private void applyButtons(LeAlertController dialog) {
            for (int index = 0; index < buttonTypes.size(); index++) {
                int key = buttonTypes.keyAt(index);
                int value = buttonTypes.get(key);
                dialog.configureButton(key, buttonEnabled.get(key), buttonColors.get(value));
            }
        }

        /**
         * The controller's setters run in a fixed order. The title setter runs after the sub title
         * and describe stubs are inflated, and buttons are configured last.
         */
        public void apply(LeAlertController dialog) {

            //add content to content panel
            dialog.addToContentPanel(contentView);

            //add subIcon to titleView
            dialog.setSubIcon(subIcon);

            //add message to scrollView
            dialog.setMessage(mMessage);

            //add subTitle to subTitleView
            dialog.setSubTitle(subTitle);

            //add describe to titleView
            dialog.setDescribe(describe);

            //add title and icon to titleView
            dialog.setTitleAndIcon(mTitle, mIcon);


            // create a listView
            if (mItems != null || mCursor != null || mAdapter != null) {
                // createListView must run first: it stores the list and replaces mAdapter with the
                // adapter it built, and updateMaxHeight reads both.
                createListView(dialog);
                updateMaxHeight(dialog);
            }

            //set gravity of dialog
            dialog.setGravity(gravity, windowAnimations);

            //configure the three buttons
            applyButtons(dialog);

        }

        /**
         * The first row is measured with unspecified width and height, and that height times
         * mMaxShowItems becomes the list's cap. With no rows, setMaxHeight is not called and the
         * list keeps its current cap.
         */
        private void updateMaxHeight(LeAlertController dialog) {

            int maxHeight = 0;
            ListView listView = this.listView;
            if (listView instanceof RecycleListView) {
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    View view = mAdapter.getView(0, null, listView);
                    if (view != null) {
                        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        maxHeight = view.getMeasuredHeight();
                    }
                    ((RecycleListView) listView).setMaxHeight((int) (maxHeight * mMaxShowItems));
                }
            }


        }


        /**
         * Picks a row layout and an adapter, wires the listeners, sets the choice mode, then
         * attaches the adapter and initial check state to the list.
         */
        private void createListView(final LeAlertController dialog) {

            // The stub is searched in this object's own inflated view, not in the controller's
            // dialog view. It is inflated only while it is still in the hierarchy.
            ViewStub listViewStub = (ViewStub) view.findViewById(R.id.alert_bottom_dialog_listview_stub);
            if (listViewStub != null) {
                listViewStub.inflate();
            }

            // The list id in the stub layout must be a RecycleListView, or this cast throws.
            final RecycleListView recycleListView = (RecycleListView) view.findViewById(R.id.select_dialog_listview);

            ListAdapter adapter;
            if (mIsMultiChoice) {
                // Multi choice uses the multi choice row layout only with the default style;
                // otherwise it uses the plain item layout.
                final int layoutId = useDefaultStyle ? multiChoiceLayoutId : itemLayoutId;
                if (mCursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(mContext, layoutId, android.R.id.text1, mItems) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            applyCheckBoxColors(view);
                            applyItemState(view, position);
                            // Initial checks are copied to the list as rows are bound, and only
                            // rows whose flag is true are checked. Rows never bound keep whatever
                            // state the list already has.
                            if (mCheckedItems != null && mCheckedItems.length > position) {
                                if (mCheckedItems[position]) {
                                    recycleListView.setItemChecked(position, true);
                                }
                            }
                            return view;
                        }
                    };
                } else {
                    // autoRequery is false. The initializer resolves both column indexes once, and
                    // getColumnIndexOrThrow throws IllegalArgumentException if either column is
                    // missing from the cursor.
                    adapter = new CursorAdapter(mContext, mCursor, false) {
                        private final int labelColumnIndex;
                        private final int checkedColumnIndex;

                        {
                            final Cursor cursor = getCursor();
                            labelColumnIndex = cursor.getColumnIndexOrThrow(mLabelColumn);
                            checkedColumnIndex = cursor
                                    .getColumnIndexOrThrow(mIsCheckedColumn);
                        }

                        public void bindView(View view, Context context, Cursor cursor) {
                            // The row layout's text1 view must be a LeCheckBox for this cast to
                            // succeed.
                            final LeCheckBox text = (LeCheckBox) view.findViewById(android.R.id.text1);
                            text.setText(cursor.getString(labelColumnIndex));
                            applyItemState(view, cursor.getPosition());
                            // A row is checked only when its checked column holds exactly 1; any
                            // other value unchecks it.
                            recycleListView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumnIndex) == 1);
                        }

                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return mInflater.inflate(layoutId, parent, false);
                        }

                    };
                }
            } else {
                // The single choice row layout is used only when single choice and the default
                // style are both on. The adapter is chosen in order: cursor first, then a supplied
                // adapter, then an ArrayAdapter over mItems.
                int layoutId = !mIsSingleChoice || !useDefaultStyle ? itemLayoutId : singleChoiceLayoutId;
                adapter = mCursor != null ? new SimpleCursorAdapter(mContext, layoutId, mCursor,
                        new String[]{mLabelColumn}, new int[]{android.R.id.text1}) : mAdapter != null ? mAdapter : new ArrayAdapter<CharSequence>(
                        mContext, layoutId, android.R.id.text1, mItems) {
                    // Each row's id is its position, which satisfies the stable id contract for a
                    // fixed item array.
                    public boolean hasStableIds() {
                        return true;
                    }

                    public long getItemId(int id) {
                        return id;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        applyCheckBoxColors(view);
                        applyItemState(view, position);
                        return view;
                    }
                };
            }

            // The listener sees the list with listeners and choice mode not yet set and no adapter
            // attached.
            if (onPrepareListViewListener != null) {
                onPrepareListViewListener.onPrepareListView(recycleListView);
            }
            // From here mAdapter holds the adapter just built, so a later apply call would take it
            // as a supplied adapter.
            mAdapter = adapter;
            mCheckedItem = mCheckedItem;
            // A plain click listener takes precedence; the checkbox listener is wired only when
            // there is no plain one.
            if (mOnClickListener != null) {
                recycleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        LeAlertParams.this.mOnClickListener.onClick(dialog.dialog, position);
                    }


                });
            } else if (mOnCheckboxClickListener != null) {
                recycleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // ListView updates a row's checked state before calling this listener, so
                        // the array and the callback both get the new value. Positions beyond the
                        // array still reach the callback.
                        if (mCheckedItems != null && mCheckedItems.length > position) {
                            mCheckedItems[position] = recycleListView.isItemChecked(position);
                        }
                        LeAlertParams.this.mOnCheckboxClickListener.onClick(dialog.dialog, position,
                                recycleListView.isItemChecked(position));
                    }
                });
            }


            if (mOnItemSelectedListener != null) {
                recycleListView.setOnItemSelectedListener(mOnItemSelectedListener);

            }

            // Single choice wins if both flags are set; with neither flag, the list keeps its
            // default choice mode.
            if (mIsSingleChoice) {
                recycleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (mIsMultiChoice) {
                recycleListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            this.listView = recycleListView;


            // This guard returns only when no adapter was built and none was supplied.
            if (mAdapter == null || listView == null) {
                return;
            }
            listView.setAdapter(mAdapter);

            // setItemChecked marks the initial row, and setSelection scrolls the list to it.
            int checkedItem = mCheckedItem;
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }

        /**
         * set text color and checkbox colors of an item
         *
         * @param view
         */
        private void applyCheckBoxColors(View view) {
            // Both arrowColor and checkBoxColorFlag must be non-zero, or the row keeps its
            // layout's colors.
            if (arrowColor == 0 || checkBoxColorFlag == 0) {
                return;
            }

            if (view instanceof TextView) {
                if (textColorStateList != null) {
                    ((TextView) view).setTextColor(textColorStateList);
                }
            }

            // set arrow color of checkBox
            if (view instanceof LeCheckBox) {
                // Check box track and arrow colors apply only with the default style, while the
                // text color applies whenever textColorStateList is set.
                if (useDefaultStyle) {
                    ((LeCheckBox) view).setTrackBoxColor(trackBoxColorOn, trackBoxColorOff);
                    ((LeCheckBox) view).setArrowColorWithoutBorder(arrowColor);
                }
            }
        }

        /**
         * Apply item state
         *
         * @param view
         * @param position
         */
        private void applyItemState(View view, int position) {
            if (itemEnabledStates == null || view == null) {
                return;
            }
            // Missing positions read as true. Clickable is set to the opposite of enabled; for
            // example, a row stored as false becomes disabled and clickable.
            boolean state = itemEnabledStates.get(position, true);
            view.setEnabled(state);
            view.setClickable(!state);
        }


        public interface OnPrepareListViewListener {
            /**
             * Called before the adapter is set to the ListView.
             * You can modify the ListView, e.g. {ListView#setItemsCanFocus(boolean)};
             *
             * @param listView The ListView object before the adapter is set to it.
             */
            void onPrepareListView(ListView listView);
        }

    }

}
