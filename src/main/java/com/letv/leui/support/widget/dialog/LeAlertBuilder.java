package com.letv.leui.support.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.le.eui.support.widget.R;

import java.util.ArrayList;

/**
 * Builder that wraps the platform AlertDialog.Builder. Buttons, a custom title and the
 * inverse-background flag go straight to the platform builder. Most other options are collected in
 * LeAlertParams and applied to the built dialog through LeAlertController in create().
 */
public class LeAlertBuilder {

    private final android.app.AlertDialog.Builder dialogBuilder;
    private final LeAlertController.LeAlertParams params;
    /**
     * Platform ids that assignViewIds() gives to the layout's panels. They are filled by
     * initResourceIds(), and getIdentifier yields 0 for any name the platform does not define.
     */
    private int titleTemplateId, alertTitleId, scrollViewId, buttonPanelId, topPanelId, contentPanelId;

    /**
     * EUI_NORMAL_LIGHT取theme的android:textColorPrimary属性值，EUI_NORAML_BLUE取android:colorAccent属性值
     */
    public static int EUI_NORAML_BLUE = 0xff3386f7;
    /**
     * init() never rewrites this one, so it keeps the constant value.
     */
    public static int EUI_NORMAL_RED = 0xffeb3e2e;
    /**
     * This and EUI_NORAML_BLUE are static, and init() rewrites both on every construction. The
     * theme of the most recently built LeAlertBuilder wins for every reader.
     */
    public static int EUI_NORMAL_LIGHT = 0xff000000;

    public static final int BUTTON_NORMAL = 1;
    public static final int BUTTON_EXPECTATION = 2;//功能按钮，期望
    public static final int BUTTON_WARNING = 4;//功能按钮，警告

    /**
     * Creates a builder for an alert dialog that uses the default alert
     * dialog theme.
     * <p>
     * The default alert dialog theme is defined by
     * {@link R.attr#leBottomAlertDialogTheme}
     * within the parent {@code context}'s theme.
     *
     * @param context the parent context
     */
    public LeAlertBuilder(Context context) {
        // 0 is below the 0x1000000 threshold in resolveThemeId(), so the theme comes from
        // leBottomAlertDialogTheme or android:alertDialogTheme.
        this(context, 0);
    }

    /**
     * Creates a builder for an alert dialog that uses an explicit theme
     * resource.
     * <p>
     * The default theme defined by {@link R.attr#leBottomAlertDialogTheme}
     * (or {@code android:alertDialogTheme} if that is not set) within the
     * parent {@code context}'s theme will be used if {@code themeResId} is
     * not a resource identifier.
     *
     * @param context    the parent context
     * @param themeResId the resource identifier of the theme against which to inflate
     *                   this dialog, or 0 to use the parent {@code context}'s
     *                   default alert dialog theme
     */
    public LeAlertBuilder(Context context, int themeResId) {
        // The platform builder and the themed wrapper share this id. Views inflated through
        // params.mInflater and dialog chrome therefore use the same theme.
        final int themeId = resolveThemeId(context, themeResId);
        dialogBuilder = new android.app.AlertDialog.Builder(context, themeId);
        ContextThemeWrapper contextWithTheme = new ContextThemeWrapper(context, themeId);
        init(contextWithTheme);
        params = new LeAlertController.LeAlertParams(contextWithTheme);
        // Must stay after dialogBuilder is assigned, because it reads dialogBuilder.getContext().
        initResourceIds();

    }

