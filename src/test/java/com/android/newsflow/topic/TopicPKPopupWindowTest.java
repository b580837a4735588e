package com.android.newsflow.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.topicpk.model.ListTopicsData;
import com.alvonix.topicpk.model.ListTopicsModel;
import com.android.newsflow.home.NewsFlow;
import com.android.newsflowcore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The topic PK window a topic card opens: it lists the topics it is given, each in the layout of
 * its status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowSignedPackageManager.class)
public class TopicPKPopupWindowTest {

    @After
    public void tearDown() {
        NewsFlow.clearEnvironment();
    }

    @Test
    public void aTopicOfAnotherStatusIsListedAsNotVoted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlow.initEnvironment(activity.getApplication());
        ListTopicsModel<List<ListTopicsData>> model = new ListTopicsModel<>();
        model.data = new ArrayList<>();
        ListTopicsData topic = new ListTopicsData();
        topic.topic_name = "早餐该不该吃";
        topic.blue_viewpoint = "该吃";
        topic.red_viewpoint = "不用吃";
        topic.status = 0;
        model.data.add(topic);

        TopicPKPopupWindow window = new TopicPKPopupWindow(activity);
        window.show3();
        window.updateTopics(model);
        shadowOf(Looper.getMainLooper()).idle();

        TextView blue = (TextView) window.contentView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_left_vote_content);
        assertNotNull(blue);
        assertEquals("该吃", blue.getText().toString());
        window.dismiss();
    }
}
