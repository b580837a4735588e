/*
 * Lets the user choose a colored or a white background for the note home card through a radio
 * group, and keeps the choice in SharedPrefs. The key includes the account uid when one exists and
 * uses a fixed no-login suffix otherwise, so each account keeps its own choice. initData reads the
 * stored value and checks the matching radio, and every change writes it back. On destroy, a
 * logged-in user's stored choice goes to CardBgPresenter.saveCardType.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.presenter.CardBgPresenter;
import com.alvonix.calendar.util.SharedPrefs;

public class NoteCardBgSetActivity extends ToolbarActivity<CardBgPresenter> implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = NoteCardBgSetActivity.class.getSimpleName();
    /**
     * Stored values are 0 for the colored background and 1 for white. 0 is also the default when
     * nothing is stored.
     */
    private static final int BG_COLOR_OPTION = 0;
    private static final int BG_WHITE_OPTION = 1;

    @BindView(R.id.note_card_bg_radios)
    RadioGroup mRadioGroup;

    private int cardBackground;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_home_card_bg);
    }

    @Override
    public CardBgPresenter newP() {
        return createNoteCardPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_home_card_set;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(AccountManager2.getUid())) {
            cardBackground = SharedPrefs.getInt("note_home_card_background_" + AccountManager2.getUid(), BG_COLOR_OPTION);
        } else {
            cardBackground = SharedPrefs.getInt("note_home_card_background_no_login", BG_COLOR_OPTION);
        }

        // Any stored value other than 0 checks the white option.
        if (cardBackground == BG_COLOR_OPTION) {
            mRadioGroup.check(R.id.change_card_bg_color);
        } else {
            mRadioGroup.check(R.id.white_bg);
        }
    }

    public CardBgPresenter createNoteCardPresenter() {
        return new CardBgPresenter();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int background;
        switch (checkedId) {
            case R.id.change_card_bg_color:
                background = BG_COLOR_OPTION;
                SharedPrefs.put("note_home_card_background", 0);
                break;
            default:
                // Any id other than the colored option, including -1 when the group is cleared, is
                // stored as white.
                background = BG_WHITE_OPTION;
                break;
        }

        if (!TextUtils.isEmpty(AccountManager2.getUid())) {
            SharedPrefs.put("note_home_card_background_" + AccountManager2.getUid(), background);
        } else {
            SharedPrefs.put("note_home_card_background_no_login", background);
        }
    }

    public static void launch(Activity activity) {
        ActivityLauncher.create().from(activity).to(NoteCardBgSetActivity.class).launch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(AccountManager2.getUid())) {
            // Re-reads the stored value rather than the field, because onCheckedChanged writes
            // prefs but never updates cardBackground. Nothing is sent when no uid is present.
            int cardType = SharedPrefs.getInt("note_home_card_background_" + AccountManager2.getUid(), 0);
            getP().saveCardType(cardType);
        }
    }
}