    /**
     * 值小于0x1000000时视为非资源id，改用theme中的对话框theme
     *
     * @param resolveThemeId
     * @return
     */
    private int resolveThemeId(Context context, int resolveThemeId) {
        int themeId = 0;
        final TypedValue typedValue = new TypedValue();
        // A resource id carries its package in the top byte, so real ids are at least 0x01000000.
        // Anything smaller is treated as "no theme given", including 0 and negative values.
        if (resolveThemeId < 0x1000000) {
            // Fallback order: the library attribute first, then the platform alertDialogTheme.
            if (!context.getTheme().resolveAttribute(R.attr.leBottomAlertDialogTheme, typedValue, true)) {
                context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, typedValue, true);
            }
            // If neither attribute resolves, resourceId keeps its initial 0.
            themeId = typedValue.resourceId;
        } else {
            themeId = resolveThemeId;
        }
        return themeId;
    }

    @SuppressWarnings({"RestrictTo", "PrivateResource"})
    private void init(Context context) {
        final TypedValue mTempValue = new TypedValue();
        // This reads resourceId, so it relies on the attribute pointing at a color resource rather
        // than holding a literal color.
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, mTempValue, true);
        LeAlertBuilder.EUI_NORMAL_LIGHT = context.getResources().getColor(mTempValue.resourceId);

        // Reuses the same TypedValue; resolveAttribute overwrites its fields.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, mTempValue, true);
        LeAlertBuilder.EUI_NORAML_BLUE = context.getResources().getColor(mTempValue.resourceId);
    }

    /**
     * Returns a {@link Context} with the appropriate theme for dialogs created by this Builder.
     * Applications should use this Context for obtaining LayoutInflaters for inflating views
     * that will be used in the resulting dialogs, as it will cause views to be inflated with
     * the correct theme.
     *
     * @return A Context for built Dialogs.
     */
    public Context getContext() {
        // This is the ContextThemeWrapper made in the constructor, not the caller's context.
        return params.mContext;
    }


    /**
     * create() always passes these to the platform builder, so a dialog whose setters were never
     * called shows these literal texts.
     */
    private CharSequence mMessage = "Message";
    private CharSequence mTitle = "Title";
    /**
     * create() passes null through when no icon was set.
     */
    private Drawable mIcon;

    /**
     * Set the title using the given resource id.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setTitle(int titleId) {
        return setTitle(params.mContext.getText(titleId));
    }

    /**
     * Set the title displayed in the {@link Dialog}.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setTitle(CharSequence title) {
        // Kept in both places: params for the controller, and the field for create().
        params.mTitle = title;
        mTitle = title;
        return this;
    }

    /**
     * Set the title using the custom view {@code customTitleView}. The
     * methods {@link #setTitle(int)} and {@link #setIcon(int)} should be
     * sufficient for most titles, but this is provided if the title needs
     * more customization. Using this will replace the title and icon set
     * via the other methods.
     *
     * @param customTitleView The custom view to use as the title.
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setCustomTitle(View customTitleView) {
        // Bypasses params; only the platform builder sees this view.
        dialogBuilder.setCustomTitle(customTitleView);
        return this;

    }

    /**
     * Set the title using the custom view inflated from {@code resId}.
     */
    public LeAlertBuilder setCustomTitle(int resId) {
        // With a null root, the layout_* attributes on the inflated root element are not applied.
        return setCustomTitle(params.mInflater.inflate(resId, null));
    }

    /**
     * Set the message to display using the given resource id.
     *
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setMessage(int messageId) {
        return setMessage(params.mContext.getText(messageId));
    }

    /**
     * Set the message to display.
     *
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setMessage(CharSequence message) {
        params.mMessage = message;
        mMessage = message;
        return this;
    }

    /**
     * Set the resource id of the {@link Drawable} to be used in the title.
     *
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setIcon(int iconId) {
        return setIcon(params.mContext.getDrawable(iconId));
    }

    /**
     * Set the {@link Drawable} to be used in the title.
     *
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setIcon(Drawable icon) {
        params.mIcon = icon;
        mIcon = icon;
        return this;
    }

    /**
     * Set an icon as supplied by a theme attribute. e.g.
     * {@link android.R.attr#alertDialogIcon}.
     *
     * @param attrId ID of a theme attribute that points to a drawable resource.
     */
    public LeAlertBuilder setIconAttribute(int attrId) {
        TypedValue out = new TypedValue();
        // If attrId does not resolve, out.resourceId is 0, and that is what setIcon(int) receives.
        params.mContext.getTheme().resolveAttribute(attrId, out, true);
        setIcon(out.resourceId);
        return this;
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is
     * pressed.
     *
     * @param textId   The resource id of the text to display in the positive button
     * @param listener The {@link DialogInterface.OnClickListener} to
     *                 use.
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        // Button text and listeners live only in the platform builder. Style, color and enabled
        // state are kept separately in params (see setPositiveButtonPattern,
        // setButtonPatternColor, setButtonEnabled).
        dialogBuilder.setPositiveButton(textId, listener);
        return this;
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is
     * pressed.
     *
     * @param text     The text to display in the positive button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        dialogBuilder.setPositiveButton(text, listener);
        return this;
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is
     * pressed.
     *
     * @param textId   The resource id of the text to display in the negative button
     * @param listener The {@link DialogInterface.OnClickListener} to
     *                 use.
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        dialogBuilder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is
     * pressed.
     *
     * @param text     The text to display in the negative button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        dialogBuilder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Set a listener to be invoked when the neutral button of the dialog is
     * pressed.
     *
     * @param textId   The resource id of the text to display in the neutral button
     * @param listener The {@link DialogInterface.OnClickListener} to
     *                 use.
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public LeAlertBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
        dialogBuilder.setNeutralButton(textId, listener);
        return this;
    }

    /**
     * Set a listener to be invoked when the neutral button of the dialog is
     * pressed.
     *
     * @param text     The text to display in the neutral button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        dialogBuilder.setNeutralButton(text, listener);
        return this;
    }

    /**
     * Sets whether the dialog is cancelable or not.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setCancelable(boolean cancelable) {
        // Read in create(), where true also turns on cancel-on-outside-touch.
        params.mCancelable = cancelable;
        return this;
    }

    /**
     * Sets the callback that will be called if the dialog is canceled.
     * <p>
     * <p>Even in a cancelable dialog, the dialog may be dismissed for reasons other than
     * being canceled or one of the supplied choices being selected.
     * If you are interested in listening for all cases where the dialog is dismissed
     * and not just when it is canceled, see
     * {@link #setOnDismissListener(DialogInterface.OnDismissListener) setOnDismissListener}.</p>
     *
     * @return This Builder object to allow for chaining of calls to set methods
     * @see #setCancelable(boolean)
     * @see #setOnDismissListener(DialogInterface.OnDismissListener)
     */
    public LeAlertBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        params.mOnCancelListener = onCancelListener;
        return this;
    }

    /**
     * Sets the callback that will be called when the dialog is dismissed for any reason.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        params.mOnDismissListener = onDismissListener;
        return this;
    }

    /**
     * Sets the callback that will be called if a key is dispatched to the dialog.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        params.mOnKeyListener = onKeyListener;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content,
     * you will be notified of the selected item via the supplied listener.
     *
     * @param itemsId The resource id of an array i.e. R.array.foo
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setItems(int itemsId, final DialogInterface.OnClickListener listener) {
        // getTextArray keeps any styling of the array entries.
        params.mItems = params.mContext.getResources().getTextArray(itemsId);
        // Leaves mIsSingleChoice and mIsMultiChoice as they are.
        params.mOnClickListener = listener;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content,
     * you will be notified of the selected item via the supplied listener.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        params.mItems = items;
        params.mOnClickListener = listener;
        return this;
    }

    /**
     * Set a list of items, which are supplied by the given {@link ListAdapter}, to be
     * displayed in the dialog as the content, you will be notified of the
     * selected item via the supplied listener.
     *
     * @param adapter  The {@link ListAdapter} to supply the list of items
     * @param listener The listener that will be called when an item is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        params.mAdapter = adapter;
        params.mOnClickListener = listener;
        return this;
    }

    /**
     * Set a list of items, which are supplied by the given {@link Cursor}, to be
     * displayed in the dialog as the content, you will be notified of the
     * selected item via the supplied listener.
     *
     * @param cursor      The {@link Cursor} to supply the list of items
     * @param listener    The listener that will be called when an item is clicked.
     * @param labelColumn The column name on the cursor containing the string to display
     *                    in the label.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener, String labelColumn) {
        params.mCursor = cursor;
        params.mLabelColumn = labelColumn;
        params.mOnClickListener = listener;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content, you will be notified
     * of the selected item via the supplied listener. This should be an array type i.e.
     * R.array.foo.
     *
     * @param itemsId           the resource id of an array i.e. R.array.foo
     * @param checkedItems      specifies which items are checked.
     * @param listener          notified when an item on the list is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                              final DialogInterface.OnMultiChoiceClickListener listener) {
        params.mItems = params.mContext.getResources().getTextArray(itemsId);
        params.mOnCheckboxClickListener = listener;
        // The array is stored as given, not copied.
        params.mCheckedItems = checkedItems;
        // The two choice flags are always set as a pair, so whichever choice setter runs last
        // decides the mode.
        params.mIsMultiChoice = true;
        params.mIsSingleChoice = false;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content, you will be notified
     * of the selected item via the supplied listener.
     *
     * @param items   the text of the items to be displayed in the list.
     * @param checkedItems specifies which items are checked.
     * @param listener     notified when an item on the list is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                              final DialogInterface.OnMultiChoiceClickListener listener) {
        params.mItems = items;
        params.mOnCheckboxClickListener = listener;
        params.mCheckedItems = checkedItems;
        params.mIsMultiChoice = true;
        params.mIsSingleChoice = false;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content, you will be notified
     * of the selected item via the supplied listener.
     *
     * @param cursor            the cursor used to provide the items.
     * @param isCheckedColumn   specifies the column name on the cursor to use to determine
     *                          whether a checkbox is checked or not.
     * @param labelColumn       The column name on the cursor containing the string to display
     *                          in the label.
     * @param listener          notified when an item on the list is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public  LeAlertBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn,
                                               final DialogInterface.OnMultiChoiceClickListener listener) {
        params.mCursor = cursor;
        params.mOnCheckboxClickListener = listener;
        params.mIsCheckedColumn = isCheckedColumn;
        params.mLabelColumn = labelColumn;
        params.mIsMultiChoice = true;
        params.mIsSingleChoice = false;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content,
     * you will be notified of the selected item via the supplied listener.
     * This should be an array type, e.g. R.array.foo.
     *
     * @param itemsId     the resource id of an array i.e. R.array.foo
     * @param checkedItem specifies which item is checked.
     * @param listener    notified when an item on the list is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public  LeAlertBuilder setSingleChoiceItems(int itemsId, int checkedItem,
                                                final DialogInterface.OnClickListener listener) {
        params.mItems = params.mContext.getResources().getTextArray(itemsId);
        params.mOnClickListener = listener;
        params.mCheckedItem = checkedItem;
        params.mIsSingleChoice = true;
        params.mIsMultiChoice = false;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content,
     * you will be notified of the selected item via the supplied listener.
     *
     * @param cursor      the cursor to retrieve the items from.
     * @param checkedItem specifies which item is checked.
     * @param labelColumn The column name on the cursor containing the string to display
     *                    in the label.
     * @param listener    notified when an item on the list is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public  LeAlertBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                                                final DialogInterface.OnClickListener listener) {
        params.mCursor = cursor;
        params.mOnClickListener = listener;
        params.mCheckedItem = checkedItem;
        params.mLabelColumn = labelColumn;
        params.mIsSingleChoice = true;
        params.mIsMultiChoice = false;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content,
     * you will be notified of the selected item via the supplied listener.
     *
     * @param items       the items to be displayed.
     * @param checkedItem specifies which item is checked.
     * @param listener    notified when an item on the list is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public  LeAlertBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                final DialogInterface.OnClickListener listener) {
        params.mItems = items;
        params.mOnClickListener = listener;
        params.mCheckedItem = checkedItem;
        params.mIsSingleChoice = true;
        params.mIsMultiChoice = false;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content,
     * you will be notified of the selected item via the supplied listener.
     *
     * @param adapter     The {@link ListAdapter} to supply the list of items
     * @param checkedItem specifies which item is checked.
     * @param listener    notified when an item on the list is clicked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public  LeAlertBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                                final DialogInterface.OnClickListener listener) {
        params.mAdapter = adapter;
        params.mOnClickListener = listener;
        params.mCheckedItem = checkedItem;
        params.mIsSingleChoice = true;
        params.mIsMultiChoice = false;
        return this;
    }

    /**
     * Sets a listener to be invoked when an item in the list is selected.
     *
     * @param listener The listener to be invoked.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public  LeAlertBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        params.mOnItemSelectedListener = listener;
        return this;
    }

    /**
     * Set a custom view to be the contents of the alert dialog.
     * <p>
     * <strong>Note:</strong> To ensure consistent styling, the custom view
     * should be inflated or constructed using the alert dialog's themed
     * context obtained via {@link #getContext()}.
     *
     * @param view The view to use as the contents of the alert dialog.
     * @return This Builder object to allow for chaining of calls to set
     * methods
     */
    public  LeAlertBuilder setView(View view) {
        // The view goes to params.contentView through setCustomContent(). It does not replace
        // params.view, which is the dialog layout that create() hands to the platform builder.
        setCustomContent(view);
        return this;
    }

    /**
     * Set a custom view to be the contents of the alert dialog.
     *
     * @param layoutResId id of a layout resource to inflate and use as the content of this dialog
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public  LeAlertBuilder setView(int layoutResId) {
        setView(params.mInflater.inflate(layoutResId, null));
        return this;
    }

    /**
     * Sets the background to be inverse of the former theme
     * @param useInverseBackground
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public LeAlertBuilder setInverseBackgroundForced(boolean useInverseBackground) {
        dialogBuilder.setInverseBackgroundForced(useInverseBackground);
        return this;
    }

    /**
     * 将布局中的各面板id替换为系统AlertDialog使用的id
     */
    private View assignViewIds(View mView) {
        // Each required R.id is renamed in place to its platform counterpart, and any missing one
        // throws IllegalArgumentException before a dialog exists. Afterwards the views answer only
        // to the platform ids, so a second pass over the same view fails at this first check.
        View titleTV = mView.findViewById(R.id.alertTitle);
        if (titleTV == null)
            throw new IllegalArgumentException("Title text view must set id \"+id/alertTitle\" ");
        else
            titleTV.setId(alertTitleId);
        View scrollView = mView.findViewById(R.id.scrollView);
        if(scrollView == null)
            throw new IllegalArgumentException("Content Panel must include ScrollView and set id \"+id/scrollView\" ");
        else
            scrollView.setId(scrollViewId);
        View buttonPanel = mView.findViewById(R.id.buttonPanel);
        if(buttonPanel == null)
            throw new IllegalArgumentException("Button Panel must set id \"+id/buttonPanel\" ");
        else
            buttonPanel.setId(buttonPanelId);
        View topPanel = mView.findViewById(R.id.topPanel);
        if(topPanel == null)
            throw new IllegalArgumentException("Top Panel must set id \"+id/topPanel\" ");
        else
            topPanel.setId(topPanelId);
        View contentPanel = mView.findViewById(R.id.contentPanel);
        if(contentPanel == null)
            throw new IllegalArgumentException("Content Panel must set id \"+id/contentPanel\" ");
        else
            contentPanel.setId(contentPanelId);
        View titleTemplate = mView.findViewById(R.id.title_template);
        if(titleTemplate == null)
            throw new IllegalArgumentException("Top Panel must include View(LinearLayout) and set id \"+id/title_template\" ");
        else
            titleTemplate.setId(titleTemplateId);

        // Returns the same view it received, now with platform ids.
        return mView;
    }

    /**
     * Creates a {@link AlertDialog} with the arguments supplied to this builder.
     * It does not {@link Dialog#show()} the dialog. This allows the user to do any extra processing
     * before displaying the dialog. Use {@link #show()} if you don't have any other processing
     * to do and want this to be created and displayed.
     */
    public android.app.AlertDialog create() {
        // Title, message and icon are handed over only here, so the last values set before
        // create() are used.
        dialogBuilder.setMessage(mMessage);
        dialogBuilder.setTitle(mTitle);
        dialogBuilder.setIcon(mIcon);
        // The layout must contain all six required ids, or this throws.
        dialogBuilder.setView(assignViewIds(params.view));
        android.app.AlertDialog dialog = dialogBuilder.create();
        // The controller is built only after create(), so it receives the dialog together with its
        // window.
        final LeAlertController alertController = new LeAlertController(params.mContext, dialog, dialog.getWindow(), params.view);
        // params.apply runs after the platform dialog exists, so its settings are applied on top
        // of what the platform builder produced.
        params.apply(alertController);

        dialog.setCancelable(params.mCancelable);
        // Cancel-on-outside-touch is only turned on here, never explicitly turned off.
        if (params.mCancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Set even when null, which leaves no cancel or dismiss listener.
        dialog.setOnCancelListener(params.mOnCancelListener);
        dialog.setOnDismissListener(params.mOnDismissListener);
        // The key listener is only set when one was provided.
        if (params.mOnKeyListener != null) {
            dialog.setOnKeyListener(params.mOnKeyListener);
        }
        return dialog;
    }

    /**
     * Creates a {@link AlertDialog} with the arguments supplied to this builder and
     * {@link Dialog#show()}'s the dialog.
     */
    public android.app.AlertDialog show() {
        android.app.AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /*
    * ------------------------------------  以下为扩展内容 --------------------------------------------
    * ****************************************************************************************
    * */



    /**
     * 设置自定义内容View
     *
     * @param contentView custom view
     */
    public  LeAlertBuilder setCustomContent(View contentView) {
        // Only stores the view; it is used after create().
        params.contentView = contentView;
        return this;
    }

    /**
     * 设置自定义内容View
     *
     * @param layoutResId
     */
    public  LeAlertBuilder setCustomContent(int layoutResId) {
        setCustomContent(params.mInflater.inflate(layoutResId, null));
        return this;
    }

    /**
     * 设置标题旁边的特殊icon
     *
     * @param resourceId
     * @return
     */
    public  LeAlertBuilder setSubIcon(int resourceId) {
        return setSubIcon(params.mContext.getResources().getDrawable(resourceId));
    }

    /**
     * 设置标题旁边的特殊icon
     *
     * @param icon
     * @return
     */
    public  LeAlertBuilder setSubIcon(Drawable icon) {
        params.subIcon = icon;
        return this;
    }

    /**
     * 设置标题旁边的特殊文字
     *
     * @param resId
     */
    public  LeAlertBuilder setSubTitle(int resId) {
        return setSubTitle(dialogBuilder.getContext().getText(resId));
    }

    /**
     * 设置标题旁边的特殊文字
     *
     * @param title
     */
    public  LeAlertBuilder setSubTitle(CharSequence title) {
        params.subTitle = title;
        return this;
    }

    /**
     * 标题描述
     *
     * @param describe
     * @return
     */
    public  LeAlertBuilder setTitleDescribe(CharSequence describe) {
        params.describe = describe;
        return this;
    }

    /**
     * 设置对话框位置
     *
     * @return
     */
    public  LeAlertBuilder setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    /**
     * 设置对话框位置gravity以及动画资源id
     *
     * @param gravity
     * @param windowAnimations 动画style资源id
     * @return
     */
    public  LeAlertBuilder setGravity(int gravity, int windowAnimations) {
        params.gravity = gravity;
        params.windowAnimations = windowAnimations;
        return this;
    }

    /**
     * 最大显示项目个数
     *
     * @param count
     * @return
     */
    public  LeAlertBuilder setMaxShowItems(float count) {
        params.mMaxShowItems = count;
        return this;
    }

    /**
     * 设置Item是否可选
     *
     * @param array
     */
    public  LeAlertBuilder setItemsEnable(SparseBooleanArray array) {
        // Replaces the whole state map; setUnableItemIndex() also replaces it.
        params.itemEnabledStates = array;
        return this;
    }

    /**
     * 设置某些Item不可选
     *
     * @param array 不可选Item的下标
     */
    public  LeAlertBuilder setUnableItemIndex(ArrayList<Integer> array) {
        // A null list leaves the current states untouched.
        if (array != null) {
            // A fresh array drops anything from setItemsEnable(). Only the listed indexes are
            // stored, all as false; for example [2, 5] gives {2: false, 5: false}.
            params.itemEnabledStates = new SparseBooleanArray(array.size());
            for (int i = 0; i < array.size(); i++) {
                // append also accepts indexes out of order. A repeated index leaves a single false
                // entry.
                params.itemEnabledStates.append(array.get(i), false);
            }
        }
        return this;
    }

    /**
     * CheckBox的On状态，默认样式是否开启
     *
     * @param useColorAsOn
     * @return
     */
    public  LeAlertBuilder setCheckIsOn(boolean useColorAsOn) {
        params.useDefaultStyle = useColorAsOn;
        return this;
    }

    /**
     * 设置监听器已获知内部使用的View
     *
     * @param onPrepareListViewListener 监听
     * @return
     */
    public  LeAlertBuilder setOnPrepareListViewListener(LeAlertController.LeAlertParams.OnPrepareListViewListener onPrepareListViewListener) {
        params.onPrepareListViewListener = onPrepareListViewListener;
        return this;
    }

    /**
     * 设置负按钮样式
     *
     * @param buttonPattern 可选
     *                      <br>{@link LeAlertBuilder#BUTTON_NORMAL}</br>
     *                      <br>{@link LeAlertBuilder#BUTTON_EXPECTATION}</br>
     *                      <br>{@link LeAlertBuilder#BUTTON_WARNING}</br>
     */
    public LeAlertBuilder setNegativeButtonPattern(int buttonPattern) {
        // Keyed by the platform button constant; expects BUTTON_NORMAL, BUTTON_EXPECTATION or
        // BUTTON_WARNING.
        params.buttonTypes.append(android.app.AlertDialog.BUTTON_NEGATIVE, buttonPattern);
        return this;
    }

    /**
     * 设置中性按钮样式
     *
     * @param buttonPattern 可选
     *                      <br>{@link LeAlertBuilder#BUTTON_NORMAL}</br>
     *                      <br>{@link LeAlertBuilder#BUTTON_EXPECTATION}</br>
     *                      <br>{@link LeAlertBuilder#BUTTON_WARNING}</br>
     */
    public  LeAlertBuilder setNeutralButtonPattern(int buttonPattern) {
        params.buttonTypes.append(android.app.AlertDialog.BUTTON_NEUTRAL, buttonPattern);
        return this;
    }

    /**
     * 设置正按钮样式
     *
     * @param buttonPattern 可选
     *                      <br>{@link LeAlertBuilder#BUTTON_NORMAL}</br>
     *                      <br>{@link LeAlertBuilder#BUTTON_EXPECTATION}</br>
     *                      <br>{@link LeAlertBuilder#BUTTON_WARNING}</br>
     */
    public  LeAlertBuilder setPositiveButtonPattern(int buttonPattern) {
        params.buttonTypes.append(android.app.AlertDialog.BUTTON_POSITIVE, buttonPattern);
        return this;
    }

    /**
     * 一次性设置正，中，负按钮样式
     *
     * @param buttonPattern
     * @return
     * @see #setPositiveButtonPattern(int)
     */
    public  LeAlertBuilder setButtonPattern(int buttonPattern) {
        // Gives all three buttons the same pattern.
        params.buttonTypes.append(android.app.AlertDialog.BUTTON_POSITIVE, buttonPattern);
        params.buttonTypes.append(android.app.AlertDialog.BUTTON_NEUTRAL, buttonPattern);
        params.buttonTypes.append(android.app.AlertDialog.BUTTON_NEGATIVE, buttonPattern);
        return this;
    }

    /**
     * 设置按钮字体颜色
     *
     * @param buttonType AlertDialog#BUTTON_NEGATIVE
     *                   AlertDialog#BUTTON_NEUTRAL
     *                   AlertDialog#BUTTON_POSITIVE
     * @param color 颜色值
     * @return
     */
    public  LeAlertBuilder setButtonPatternColor(int buttonType, int color) {
        // buttonType is one of the platform AlertDialog.BUTTON_* constants.
        params.buttonColors.append(buttonType, color);
        return this;
    }

    /**
     * 设置按钮的Click enable
     *
     * @param type    AlertDialog#BUTTON_NEGATIVE
     *                AlertDialog#BUTTON_NEUTRAL
     *                AlertDialog#BUTTON_POSITIVE
     * @param enabled true 可点击，false 不可点击
     * @return
     */
    public  LeAlertBuilder setButtonEnabled(int type, boolean enabled) {
        params.buttonEnabled.append(type, enabled);
        return this;
    }

    /**
     * 设置Item文字颜色；未设置CheckBox颜色时，同时以disableColor设置CheckBox颜色
     *
     * @param enableColor
     * @param disableColor
     */
    public  LeAlertBuilder setItemColor(int enableColor, int disableColor) {
        // The arrow takes the disable color, and checkBoxColorFlag takes the enable color.
        params.arrowColor = disableColor;
        params.checkBoxColorFlag = enableColor;
        // 77/255 is about 30% opacity; the input alpha is discarded. For example, enableColor
        // 0xff3386f7 becomes 0x4d3386f7.
        int colorAlpha30 = Color.argb(77, Color.red(enableColor), Color.green(enableColor), Color.blue(enableColor));
        int colorAlpha30_disable = Color.argb(77, Color.red(disableColor), Color.green(disableColor), Color.blue(disableColor));
        // The first matching row wins. Checked and enabled gets disableColor, other enabled items
        // get enableColor, checked but disabled gets 30% disableColor, and everything else gets
        // 30% enableColor. The empty row matches any state, so it must stay last.
        params.textColorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},//checked, enabled
                new int[]{android.R.attr.state_enabled},//enabled
                new int[]{android.R.attr.state_checked},//checked, disabled
                new int[]{}
        },
                new int[]{
                        disableColor,
                        enableColor,
                        colorAlpha30_disable,
                        colorAlpha30
                });
        // This only runs while both check box colors are 0, so a color of 0 counts as unset. Call
        // setCheckBoxColor() after setItemColor() to override.
        if (params.trackBoxColorOn == 0 && params.trackBoxColorOff == 0) {
            TypedValue typedValue = new TypedValue();
            // The off color comes from colorControlNormal, again through resourceId.
            params.mContext.getTheme().resolveAttribute(android.R.attr.colorControlNormal, typedValue, true);
            setCheckBoxColor(disableColor,
                    params.mContext.getResources().getColor(typedValue.resourceId));
        }
        return this;
    }

    /**
     * Passing 0 for both lets a later setItemColor() replace these colors.
     */
    public  LeAlertBuilder setCheckBoxColor(int colorOn, int colorOff) {
        params.trackBoxColorOn = colorOn;
        params.trackBoxColorOff = colorOff;
        return this;
    }

    /**
     * Resolves the platform names through dialogBuilder's context, so it must run after
     * dialogBuilder is assigned.
     */
    private void initResourceIds() {
        titleTemplateId = dialogBuilder.getContext().getResources().getIdentifier("title_template", "id", "android");
        alertTitleId = dialogBuilder.getContext().getResources().getIdentifier("alertTitle", "id", "android");
        scrollViewId = dialogBuilder.getContext().getResources().getIdentifier("scrollView", "id", "android");
        buttonPanelId = dialogBuilder.getContext().getResources().getIdentifier("buttonPanel", "id", "android");
        topPanelId = dialogBuilder.getContext().getResources().getIdentifier("topPanel", "id", "android");
        contentPanelId = dialogBuilder.getContext().getResources().getIdentifier("contentPanel", "id", "android");
    }

    /**
     * Like the other view getters, this needs params.view, or checkNotCreated() throws.
     */
    public ListView getListView() {
        checkNotCreated();
        return params.listView;
    }

    public Button getButton(int whichButton) {
        checkNotCreated();
        // Any other whichButton leaves 0 for the lookup.
        int mWhichButton = 0;
        switch (whichButton) {
            // Positive maps to button1, negative to button2 and neutral to button3.
            case android.app.AlertDialog.BUTTON_POSITIVE:
                mWhichButton=android.R.id.button1;
                break;
            case android.app.AlertDialog.BUTTON_NEGATIVE:
                mWhichButton=android.R.id.button2;
                break;
            case android.app.AlertDialog.BUTTON_NEUTRAL:
                mWhichButton=android.R.id.button3;
                break;
        }
        return (Button) params.view.findViewById(mWhichButton);
    }

    public TextView getTitleView() {
        checkNotCreated();
        // Looks up by platform ids, because assignViewIds() renamed the library ids. Returns null
        // when the template is absent.
        View tp = params.view.findViewById(titleTemplateId);
        return (tp == null ? null : (TextView) tp.findViewById(alertTitleId));
    }

    public TextView getTitleDescribeView() {
        checkNotCreated();
        // R.id.describe is not renamed by assignViewIds(), so the library id still finds it.
        return (TextView) params.view.findViewById(R.id.describe);
    }

    public ImageView getIconView() {
        checkNotCreated();
        // The icon is looked up only inside the scroll view, which carries the platform scrollView
        // id.
        ScrollView sv = (ScrollView) params.view.findViewById(scrollViewId);
        return (sv == null ? null : (ImageView) sv.findViewById(android.R.id.icon));
    }

    public TextView getSubTitleView() {
        checkNotCreated();
        return (TextView) params.view.findViewById(R.id.sub_alertTitle);
    }

    public ImageView getSubIconView() {
        checkNotCreated();
        return (ImageView) params.view.findViewById(R.id.sub_icon);
    }
    /**
     * Throws IllegalStateException whenever params.view is null. The message asks callers to use
     * the view getters after create() or show().
     */
    private void checkNotCreated() {
        if (params.view == null) {
            throw new IllegalStateException("Call after LeAlertBuilder#create() or LeAlertBuilder#show() " +
                    "or AlertDialog#show()");
        }
    }

}
