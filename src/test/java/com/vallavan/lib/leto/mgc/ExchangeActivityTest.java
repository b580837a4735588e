/*
 * Initialises Leto, sets MGCSharedModel.myCoin, builds ExchangeActivity and checks that its first
 * fragment shows that count in its coin text view. The screen reads the balance from the shared
 * model when its view is set up.
 */
package com.vallavan.lib.leto.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The exchange screen shows the user's coins from the shared coin model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExchangeActivityTest {

    @Test
    public void screenShowsTheCoinBalance() {
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        // Set before the activity is built, so the value 1500 is in place when the fragment fills
        // in its views.
        MGCSharedModel.myCoin = 1500;
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getView());
        TextView coin = fragment.getView().findViewById(MResource.getIdByName(activity, "R.id.coin"));
        assertEquals("1500", coin.getText().toString());
    }
}
