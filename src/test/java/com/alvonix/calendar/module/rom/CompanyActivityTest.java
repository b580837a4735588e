/*
 * Drives CompanyActivity under Robolectric with accounts seeded into the shadow AccountManager,
 * and reads each switch's state back from SharedPrefs, so the checks cover what the screen stores
 * as well as what it shows. Both tests grant GET_ACCOUNTS before the activity is built, because
 * the accounts are read when the screen sets up. Each test then forces a fixed-size measure and
 * layout so the RecyclerView creates its rows. The first test also plays the add-account round
 * trip: it captures the intent started for a result, adds the new account to the shadow manager,
 * and then feeds a result back.
 */
package com.alvonix.calendar.module.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.LeSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The company accounts screen: it lists the device's mail accounts (names with "@"), each with a
 * switch kept under its name; its add button opens the system's add-account screen for Exchange,
 * and the list is read again on return; scrolling a long list leaves each account's stored switch as
 * it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class CompanyActivityTest {

    /**
     * Robolectric does not lay views out by itself, so the RecyclerView has no children until it
     * is measured and laid out. The fixed 720 by 1280 pixel size means the number of rows bound
     * depends only on the item heights. Calling this again after a scroll or a data change lets
     * the adapter bind rows for the new position.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void listsMailAccountsAndAddsOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("li@corp.example", "com.android.exchange"));
        // This second account differs in both name (it has no "@") and type, and the next
        // assertions expect the screen to leave it out, so the list holds one row rather than two.
        shadowOf(accounts).addAccount(new Account("13800000000", "com.phone"));

        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.company_recyclerview);
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("li@corp.example",
                ((TextView) list.getChildAt(0).findViewById(R.id.account_name_txt)).getText().toString());
        LeSwitch toggle = list.getChildAt(0).findViewById(R.id.account_item_switch);
        // Nothing is stored for the account yet, so the switch shows checked. The same default of
        // true is passed when reading the value back below, so a false there can only come from
        // the toggle having written it.
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        assertFalse(SharedPrefs.getBoolean("li@corp.example", true));

        activity.findViewById(R.id.add_account_btn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, add.intent.getAction());
        assertEquals("com.android.exchange", add.intent.getStringArrayExtra(Settings.EXTRA_ACCOUNT_TYPES)[0]);

        // The new account is added before the result is delivered, because the list is read again
        // on return; adding it afterwards would leave the list at one row.
        shadowOf(accounts).addAccount(new Account("wang@corp.example", "com.android.exchange"));
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        layout(list);
        assertEquals(2, list.getChildCount());
        // Row 0 is still the first account, and the false stored by the earlier toggle must
        // survive the list being rebuilt.
        assertFalse(((LeSwitch) list.getChildAt(0).findViewById(R.id.account_item_switch)).isChecked());
    }

    @Test
    public void scrollingTheListKeepsEachAccountsOwnSwitch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Forty accounts are far more than fit in 1280 pixels, so rows must be recycled.
        // Odd-numbered accounts are stored as off before the screen opens; even-numbered ones have
        // no stored value and fall back to on.
        for (int i = 0; i < 40; i++) {
            shadowOf(accounts).addAccount(new Account("user" + i + "@corp.example", "com.android.exchange"));
            if (i % 2 == 1) {
                SharedPrefs.put("user" + i + "@corp.example", false);
            }
        }

        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.company_recyclerview);
        layout(list);
        // down to the last account and back: the rows' views are reused for other accounts
        for (int step = 0; step < 20; step++) {
            // Twenty steps of 300 pixels move 6000 pixels in total, which reaches the end of the
            // list. Each layout rebinds reused rows to other accounts and sets their switches to
            // those accounts' states, and the test checks that this never changes what is stored.
            list.scrollBy(0, 300);
            layout(list);
        }
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, -300);
            layout(list);
        }

        for (int i = 0; i < 40; i++) {
            // Even indexes must still read true, the default, since nothing was stored for them;
            // odd indexes must read false. The message names the user part, so a failure shows
            // which account changed.
            assertEquals("user" + i, i % 2 == 0, SharedPrefs.getBoolean("user" + i + "@corp.example", true));
        }
    }
}
