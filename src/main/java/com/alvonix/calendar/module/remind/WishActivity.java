/*
 * Lists the wish strings from a resource array. Tapping one sends the birthday's name, a
 * full-width comma and that wish as plain text through a system chooser. Everything is set up in
 * bindUI from the birthday extra that launch puts into the intent.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.base.ToolbarActivity;

/**
 * Birthday wishes for the person of a birthday event. Tapping one sends it on through the
 * system's share sheet.
 */
public class WishActivity extends ToolbarActivity {

    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_BIRTHDAY = "birthday";

    /**
     * Read from the intent in bindUI and may be null.
     */
    private Birthday birthday;

    @Override
    public int getLayoutId() {
        return R.layout.activity_birthday_wish;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.birthday_wish_title);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        birthday = (Birthday) getIntent().getSerializableExtra(EXTRA_BIRTHDAY);
        // A missing birthday or name gives an empty name, so the shared text then starts with the
        // comma.
        final String name = birthday != null && birthday.name != null ? birthday.name : "";
        final String[] wishes = getResources().getStringArray(R.array.birthday_wishes);
        ListView listView = findViewById(R.id.wish_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, wishes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // The same position indexes both the adapter and the wishes array, which keeps the
                // text matched to the tapped row.
                send.putExtra(Intent.EXTRA_TEXT, name + "，" + wishes[position]);
                // createChooser asks for a target app every time.
                startActivity(Intent.createChooser(send, getString(R.string.birthday_wish_title)));
            }
        });
    }

    /**
     * Everything is set up in bindUI.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    public static void launch(Activity from, Event event, Birthday birthday) {
        Intent intent = new Intent(from, WishActivity.class);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_BIRTHDAY, birthday);
        from.startActivity(intent);
    }
}
