/*
 * Robolectric tests of the drink card in MainActivity's sectioned list. One test uses calendar
 * mode 5: it lays out the bound card at a 360dp width and clicks the whole card. The other runs in
 * the default mode: it checks the cup text and that the check-in button shows a dialog. Rx io work
 * runs inline during each test, and the plugins are reset afterwards. bindDrinkCard finds the card
 * through the section adapter by its tag and binds it outside the list, so both tests read a
 * freshly bound view.
 */
package com.alvonix.calendar.module.calendar.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.order.DrinkSubscribeActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drink card of the calendar page: signed out, it shows the eight cups of the day with the cup
 * now due, and its check-in button asks for a WeChat login; on the female page a tap on the card
 * opens the drink reminders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class DrinkSectionTest {

    @Before
    public void runRxInline() {
        // Trampoline makes io work finish on the calling thread, so data loaded during setup is in
        // place once the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Binds the drink card's row as the list would. */
    @SuppressWarnings("unchecked")
    private static View bindDrinkCard(RecyclerView list) {
        SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) list.getAdapter();
        // Maps position 0 within the section tagged DrinkSection to the adapter's absolute
        // position. This depends on the section being registered under exactly that tag.
        int position = adapter.getSectionPosition(adapter.getSection("DrinkSection"), 0);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void onTheFemalePageTheWholeCardHasASizeAndOpensTheDrinkReminders() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountSettings.setCalendarMode(5);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View card = bindDrinkCard((RecyclerView) activity.findViewById(R.id.recycler_view));
        // 360dp in pixels at the screen's density, for example 720 at density 2.0. The card is
        // measured exactly that wide with no limit on height, then laid out at its measured size.
        // An unattached view would otherwise keep a zero size.
        int width = Math.round(360 * activity.getResources().getDisplayMetrics().density);
        card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        View all = card.findViewById(R.id.item_home_drink_all_view);
        assertTrue(all.getWidth() > 0 && all.getHeight() > 0);
        // Drops intents recorded during setup, so the next intent read is the one the click
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        all.performClick();
        assertEquals(DrinkSubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheCardShowsTheDaysCupsAndAsksForALogin() {
        // the page loads its cards once the phone state may be read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // No mode is set here, unlike the female-page test, so the card is read on the default
        // page.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The day's settings must hold eight entries.
        assertEquals(8, DrinkDataManager.getInstance().getDrinkSettings().size());
        View card = bindDrinkCard((RecyclerView) activity.findViewById(R.id.recycler_view));
        assertNotNull(card);
        String cup = ((TextView) card.findViewById(R.id.drink_num_txt)).getText().toString();
        // The cup must be numbered 1 to 8, in line with the eight settings. The text itself is the
        // failure message.
        assertTrue(cup, cup.matches("第[1-8]杯"));

        card.findViewById(R.id.item_home_drink_txt).performClick();
        // Runs any click handling posted to the main thread before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertTrue(login.isShowing());
    }
}
