package com.pelnefen.game.base.ad.net;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

import java.util.List;

/**
 * Receives the ads of an ad request.
 */
public interface IAdCallback {
    void onSuccess(List<MgcAdBean> ads);

    void onFail(int code, String msg);
}
