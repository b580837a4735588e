/*
 * Serializable public-field record of one promoted app: its display text, icon and download links,
 * deeplink, ad type, delivery interval in days and enabled time slots. It defines value equality.
 */
package com.pelnefen.game.base.ad.bean.mgc;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class PushAdBean implements Serializable {
    // 应用名称
    public String app_name;

    // 应用包名
    public String packagename;

    // 应用图标
    public String app_icon;

    // 应用下载地址
    public String app_download_url;

    // 应用描述
    public String app_desc;

    // 应用ID
    public int app_id;

    public int app_type; // 广告类型

    public int mgcad_interval_day;//投放广告天数间隔

    public int[] app_abled_time; //可用时间段

    public String deeplink_url; // 打开应用的scheme link

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PushAdBean that = (PushAdBean) o;
        // Equality compares every field except mgcad_interval_day and app_abled_time, so beans
        // that differ only in scheduling are treated as equal.
        return app_id == that.app_id && Objects.equals(app_name, that.app_name) && Objects.equals(app_icon, that.app_icon) && Objects.equals(packagename, that.packagename) && Objects.equals(app_download_url, that.app_download_url) && Objects.equals(app_desc, that.app_desc) && app_type == that.app_type && Objects.equals(deeplink_url, that.deeplink_url);
    }

    @Override
    public int hashCode() {
        // Hashes only app_id, app_name and packagename. Since equals compares all three, equal
        // beans always get the same hash.
        return Objects.hash(app_id, app_name, packagename);
    }

    @Override
    public String toString() {
        return "PushAdBean{" +
                "app_name='" + app_name + '\'' +
                ", packagename='" + packagename + '\'' +
                ", app_icon='" + app_icon + '\'' +
                ", app_download_url='" + app_download_url + '\'' +
                ", app_desc='" + app_desc + '\'' +
                ", app_id=" + app_id +
                ", app_type=" + app_type +
                ", deeplink_url=" + deeplink_url +
                '}';
    }
}
