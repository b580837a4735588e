/*
 * Decides which note medal to offer and records which medals were earned. The offer methods match
 * a count against a step table, skip any id whose flag is set in SharedPrefs, and build the bean
 * from resources. uploadMedal sets the flag and reports the medal for a signed-in user, and
 * saveMedalStates copies the server's flags in. Callers share the one instance from getInstance.
 */
package com.alvonix.calendar.module.note;

import android.content.Context;
import android.content.res.TypedArray;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Note medals: ids 1 to 3 are earned by the number of notes written (1, more than 10, more than
 * 100), ids 4 to 6 by the number of notes shared (1, 10, 50). Whether a medal was already earned
 * is kept per id in the shared prefs, so each medal dialog shows once. Names, rules and icons come
 * from the note_medal_* arrays, whose first name and rule entry is a header.
 */
public class MedalManager {

    /**
     * Suffixed with the medal id, so medal 5 is stored under this prefix followed by "5".
     */
    private static final String KEY_MEDAL_GOT = "note_medal_got_";
    /**
     * Index i of this table is medal id i + 1; the last step is 101, so "more than 100" notes
     * earns medal 3.
     */
    private static final int[] NOTE_COUNT_STEPS = {1, 11, 101};
    private static final int[] SHARE_COUNT_STEPS = {1, 10, 50};
    /**
     * Share step i maps to medal id 4 + i, so 10 shares is medal 5.
     */
    private static final int FIRST_SHARE_MEDAL = 4;

    private static MedalManager instance;

    public static synchronized MedalManager getInstance() {
        if (instance == null) {
            instance = new MedalManager();
        }
        return instance;
    }

    private MedalManager() {
    }

    /**
     * The medal the given note count has just reached and that was not earned yet, or a bean with
     * id -1.
     */
    public MedalBean getNoteMedal(int noteCount, Context context) {
        // Walks down from the highest step, so only the highest step reached is checked. For
        // example, 15 notes stops at step 11 and offers medal 2 or nothing, even if medal 1 was
        // never earned.
        for (int i = NOTE_COUNT_STEPS.length - 1; i >= 0; i--) {
            if (noteCount >= NOTE_COUNT_STEPS[i]) {
                int id = i + 1;
                return isGot(id) ? none() : buildMedal(id, context);
            }
        }
        return none();
    }

    /**
     * The medal for the given share count, when the count is one of the share steps and that medal
     * was not earned yet; otherwise a bean with id -1.
     */
    public MedalBean getShareNoteMedal(int shareCount, Context context) {
        // Uses equality rather than at-least: 10 shares offers medal 5, while 11 shares offers
        // nothing.
        for (int i = 0; i < SHARE_COUNT_STEPS.length; i++) {
            if (shareCount == SHARE_COUNT_STEPS[i]) {
                int id = FIRST_SHARE_MEDAL + i;
                return isGot(id) ? none() : buildMedal(id, context);
            }
        }
        return none();
    }

    /**
     * Looks at the first five medals of the server's list and returns the first one the server
     * says is earned and this device has not shown yet; otherwise a bean with id -1.
     */
    public MedalBean getTopFiveMedal(List<MedalBean> medals, Context context) {
        if (medals == null) {
            return none();
        }
        // When there are fewer than five medals, all of them are checked; entries after the fifth
        // are never looked at.
        int count = Math.min(5, medals.size());
        for (int i = 0; i < count; i++) {
            MedalBean medal = medals.get(i);
            if (medal.getGot() == 1 && !isGot(medal.getId())) {
                MedalBean bean = buildMedal(medal.getId(), context);
                // buildMedal returns id -1 for ids outside the resource arrays, so such medals are
                // skipped and a later one can still be returned.
                if (bean.getId() != -1) {
                    return bean;
                }
            }
        }
        return none();
    }

    /**
     * Stores the earned state the server reported for each medal.
     */
    public void saveMedalStates(List<MedalBean> medals) {
        // The list must not be null. Every medal's flag is overwritten, so a medal the server
        // reports as not earned becomes offerable again.
        for (MedalBean medal : medals) {
            SharedPrefs.put(KEY_MEDAL_GOT + medal.getId(), medal.getGot() == 1);
        }
    }

    /**
     * Marks the medal as earned here and reports it for the signed-in user.
     */
    public void uploadMedal(int id) {
        // Set before the login check, so a signed-out device also stops offering the medal. The
        // outcome of the server report is not observed.
        SharedPrefs.put(KEY_MEDAL_GOT + id, true);
        if (!AccountManager2.isLogin()) {
            return;
        }
        ApiClient.createMessageApi().reportMedal(AccountManager2.getToken(), id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Reports the note-count medal that the count of new notes has reached, if not earned yet.
     */
    public void checkMedals() {
        // Uses the same highest-step rule as getNoteMedal: 15 counted notes reports medal 2 if it
        // is unearned and then stops, never looking at medal 1.
        int count = SharedPrefs.getInt("record_new_note_for_medal", 0);
        for (int i = NOTE_COUNT_STEPS.length - 1; i >= 0; i--) {
            if (count >= NOTE_COUNT_STEPS[i]) {
                if (!isGot(i + 1)) {
                    uploadMedal(i + 1);
                }
                return;
            }
        }
    }

    private boolean isGot(int id) {
        return SharedPrefs.getBoolean(KEY_MEDAL_GOT + id, false);
    }

    private MedalBean none() {
        // Id -1 is the marker callers test for "no medal"; the other fields are left empty.
        return new MedalBean(-1, null, null, 0, 0, null, 0);
    }

    private MedalBean buildMedal(int id, Context context) {
        String[] entries = context.getResources().getStringArray(R.array.note_medal_entries);
        String[] rules = context.getResources().getStringArray(R.array.note_medal_rule_entries);
        // Entry 0 of the name and rule arrays is a header, so the id indexes them directly and
        // must be at least 1 and below both lengths.
        if (id < 1 || id >= entries.length || id >= rules.length) {
            return none();
        }
        TypedArray lightIcons = context.getResources().obtainTypedArray(R.array.note_medal_light);
        // The icon array has no header, so it is read at id - 1: medal 2 uses name and rule entry
        // 2 and icon entry 1.
        int icon = lightIcons.getResourceId(id - 1, 0);
        // The resource id is read before the TypedArray is recycled; it must not be used after
        // that.
        lightIcons.recycle();
        return new MedalBean(id, entries[id], rules[id], 1, 0, "note", icon);
    }
}
