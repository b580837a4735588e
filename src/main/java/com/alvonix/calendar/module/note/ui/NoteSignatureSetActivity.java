/*
 * Lets the user pick one of three signature modes with a radio group and shows a preview of the
 * result. The stored mode is read under a key built from the current uid, clamped to a valid
 * index, checked in the group and shown. After that, the change listener maps the checked button
 * back to its index. It stores that index, updates the preview and, for a signed-in user, sends it
 * through the presenter. showMode alone decides which preview parts are visible.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.presenter.NoteSignaturePresenter;
import com.alvonix.calendar.module.remind.widget.RemindItemHint;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.SharedPrefs;

/**
 * The signature under a shared note picture: mode 0 shows the time, nickname and avatar, mode 1
 * the app tag, mode 2 nothing. The mode is kept per account (or for the signed-out user) and a
 * signed-in user's choice also goes to the server.
 */
public class NoteSignatureSetActivity extends ToolbarActivity<NoteSignaturePresenter> {

    RadioGroup mSignatureGroup;
    RemindItemHint remindItemHint;
    View mPreviewContainer;
    ImageView mAppTag;
    TextView mShareTimeTextView;
    ImageView mUserAvartarView;
    TextView mUserNameView;

    /**
     * Array index is the mode number: 0 user, 1 app, 2 none. The stored value, the hint array and
     * showMode all rely on this order.
     */
    private static final int[] MODE_BUTTONS = {R.id.signature_mode_user, R.id.signature_mode_app, R.id.signature_mode_none};

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_personal_signature);
    }

    @Override
    public NoteSignaturePresenter newP() {
        return new NoteSignaturePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_signature_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The preview shows the current moment as its share time.
        mShareTimeTextView.setText(DateUtils3.formatDate(new java.util.Date(), "yyyy年MM月dd日 HH:mm"));
        User user = AccountManager2.isLogin() ? AccountManager2.getUser() : null;
        // Signed out or without a nickname, the preview shows the app name in place of a user
        // name.
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            mUserNameView.setText(user.getNickname());
        } else {
            mUserNameView.setText(R.string.app_name);
        }
        int mode = SharedPrefs.getInt(modeKey(), 0);
        // A stored value outside 0..2 falls back to 0, so the arrays below are never indexed out
        // of range.
        if (mode < 0 || mode >= MODE_BUTTONS.length) {
            mode = 0;
        }
        // The initial check happens before the listener is attached, so opening the screen neither
        // rewrites the pref nor sends anything.
        mSignatureGroup.check(MODE_BUTTONS[mode]);
        showMode(mode);
        mSignatureGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < MODE_BUTTONS.length; i++) {
                    // A checked id that is not in MODE_BUTTONS matches no index and changes
                    // nothing.
                    if (MODE_BUTTONS[i] == checkedId) {
                        SharedPrefs.put(modeKey(), i);
                        showMode(i);
                        // A signed-out user's choice stays on the device only.
                        if (AccountManager2.isLogin()) {
                            getP().saveSignature(i);
                        }
                    }
                }
            }
        });
    }

    private static String modeKey() {
        String uid = AccountManager2.getUid();
        // One pref per account. For example, uid "42" gives "note_signature_mode_42", and an empty
        // uid uses the signed-out key.
        return TextUtils.isEmpty(uid) ? "note_signature_mode_no_login" : "note_signature_mode_" + uid;
    }

    private void showMode(int mode) {
        // The hint array must have an entry for each mode, at least three, since it is indexed by
        // mode.
        String[] hints = getResources().getStringArray(R.array.note_signature_mode_hints);
        remindItemHint.setText(hints[mode]);
        // INVISIBLE, not GONE, so the preview keeps its space when mode 2 hides it.
        mPreviewContainer.setVisibility(mode == 2 ? View.INVISIBLE : View.VISIBLE);
        mAppTag.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        int userVisibility = mode == 0 ? View.VISIBLE : View.GONE;
        mShareTimeTextView.setVisibility(userVisibility);
        mUserAvartarView.setVisibility(userVisibility);
        mUserNameView.setVisibility(userVisibility);
    }

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(NoteSignatureSetActivity.class).launch();
    }
}
