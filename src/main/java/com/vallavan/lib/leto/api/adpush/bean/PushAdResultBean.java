package com.vallavan.lib.leto.api.adpush.bean;

import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import java.util.List;

/**
 * The push-app ads of the server: the apps, the days between pushes of one app and the coins an install gives.
 */
public class PushAdResultBean {
    public int mgcad_interval_day;
    public int mgcad_add_coins;
    public List<PushAdBean> mgcad_list;
    public long loadTime;

    public int getMgcad_interval_day() {
        return mgcad_interval_day;
    }

    public void setMgcad_interval_day(int mgcad_interval_day) {
        this.mgcad_interval_day = mgcad_interval_day;
    }

    public int getMgcad_add_coins() {
        return mgcad_add_coins;
    }

    public void setMgcad_add_coins(int mgcad_add_coins) {
        this.mgcad_add_coins = mgcad_add_coins;
    }

    public List<PushAdBean> getMgcad_list() {
        return mgcad_list;
    }

    public void setMgcad_list(List<PushAdBean> mgcad_list) {
        this.mgcad_list = mgcad_list;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
