/*
 * Drives a single text-input bar that sits at the bottom of the activity's decor view and rides
 * above the soft keyboard. The constructor inflates the bar once, attaches it hidden, and
 * registers for global layout changes. From then on, onGlobalLayout keeps the bar's bottom margin
 * equal to the keyboard's height. showKeyboard configures the field from JSON options and shows
 * bar and keyboard, hideKeyboard hides them, and updateKeyboard replaces the text. Typing, confirm
 * actions and closing are pushed to the script side as "onKeyboardInput", "onKeyboardConfirm" and
 * "onKeyboardComplete" events, each carrying the current "value". The visibility of the bar serves
 * as the shared flag for whether input is active.
 */
package com.vallavan.lib.leto.api.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.AppUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"showKeyboard", "hideKeyboard", "updateKeyboard"})
public class KeyboardInputModule extends AbsModule implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {

    private ViewGroup contentRoot;
    private View inputBar;
    private EditText inputEditText;

    // Set from "confirmHold" on each showKeyboard; decides whether the IME's confirm action may
    // close the keyboard.
    private boolean dismissOnConfirm;
    // The cast requires the context to be an Activity, because the bar is attached to its window's
    // decor view.
    public KeyboardInputModule(Context context) {
        super(context);
        contentRoot = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        inputBar = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_input_bar"), null);
        inputEditText = (EditText) inputBar.findViewById(MResource.getIdByName(mContext, "R.id.input"));
        inputEditText.setOnEditorActionListener(this);
        inputEditText.addTextChangedListener(this);
        dismissOnConfirm = true;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Initial margin clears the navigation bar; onGlobalLayout overwrites it with the measured
        // keyboard height on the first layout pass.
        layoutParams.bottomMargin = AppUtil.getNavigationBarHeight((Activity) mContext);
        contentRoot.addView(inputBar, layoutParams);
        // The bar starts GONE, and every method reads its visibility to tell whether input is
        // currently active.
        inputBar.setVisibility(View.GONE);
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void showKeyboard(String reqId, String param, IApiCallback callback){
        try {
            JSONObject json = new JSONObject(param);
            String defaultValue = json.optString("defaultValue", "");
            int maxLength = json.optInt("maxLength", 0);
            boolean multiple = json.optBoolean("multiple", false);
            boolean confirmHold = json.optBoolean("confirmHold", false);
            String confirmType = json.optString("confirmType", "done");
            // Assigned before the visibility check, so a second show while the bar is already open
            // still updates the confirm behaviour but leaves the text and other options untouched.
            dismissOnConfirm = !confirmHold;
            if(inputBar.getVisibility() == View.VISIBLE) {
                callback.onResult(packageResultData(reqId, 0, null));
                return;
            }
            // The text is set while the bar is still hidden, so onTextChanged does not emit an
            // input event for the default value.
            inputEditText.setText(defaultValue);
            inputEditText.setSelection(defaultValue.length());
            inputEditText.setMaxLines(multiple ? 4 : 1);
            inputEditText.setMinLines(1);
            inputEditText.setSingleLine(!multiple);
            // A maxLength of 0 or below installs an empty filter array, which clears any limit
            // left from an earlier call.
            if(maxLength > 0) {
                InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
                inputEditText.setFilters(filters);
            } else {
                inputEditText.setFilters(new InputFilter[0]);
            }
            switch (confirmType) {
                case "done" : inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE); break;
                case "next" : inputEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT); break;
                case "search" : inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH); break;
                case "go" : inputEditText.setImeOptions(EditorInfo.IME_ACTION_GO); break;
                case "send" : inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND); break;
                // Unknown "confirmType" strings fall back to an unspecified action rather than
                // failing the request.
                default: inputEditText.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED); break;
            }
            inputBar.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
            InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            callback.onResult(packageResultData(reqId, 0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(packageResultData(reqId, 1, null));
        }
    }

    public void hideKeyboard(String reqId, String param, IApiCallback callback){
        // "onKeyboardComplete" fires only when the bar was actually open, so repeated hide calls
        // emit it once; the call always reports success.
        if(inputBar.getVisibility() == View.VISIBLE) {
            inputBar.setVisibility(View.GONE);
            InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(inputBar.getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
            notifyServiceSubscribeHandler("onKeyboardComplete", buildValueJson(inputEditText.getText().toString()));
        }
        callback.onResult(packageResultData(reqId, 0, null));
    }

    public void updateKeyboard(String reqId, String param, IApiCallback callback){
        try {
            JSONObject json = new JSONObject(param);
            String value = json.optString("value", "");
            // When the bar is visible this triggers onTextChanged, so scripts also receive an
            // "onKeyboardInput" event for the new value.
            inputEditText.setText(value);
            callback.onResult(packageResultData(reqId, 0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(packageResultData(reqId, 1, null));
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentRoot.getWindowVisibleDisplayFrame(rect);
        int softInputHeight = contentRoot.getHeight() - rect.height();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inputBar.getLayoutParams();
        if(layoutParams.bottomMargin != softInputHeight) {
            layoutParams.bottomMargin = softInputHeight;
            inputBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Every listed IME action, including unspecified, reports the current text as a confirm;
        // other action ids are ignored.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEND: {
                notifyServiceSubscribeHandler("onKeyboardConfirm", buildValueJson(inputEditText.getText().toString()));
            } break;
            default: break;
        }
        // Returning true consumes the action, which keeps the soft keyboard open when
        // "confirmHold" was requested; false lets the system apply its default handling.
        return !dismissOnConfirm;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while the bar is hidden, such as showKeyboard's default text, are not
        // reported.
        if(inputBar.getVisibility() == View.VISIBLE) {
            notifyServiceSubscribeHandler("onKeyboardInput", buildValueJson(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // The put of a String under a fixed key is not expected to throw, so the exception is
    // swallowed and the object is always returned.
    private JSONObject buildValueJson(String value) {
        JSONObject data = new JSONObject();
        try {
            data.put("value", value);
        } catch (JSONException e) {
        }
        return data;
    }
}
