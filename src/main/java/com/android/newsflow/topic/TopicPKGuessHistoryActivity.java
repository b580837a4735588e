/*
 * Opens a plain ListView built in code and fills it from the serializable model in the launching
 * intent. Every missing piece along the way gives an empty list, so the screen still opens.
 */
package com.android.newsflow.topic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.alvonix.topicpk.model.MyTopicsData;
import com.alvonix.topicpk.model.MyTopicsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics the user has guessed on, handed in as "mytopicpkdata" by the topic PK popup.
 */
public class TopicPKGuessHistoryActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list starts empty, so a launch without extras, without the "mytopicpkdata" entry, or
        // with a null data field still hands the adapter a non-null list.
        List<MyTopicsData> topics = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            MyTopicsModel<List<MyTopicsData>> model =
                    (MyTopicsModel<List<MyTopicsData>>) extras.getSerializable("mytopicpkdata");
            // The cast is unchecked; an entry of another type under that key would throw
            // ClassCastException here.
            if (model != null && model.data != null) {
                topics = model.data;
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new TopicPkGuessHistoryAdapter(this, topics));
        setContentView(listView);
    }
}
