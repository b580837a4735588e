/*
 * Shows LeBottomSheet instances on a fresh Robolectric activity. Their views are found by walking
 * the window's decor view, since the tests hold no ids for them: buttons by their text, and the
 * list as the first ListView found. One test picks from two buttons, and another from a list with
 * a checked row and a disabled row. A last test checks that library widgets find their own views
 * and layouts through the library's resource ids.
 */
package com.letv.shared.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.leui.support.widget.LeEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The bottom sheet as the app's screens use it: a choice of two, and a list with a checked row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeBottomSheetTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A new activity is built per test, so no sheet ever shares a window with another test's
        // sheet.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Collects every Button under root depth-first, in child order. A Button ends the descent
     * there, and views that are neither buttons nor groups add nothing.
     */
    private static List<Button> buttons(View root) {
        List<Button> out = new ArrayList<Button>();
        if (root instanceof Button) {
            out.add((Button) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void aChoiceOfTwoRunsTheListenerOfTheButtonTapped() {
        final List<String> picked = new ArrayList<String>();
        final LeBottomSheet sheet = new LeBottomSheet(activity);
        // Style 5, as called here, takes two click listeners, a null, the two button texts, the
        // title, two nulls, a colour and a flag. Each listener records its pick and dismisses the
        // sheet itself.
        sheet.setStyle(5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked.add("male");
                sheet.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked.add("female");
                sheet.dismiss();
            }
        }, null, new String[]{"男", "女"}, "选择性别", null, null, 0xff000000, false);
        sheet.show();
        ShadowLooper.idleMainLooper();

        assertEquals("选择性别", sheet.getTitle().getText().toString());
        List<Button> shown = buttons(sheet.getWindow().getDecorView());
        Button female = null;
        for (Button b : shown) {
            // Buttons are matched by their text, so if two showed the same text the last one found
            // would be used.
            if ("女".contentEquals(b.getText())) {
                female = b;
            }
        }
        assertNotNull(female);
        female.performClick();
        assertEquals("[female]", picked.toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aListMarksTheCheckedRowAndGreysTheOnesThatCannotBePicked() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (String s : new String[]{"不重复", "每天", "每周"}) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("text", s);
            data.add(item);
        }
        // A one-element array lets the anonymous listener store the position, since it can only
        // reach effectively final locals.
        final int[] clicked = {-1};
        LeBottomSheet sheet = new LeBottomSheet(activity);
        // The "text" entry of the from array names the map key each row reads its text from.
        sheet.setStyle(activity, data, new String[]{"text"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        }, false, "重复", "取消", false, null);
        // Row 1 is marked checked and row 2 listed as unable before show(). The asserts below find
        // the colour on row 1 only and row 2 disabled.
        sheet.setCheckIsOn(true);
        sheet.setCheckBoxItemColor(0xff2395ee);
        sheet.setCheckPos(1);
        ArrayList<Integer> unable = new ArrayList<Integer>();
        unable.add(2);
        sheet.setUnableItemIndex(unable);
        sheet.show();
        ShadowLooper.idleMainLooper();

        ListView list = findList(sheet.getWindow().getDecorView());
        assertNotNull(list);
        assertEquals(3, list.getAdapter().getCount());
        // getView with no convertView builds each row fresh from the adapter, whatever the
        // ListView itself has laid out.
        TextView checked = (TextView) list.getAdapter().getView(1, null, list);
        TextView plain = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("每天", checked.getText().toString());
        assertEquals(0xff2395ee, checked.getCurrentTextColor());
        assertTrue(plain.getCurrentTextColor() != 0xff2395ee);
        assertFalse(list.getAdapter().isEnabled(2));
        assertTrue(list.getAdapter().isEnabled(0));

        // Row 0 is enabled, so the click reaches the listener with position 0.
        list.performItemClick(plain, 0, 0);
        assertEquals(0, clicked[0]);
        assertEquals("取消", sheet.getBtn_cancel().getText().toString());
    }

    /**
     * Returns the first ListView found depth-first, or null when the tree has none; the
     * assertNotNull in the list test relies on that null.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void widgetsReadTheirLayoutsAndAttributesThroughTheLibrarysPinnedIds() {
        // the library's R gives fixed numbers; they must name the same resources in the APK
        LeEmptyView empty = new LeEmptyView(activity);
        empty.setDescription("暂无提醒");
        TextView desc = (TextView) empty.findViewById(com.le.eui.support.widget.R.id.desc);
        assertNotNull(desc);
        assertEquals("暂无提醒", desc.getText().toString());
        assertEquals(activity.getResources().getResourceEntryName(com.le.eui.support.widget.R.layout.le_empty_view),
                "le_empty_view");

        LeCheckBox box = new LeCheckBox(activity);
        box.setChecked(true);
        assertTrue(box.isChecked());
    }
}
