/*
 * Exercises the notebook screen end to end. The manager instance lists notebooks, the add helper
 * creates one through the menu's input dialog, and a second instance started with the "choose"
 * extra returns the tapped notebook as its result. Database work runs on the trampoline scheduler
 * and the main looper is idled after each step, so loads and inserts are done before the asserts.
 * The chooser sees the notebook added through the first instance because both read the same store.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.Notebook;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Notebooks: the manager lists "all notes" and the notebooks added through its input dialog, a
 * name already taken adds nothing, and in choose mode a tapped notebook is handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NotebookListActivityTest {

    @Before
    public void runRxInline() {
        // Makes io-scheduled notebook queries run on the calling thread inside the test, while the
        // hop back to the main thread still needs the looper idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Restores the default schedulers after each test so the override does not leak into other
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void anAddedNotebookIsListedOnceAndChosen() {
        NotebookListActivity list = Robolectric.buildActivity(NotebookListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.notebook_recycle_view);
        // Before anything is added, the only row is the all-notes entry.
        assertEquals(1, rows.getAdapter().getItemCount());

        add(list, "旅行");
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("旅行", nameAt(rows, 1));
        // the same name again is refused
        add(list, "旅行");
        assertEquals(2, rows.getAdapter().getItemCount());

        Activity chooser = Robolectric.buildActivity(NotebookListActivity.class,
                new Intent().putExtra("choose", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = chooser.findViewById(R.id.notebook_recycle_view);
        // Position 1 skips the all-notes row at 0, so the tap picks the notebook added above.
        row(choices, 1).itemView.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Notebook chosen = shadowOf(chooser).getResultIntent().getParcelableExtra("book");
        assertEquals("旅行", chosen.getName());
    }

    private static void add(NotebookListActivity list, String name) {
        // The add action is the menu item with id remind_right_icon, and the name dialog it opens
        // is then the latest dialog.
        shadowOf(list).clickMenuItem(R.id.remind_right_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input);
        input.setText(name);
        // concern is the dialog's confirm button; the idle lets the insert and list reload land
        // before the caller counts rows.
        dialog.findViewById(R.id.concern).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates and binds a detached view holder instead of reading laid-out children, because these
     * RecyclerViews are never measured. Each call binds a new holder for the given position.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String nameAt(RecyclerView rows, int position) {
        // Reads the notebook_name text from a freshly bound row, e.g. position 1 gives the first
        // added notebook.
        return ((TextView) row(rows, position).itemView.findViewById(R.id.notebook_name)).getText().toString();
    }
}
