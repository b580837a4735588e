/*
 * Shows a RedPackDialog2 for a 50-coin red pack whose coins the host pays through the IMintage
 * given to Leto.init. It then reports a successful video call and checks that no loading dialog is
 * left showing. The IMintage answers each request at once, on the calling thread, with the coins
 * asked for.
 */
package com.pelnefen.game.base.dialog;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.pelnefen.game.base.util.DialogUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.mgc.RedPackRequest;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A red pack whose coins the host app pays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RedPackDialog2Test {

    @Test
    public void loadingClosesWhenTheHostHasPaid() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Leto.init(activity, null, new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest request) {
                MintageResult result = new MintageResult();
                result.setCoin(request.getCoin());
                request.notifyMintageResult(result);
            }
        }, null, null);
        // Turns on payment of coins by the host, so the coins go through the IMintage above.
        MGCSharedModel.thirdpartyCoin = true;
        RedPackRequest request = new RedPackRequest();
        request.coin = 50;
        RedPackDialog2 dialog = new RedPackDialog2(activity, request);
        dialog.show();
        // Reports the video call as successful, with no result. Because the IMintage answers
        // within this call, the host has paid before the check that follows.
        dialog.onApiSuccess(ApiContainer.ApiName.SHOW_VIDEO, null);
        assertFalse(DialogUtil.isShowing());
    }
}
