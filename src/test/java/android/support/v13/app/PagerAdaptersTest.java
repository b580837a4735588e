package android.support.v13.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The pager adapters the app's tabbed screens use, with android.app.Fragment pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagerAdaptersTest {

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(getArguments().getString("title"));
            return view;
        }

        static Page of(String title) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putString("title", title);
            page.setArguments(args);
            return page;
        }
    }

    private static ViewPager pagerIn(Activity activity, PagerAdapter adapter) {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static void select(ViewPager pager, int item) {
        pager.setCurrentItem(item, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fragmentPagerAdapterKeepsPagesAndDetachesThoseOutOfReach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Fragment> pages = new ArrayList<>();
        for (String title : new String[]{"日", "周", "月"}) {
            pages.add(Page.of(title));
        }
        FragmentManager fm = activity.getFragmentManager();
        ViewPager pager = pagerIn(activity, new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        assertTrue(pages.get(0).isAdded());
        assertTrue(pages.get(0).getUserVisibleHint());
        assertTrue(pages.get(1).isAdded());
        assertFalse(pages.get(1).getUserVisibleHint());
        assertFalse(pages.get(2).isAdded());

        select(pager, 2);
        assertTrue(pages.get(2).getUserVisibleHint());
        assertFalse(pages.get(0).getUserVisibleHint());
        // out of reach: detached (view gone) but still held by the fragment manager
        assertTrue(pages.get(0).isDetached());
        assertNull(pages.get(0).getView());
        assertSame(pages.get(0), fm.findFragmentByTag("android:switcher:" + pager.getId() + ":0"));
        assertEquals("月", ((TextView) pages.get(2).getView()).getText().toString());
    }

    @Test
    public void fragmentStatePagerAdapterRemovesPagesOutOfReach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Fragment> made = new ArrayList<>();
        ViewPager pager = pagerIn(activity, new FragmentStatePagerAdapter(activity.getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment page = Page.of("第" + position + "页");
                made.add(page);
                return page;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        assertEquals(2, made.size());
        Fragment first = made.get(0);
        select(pager, 3);
        assertFalse(first.isAdded());
        assertNotNull(pager.getAdapter().saveState());

        // coming back, page 0 is made anew
        int before = made.size();
        select(pager, 0);
        Fragment again = null;
        for (Fragment page : made.subList(before, made.size())) {
            if ("第0页".equals(page.getArguments().getString("title"))) {
                again = page;
            }
        }
        assertNotNull(again);
        assertTrue(again != first && again.isAdded());
        assertEquals("第0页", ((TextView) again.getView()).getText().toString());
    }
}
