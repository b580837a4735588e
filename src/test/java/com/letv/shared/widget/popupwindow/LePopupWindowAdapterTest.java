package com.letv.shared.widget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeCheckBox;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rows of a multi-checkbox popup list, bound again to other items as the list scrolls, and a row
 * with a sub text and no checkbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LePopupWindowAdapterTest {

    @Test
    public void recycledMultiCheckboxRowShowsItsOwnItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        LePopupWindowAdapter adapter = new LePopupWindowAdapter(activity,
                new CharSequence[] {"工作", "生日"}, LePopupWindowAdapter.SINGLETEXTVIEW_MULTI_CHECKBOX);
        list.setAdapter(adapter);
        list.setItemChecked(0, true);

        View row = adapter.getView(0, null, list);
        LeCheckBox box = (LeCheckBox) row.findViewById(R.id.le_popupwindow_listview_item_chkbox);
        TextView text = (TextView) row.findViewById(R.id.le_popupwindow_text);
        assertTrue(box.isChecked());
        assertEquals(0xff2395ee, text.getCurrentTextColor());

        adapter.getView(1, row, list);
        assertFalse(box.isChecked());
        assertEquals(activity.getResources().getColor(R.color.le_lepopupwindow_itemtext_color),
                text.getCurrentTextColor());
    }

    @Test
    public void subTextRowWithoutCheckboxIsBuilt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LePopupWindowAdapter.ItemData item = new LePopupWindowAdapter.ItemData();
        item.setMainText("提醒");
        item.setSubText("提前 10 分钟");
        LePopupWindowAdapter adapter = new LePopupWindowAdapter(activity, Arrays.asList(item), 2);

        View row = adapter.getView(0, null, new ListView(activity));
        assertNotNull(row);
        assertEquals("提前 10 分钟", ((TextView) row.findViewById(R.id.le_popupwindow_subtext))
                .getText().toString());
    }
}
