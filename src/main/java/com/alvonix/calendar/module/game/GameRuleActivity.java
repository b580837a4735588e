/*
 * Screen that shows the game's rules with an up button and a share menu entry. onCreate sets up
 * the toolbar and reads the last award amount from SharedPrefs, and onResume sends an exposure
 * event each time the screen returns to the front. The share item opens a dialog whose two buttons
 * send the same page, title and text through ShareManager, one as a plain share and one to the
 * timeline. The dialog is kept in a field so a new one is built only when none is showing.
 */
package com.alvonix.calendar.module.game;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.network.config.ShareConfig;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.util.SharedPrefs;

public class GameRuleActivity extends AppCompatActivity {
    private String LOG_TAG = "GameMineRecord";

    private AlertDialog shareDialog;

    /**
     * Award amount formatted into the share title; it is read once in onCreate, so a later change
     * to the stored value is seen only after the activity is recreated.
     */
    private float mLastAward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rule);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // 1.09f is used when nothing has been stored under this key.
        mLastAward = SharedPrefs.getFloat("sp_game_punch_last_award", 1.09f);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventTracker.with("DetailedRulesExp", TrackingConstants.EventTypeNames.EXPOSE)
                .send();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_grey_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            // The share case leaves handled false, so after the dialog opens the item still goes
            // to the superclass, and that result is returned.
            case R.id.game_grey_share:
                showShareDialog();
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void showShareDialog() {

        // Avoids stacking a second dialog over a visible one; a dismissed dialog is replaced by a
        // newly built one rather than reshown.
        if (shareDialog == null || (!shareDialog.isShowing())) {
            View dialogView = View.inflate(this, R.layout.dialog_layout_share, null);

            // The click handlers read the shareDialog field only when tapped, after it has been
            // assigned below, and dismiss it once the share call returns.
            dialogView.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.getInstance().shareWebPageWithDefaultIcon(GameRuleActivity.this, String
                                    .format(getString(R.string.game_share_title), mLastAward), ShareConfig.getInstance().getOneSignUrl(), null,
                            "坚持早起打卡，你就能知道，早起的人到底有多赚！！！", R.drawable.ic_game_share);
                    shareDialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.share_wechat_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.getInstance().shareWebPageToTimelineWithDefaultIcon(GameRuleActivity.this, String.format(getString
                            (R.string.game_share_title), mLastAward), ShareConfig.getInstance()
                            .getOneSignUrl(), null, "坚持早起打卡，你就能知道，早起的人到底有多赚！！！", R.drawable.ic_game_share);
                    shareDialog.dismiss();
                }
            });

            // The builder gets no content, so the dialog is shown first and then its window gets
            // the fixed 264dp width and the custom view. The transparent resource replaces the
            // default window background behind that view.
            shareDialog = new android.support.v7.app.AlertDialog.Builder(this).show();
            Window window = shareDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DimenUtil.dp2px(264.0F);
            window.setAttributes(layoutParams);
            window.setContentView(dialogView);
            //set no bg
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
