/*
 * Loads ad policies written as JSON into the shared AdManager and checks which source
 * getVideoAdConfig and getBannerAdConfig choose. Each policy lists sources, each with a jointype
 * and its ads; each ad has a type, a position id, a number of shows left and lists of hours.
 * managerWith replaces the manager's policy and resets its video index before each test, because
 * one manager instance serves all tests. getVideoIndex then tells which source the last video came
 * from.
 */
package com.pelnefen.game.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdNewPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which source of the server's ad policy a rewarded video comes from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdPolicyTest {

    private static AdManager managerWith(String policyJson) {
        AdManager.initialize(RuntimeEnvironment.getApplication());
        AdManager manager = AdManager.getInstance();
        // Gson fills the policy directly from the JSON fields, such as adstrategyinfo, jointype,
        // first_show_num and first_show_time.
        manager.policy = new Gson().fromJson(policyJson, MgcAdNewPolicy.class);
        manager.resetVideoIndex();
        return manager;
    }

    @Test
    public void videoComesFromTheFirstSourceWithShowsLeftInItsHours() {
        AdManager manager = managerWith("{\"adstrategy\":\"1\",\"adstrategyinfo\":["
                // an SDK source whose classes this app does not have
                + "{\"id\":1,\"name\":\"toutiao\",\"jointype\":1,\"ads\":[{\"type\":5,\"posId\":\"t5\",\"first_show_num\":9,\"first_show_time\":[]}]},"
                // a server source with no shows left
                + "{\"id\":2,\"name\":\"mgc\",\"jointype\":2,\"ads\":[{\"type\":5,\"posId\":\"m5\",\"first_show_num\":0,\"first_show_time\":[]}]},"
                // a server source whose hours never come
                + "{\"id\":3,\"name\":\"late\",\"jointype\":2,\"ads\":[{\"type\":5,\"posId\":\"l5\",\"first_show_num\":5,\"first_show_time\":[[24]]}]},"
                + "{\"id\":4,\"name\":\"yike\",\"jointype\":2,\"ads\":[{\"type\":5,\"posId\":\"y5\",\"first_show_num\":3,\"first_show_time\":[[0,24]],\"skip_ad_time\":2,\"task_success_coins\":30}]}"
                + "]}");
        // Sources 1 to 3 are passed over for the reasons in the comments above. yike, fourth in
        // the list, has 3 shows left and the hours 0 to 24, so it is chosen.
        AdConfig config = manager.getVideoAdConfig(false);
        assertEquals("yike", config.getPlatform());
        assertEquals(4, config.id);
        // type is 2, the source's jointype, not the ad's type 5. skip_ad_time 2 comes back as the
        // skip count, and task_success_coins comes back as 30.
        assertEquals(2, config.type);
        assertEquals("y5", config.getVideo_pos_id());
        assertEquals(2, config.getSkipVideoNum());
        assertEquals(30, config.getTask_success_coins());
        // The index is the source's position in the list counted from 0: yike is at 3.
        assertEquals(3, manager.getVideoIndex());
    }

    @Test
    public void noEligibleSourceMeansNoVideo() {
        AdManager manager = managerWith("{\"adstrategy\":\"1\",\"adstrategyinfo\":["
                + "{\"id\":2,\"name\":\"mgc\",\"jointype\":2,\"ads\":[{\"type\":5,\"posId\":\"m5\",\"first_show_num\":0,\"first_show_time\":[]}]}"
                + "]}");
        // With no eligible source the result is null and the index is -1.
        assertNull(manager.getVideoAdConfig(false));
        assertEquals(-1, manager.getVideoIndex());
    }

    @Test
    public void bannerWithNoSizeInThePolicyIsServed() {
        AdManager manager = managerWith("{\"adstrategy\":\"1\",\"adstrategyinfo\":["
                + "{\"id\":4,\"name\":\"yike\",\"jointype\":2,\"ads\":[{\"type\":0,\"posId\":\"y0\",\"first_show_num\":3,\"first_show_time\":[]}]}"
                + "]}");
        // The type 0 ad is served for the requested 640 by 100 even though the policy gives no
        // size, and its empty hour list does not hold it back.
        assertEquals("y0", manager.getBannerAdConfig(640, 100).getBanner_pos_id());
    }

    @Test
    public void lastSourceStopsWhenItsShowsAreUsed() {
        AdManager manager = managerWith("{\"adstrategy\":\"1\",\"adstrategyinfo\":["
                + "{\"id\":4,\"name\":\"yike\",\"jointype\":2,\"ads\":[{\"type\":5,\"posId\":\"y5\",\"first_show_num\":1,\"first_show_time\":[]}]}"
                + "]}");
        assertEquals("y5", manager.getVideoAdConfig(false).getVideo_pos_id());
        // Using the only show leaves 0, so the same source is no longer chosen and the result is
        // null.
        manager.reduceVideoShowCount(true);
        assertNull(manager.getVideoAdConfig(false));
    }
}
