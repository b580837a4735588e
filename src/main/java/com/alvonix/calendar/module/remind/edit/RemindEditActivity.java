/*
 * Opens the editor for one stored event. The event id comes from the launch extras, the event is
 * loaded through EventDao, and the toolbar title is set from its type. A restored editor is
 * reused; otherwise a new one is created and placed in R.id.content. The toolbar confirm item
 * saves as an update, while back and the navigation icon both go through confirmExit.
 */
package com.alvonix.calendar.module.remind.edit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.util.ChoiceDialogs;

public class RemindEditActivity extends VActivity {

    private static final String TAG = RemindEditActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Stays null when the event could not be loaded. confirmExit and the confirm menu item both
     * check for this.
     */
    private EditFragment editFragment;

    private int mId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_edit;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // With no editor or an empty title, the screen closes without asking. Otherwise a bottom
        // sheet asks first, and its first button finishes without saving.
        if (editFragment == null || editFragment.isTitleEmpty()) {
            finish();
            return;
        }
        ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null,new String[]{this.getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.title_edit),null, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt gives 0 when the key is absent, and that id is then looked up like any
        // other.
        mId = bundle.getInt(RemindFragment.remindEventsIdKey);
        Event event = EventDao.getEventById(mId);
        // For a missing event the content stays empty and editFragment stays null, so confirm does
        // nothing and back simply finishes.
        if ((event == null)) {
            Log.d(TAG, "events is null, id: " + mId);
            return;
        }
        mToolbar.setTitle(EditFragment.getEventTypeTitle(this, event.getEventType()));

        // Checked before creating, so a recreated activity keeps the restored editor rather than
        // replacing it with a fresh copy from the database.
        editFragment = EditFragment.restoredIn(this);
        if (editFragment != null) {
            return;
        }
        editFragment = EditFragment.createFragment(event);
        getFragmentManager().beginTransaction().replace(R.id.content, editFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means a repeated call does not add the confirm item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.remind_add_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.remind_add_confirm:
                // no fragment when the event could not be loaded
                if (editFragment != null) {
                    // false makes the editor update the existing event rather than insert it.
                    editFragment.save(false);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static void start(Activity context, int id) {
        // Puts the id under the same key that initData reads back.
        ActivityLauncher.create().from(context).to(RemindEditActivity.class).putInt2(RemindFragment.remindEventsIdKey, id).launch();
    }
}
