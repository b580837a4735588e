package com.alvonix.calendar.util;

import static com.alvonix.calendar.ViewsOfType.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.letv.shared.widget.LeBottomSheet;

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

/** The list bottom sheet built with its choice flag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChoiceDialogsTest {

    @Test
    public void aChoiceListMarksTheRowGivenAsChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (String s : new String[]{"拍照", "从相册选择"}) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("photo", s);
            data.add(item);
        }
        LeBottomSheet sheet = ChoiceDialogs.createListBottomSheet(activity, data, new String[]{"photo"},
                null, null, "头像", "取消", true, true);
        sheet.setCheckPos(1);
        sheet.appear();
        ShadowLooper.idleMainLooper();

        ListView list = find(sheet.getWindow().getDecorView(), ListView.class);
        assertTrue(list.getAdapter().getView(1, null, list).isSelected());
        assertFalse(list.getAdapter().getView(0, null, list).isSelected());
    }
}
