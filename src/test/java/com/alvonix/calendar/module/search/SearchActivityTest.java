package com.alvonix.calendar.module.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.widget.LeSearchView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search screen's history: a keyword searched from the keyboard is stored once, shows under
 * the history header, and the clear button's action empties it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class SearchActivityTest {

    @Test
    public void searchedKeywordsAreKeptOnceAndCleared() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.content_frame);
        int before = grid.getAdapter().getItemCount();

        LeSearchView searchView = activity.findViewById(R.id.search_view);
        searchView.setText("春节");
        activity.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        activity.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        shadowOf(Looper.getMainLooper()).idle();

        List<HistoryRecord> records = LitePal.findAll(HistoryRecord.class);
        assertEquals(1, records.size());
        assertEquals("春节", records.get(0).key);
        // The history header and the one keyword.
        assertEquals(before + 2, grid.getAdapter().getItemCount());

        activity.clearHistory();
        assertEquals(0, LitePal.count(HistoryRecord.class));
        assertEquals(before, grid.getAdapter().getItemCount());
    }
}
