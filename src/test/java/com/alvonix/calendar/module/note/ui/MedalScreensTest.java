/*
 * Drives the medal screens and several small pages through Robolectric, checking both the words on
 * buttons and what tapping them does. The first test builds the achievement hall, binds one grid
 * cell by hand and taps it. It then feeds the started intent into MedalDetailActivity, so the two
 * screens are tested as a chain. The second test walks from page to page with the tap helper,
 * which asserts a view's text before clicking it. RxJava IO work runs inline, and the Rx plugins
 * are reset after each test.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.calendar.weather.city.CityAddActivity;
import com.alvonix.calendar.module.calendar.weather.share.WeatherCardShareActivity;
import com.alvonix.calendar.module.rom.CompanyActivity;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.update.UpdateDialog;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Medals: signed out, the achievement hall shows the six note medals from the app's own list,
 * and a tapped medal opens its details with its rule and "not obtained". Beside it, the buttons
 * that showed no word (the medal rules, adding a city, the weather card share, the update dialog,
 * the company accounts) show their words and do what they say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class MedalScreensTest {

    @Before
    public void runRxInline() {
        // Trampoline runs IO-scheduled Rx work on the test thread, so screen loads finish
        // synchronously.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theHallShowsTheLocalMedalsAndOpensOne() {
        // Idling the main looper after setup lets the hall's medal list reach the adapter before
        // the count is read.
        AchievementHallActivity hall = Robolectric.buildActivity(AchievementHallActivity.class,
                new Intent().putExtra("from", "记事本首页")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = hall.findViewById(R.id.recycle_view_medal);
        RecyclerView.Adapter adapter = grid.getAdapter();
        assertEquals(6, adapter.getItemCount());

        // Position 1 is bound straight through the adapter, without laying out the grid. Its view
        // type is requested first so the holder matches the cell kind at that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals("笔耕不辍", ((TextView) holder.itemView.findViewById(R.id.medal_title)).getText().toString());
        // Under Robolectric the click only records the started intent; the detail screen is built
        // from that intent next.
        holder.itemView.findViewById(R.id.item_root).performClick();
        Intent details = shadowOf(hall).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(MedalDetailActivity.class.getName(), details.getComponent().getClassName());

        // Building the detail from the very intent the hall started proves the hall's extras are
        // enough to show the title, the rule and, with no user signed in, the not-obtained state.
        MedalDetailActivity detail = Robolectric.buildActivity(MedalDetailActivity.class, details).setup().get();
        assertEquals("笔耕不辍", ((TextView) detail.findViewById(R.id.medal_title)).getText().toString());
        assertEquals("记事超过10篇", ((TextView) detail.findViewById(R.id.medal_description)).getText().toString());
        assertEquals(detail.getString(R.string.note_medal_not_obtained),
                ((TextView) detail.findViewById(R.id.medal_state)).getText().toString());
    }

    /**
     * The text is asserted before the click, so a button that lost its word fails here. The view
     * must be a TextView, or the cast throws.
     */
    private static void tap(Activity page, int id, String word) {
        assertEquals(word, ((TextView) page.findViewById(id)).getText().toString());
        page.findViewById(id).performClick();
    }

    @Test
    public void buttonsThatHadNoWordShowTheirWords() {
        // Built with no extras, unlike the first test, so setup must succeed without a from value.
        AchievementHallActivity hall = Robolectric.buildActivity(AchievementHallActivity.class).setup().get();
        tap(hall, R.id.achievement_medal, "如何获得勋章");
        assertEquals(NoteMedalRulesActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

        Activity addCity = Robolectric.buildActivity(CityAddActivity.class).setup().get();
        tap(addCity, R.id.city_add_cancel, "取消");
        // Cancel must end the page, which shows up as isFinishing right after the click.
        assertTrue(addCity.isFinishing());

        Activity share = Robolectric.buildActivity(WeatherCardShareActivity.class).setup().get();
        tap(share, R.id.weather_card_share_session, "微信好友");
        // The two share targets are only tapped for their words; nothing they start is checked.
        // Close must still finish the page after them.
        tap(share, R.id.weather_card_share_timeline, "朋友圈");
        tap(share, R.id.weather_card_share_close, "关闭");
        assertTrue(share.isFinishing());

        // as UpdateUtil.showDownloadDialog starts it
        Activity update = Robolectric.buildActivity(UpdateDialog.class, new Intent()
                .putExtra("version", "2.0.1").putExtra("type", "download")).setup().get();
        // The version view comes from the newsflow library's resources, hence the other R class;
        // the version extra set above fills it.
        TextView version = update.findViewById(com.android.newsflowcore.R.id.version);
        assertEquals("2.0.1", version.getText().toString());
        assertTrue(version.getHeight() > 0); // laid out on the screen, below the detail
        tap(update, com.android.newsflowcore.R.id.close, "关闭");
        assertTrue(update.isFinishing());
        // Closing the update dialog is expected to have stored a download notify time in
        // BrowserSetting; the check only requires a non-empty value.
        assertNotEquals("", BrowserSetting.getInstance().getDownloadNotifyTime());

        // The company page's add-account button is checked for its word and clicked; nothing after
        // the click is asserted.
        tap(Robolectric.buildActivity(CompanyActivity.class).setup().get(), R.id.add_account_btn, "添加账户");
    }
}
