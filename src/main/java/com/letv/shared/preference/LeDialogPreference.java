/*
 * A DialogPreference that builds its dialog with LeAlertBuilder instead of the framework builder,
 * records which button closed it, and reports a positive close through onDialogClosed. showDialog
 * creates and shows the dialog and registers for activity-destroy callbacks by reflection.
 * onDismiss undoes that registration, clears the dialog field and reports the result. Saved
 * instance state wraps the dialog's own state in DialogState, so a dialog that was showing is
 * shown again after restore. Subclasses adjust behaviour through onPrepareDialogBuilder,
 * preShowDialog and shouldInputMethed.
 */
package com.letv.shared.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.letv.leui.support.widget.dialog.LeAlertBuilder;
import com.letv.shared.util.LeReflectionUtils;

public class LeDialogPreference extends DialogPreference {

    /**
     * Kept as a field because onCreateDialogView inflates with this builder's context, so it must
     * be assigned before that call.
     */
    private LeAlertBuilder dialogBuilder;
    /**
     * Non-null only from showDialog until onDismiss, which lets the other methods tell whether a
     * dialog is open.
     */
    private Dialog dialog;
    /**
     * Reset to negative on every show, so a dismissal without any button press reports a negative
     * result.
     */
    private int clickedButton;
    private int dialogIconRes;// 对话框图标

    /**
     * Created only when the dialog is showing at save time; otherwise the plain superclass state
     * is saved.
     */
    private static class DialogState extends Preference.BaseSavedState {
        // Dialog是否显示
        boolean showing;
        // 存储Dialog状态
        Bundle dialogState;

        public DialogState(Parcel source) {
            super(source);
            // Fields are read in the same order writeToParcel writes them, int first and then
            // bundle; changing one order without the other corrupts restore.
            showing = source.readInt() == 1;
            dialogState = source.readBundle();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(showing ? 1 : 0);
            dest.writeBundle(dialogState);
        }

        /**
         * Used on save; the caller fills showing and dialogState after construction.
         */
        public DialogState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<DialogState> CREATOR = new Parcelable.Creator<DialogState>() {

            @Override
            public DialogState createFromParcel(Parcel in) {
                return new DialogState(in);
            }

            @Override
            public DialogState[] newArray(int size) {
                return new DialogState[size];
            }
        };
    }

    public LeDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LeDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public LeDialogPreference(Context context) {
        this(context, null);
    }

    public int getDialogLayoutRes() {
        return getDialogLayoutResource();
    }

    // 设置对话框布局
    public void setDialogLayoutRes(int dialogLayoutRes) {
        setDialogLayoutResource(dialogLayoutRes);
    }

    public int getDialogIconRes() {
        return dialogIconRes;
    }

    // 设置对话框图标
    public void setDialogIconRes(int dialogIconRes) {
        this.dialogIconRes = dialogIconRes;
        setDialogIcon(this.dialogIconRes);
    }

    public CharSequence getPositiveCharSequence() {
        return getPositiveButtonText();
    }

    // 设置正面按钮的内容
    public void setPositiveCharSequence(CharSequence positiveButtonText) {
        setPositiveButtonText(positiveButtonText);
    }

    public CharSequence getNegativeCharSequence() {
        return getNegativeButtonText();
    }

    // 设置否定按钮的内容
    public void setNegativeCharSequence(CharSequence negativeButtonText) {
        setNegativeButtonText(negativeButtonText);
    }

    public CharSequence getDialogMsg() {
        return getDialogMessage();
    }

    // 改变对话框消息文本内容
    public void setDialogMsg(CharSequence dialogMessage) {
        setDialogMessage(dialogMessage);
    };

    @Override
    protected void onClick() {
        // Ignores clicks while a dialog is already open, so repeated taps do not stack dialogs.
        if (dialog == null || !dialog.isShowing())
            showDialog(null);
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        clickedButton = DialogInterface.BUTTON_NEGATIVE;

        // Passing this as the button listener routes presses to onClick(DialogInterface, int),
        // which records the button.
        dialogBuilder = new LeAlertBuilder(context).setTitle(getDialogTitle()).setIcon(getDialogIcon()).setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this).setMessage(getDialogMessage());

