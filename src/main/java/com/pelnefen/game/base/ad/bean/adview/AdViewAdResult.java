/*
 * A decoded ad answer; MgcAdRequester turns its ad list into stamped MgcAdBeans and treats null as
 * empty.
 */
package com.pelnefen.game.base.ad.bean.adview;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

import java.util.List;

/**
 * The answer of an ad request: res 1 is success, ad the ads.
 */
public class AdViewAdResult {
    public int res;
    public String msg;
    public List<MgcAdBean> ad;
}