        // Depends on dialogBuilder having been assigned on the line above.
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }

        // Subclass hook runs after the defaults, so it can override title, buttons or view before
        // the dialog is created.
        onPrepareDialogBuilder(dialogBuilder);

        // Looked up by name via reflection; the registration makes onActivityDestroy below run
        // when the host activity is destroyed.
        LeReflectionUtils.invokeMethod(getPreferenceManager(), "registerOnActivityDestroyListener",
                new Class<?>[] { PreferenceManager.OnActivityDestroyListener.class }, new Object[] { this });

        dialog = dialogBuilder.create();
        // Saved dialog state is applied before show so the restored dialog appears with its
        // earlier contents.
        if (state != null)
            dialog.onRestoreInstanceState(state);

        if (needInputMethod()) {
            applySoftInputMode(dialog);
        }
        // Ties closing of the dialog to onDismiss, which reports the result.
        dialog.setOnDismissListener(this);
        preShowDialog((AlertDialog) dialog);
        dialog.show();
        // The white window background is applied after show().
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
    }

    @Override
    protected View onCreateDialogView() {
        // Returns null when no layout resource is set, which makes showDialog rely on the message
        // alone.
        return getDialogLayoutResource() != 0 ? LayoutInflater.from(dialogBuilder.getContext()).inflate(getDialogLayoutResource(), null) : null;
    }

    /**
     * Default is false; a subclass returning true makes the soft keyboard show with the dialog.
     */
    protected boolean shouldInputMethed() {
        return false;
    }

    protected void onPrepareDialogBuilder(LeAlertBuilder builder) {
    }

    /**
     * 显示Dialog之前调用
     */
    protected void preShowDialog(AlertDialog dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LeReflectionUtils.invokeMethod(getPreferenceManager(), "unregisterOnActivityDestroyListener",
                new Class<?>[] { PreferenceManager.OnActivityDestroyListener.class }, new Object[] { this });
        this.dialog = null;
        // Reports true only when the last recorded button was positive.
        onDialogClosed(clickedButton == DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * 返回与此处相关的对话框。
     */
    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button is recorded, but only positive and negative have hooks; any other value
        // reaches onDismiss as a non-positive result.
        clickedButton = which;
        if (clickedButton == DialogInterface.BUTTON_POSITIVE)
            onPositiveClick(dialog, which);
        else if (clickedButton == DialogInterface.BUTTON_NEGATIVE)
            onNegativeClick(dialog, which);
    }

    /**
     * Empty package-private hooks that run before the dialog is dismissed.
     */
    void onPositiveClick(DialogInterface dialog, int which) {
    }

    void onNegativeClick(DialogInterface dialog, int which) {
    }

    protected boolean needInputMethod() {
        return shouldInputMethed();
    }

    private void applySoftInputMode(Dialog dig) {
        // Requests the soft keyboard to be always visible for this dialog window.
        dig.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (dialog == null || !dialog.isShowing()) {
            return superState;
        }

        final DialogState myState = new DialogState(superState);
        myState.showing = true;
        myState.dialogState = dialog.onSaveInstanceState();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact DialogState is unwrapped; null or any other type goes straight to the
        // superclass.
        if (state == null || !state.getClass().equals(DialogState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        DialogState myState = (DialogState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        if (myState.showing) {
            // showDialog applies this bundle to the new dialog before showing it.
            showDialog(myState.dialogState);
        }
    }

    @Override
    public void onActivityDestroy() {
        if (dialog != null && dialog.isShowing()) {
            // Dismissing here triggers onDismiss, which unregisters the listener and reports the
            // result before the superclass runs.
            dialog.dismiss();
        }
        super.onActivityDestroy();
    }
}
