package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stand-in for AMap's POI search. There is no AMap search service here: a search answers, with
 * code 1000 (success), the one place of the location setting (see AMapLocationClient), titled
 * with the keyword; an empty keyword finds nothing.
 */
public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;

    private final Context context;
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query searched = query;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(search(searched), CODE_SUCCESS);
                }
            }
        });
    }

    private PoiResult search(Query query) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        // Category, city and page size are ignored. Page 0 of any non-empty keyword gives the
        // setting's one place, titled with the keyword, and every other page is empty, where AMap
        // searches its POI data.
        if (query != null && query.getQueryString() != null && !query.getQueryString().isEmpty()
                && query.getPageNum() == 0) {
            AMapLocation here = AMapLocationClient.readSetting(context);
            PoiItem item = new PoiItem(here.getAdCode(),
                    new LatLonPoint(here.getLatitude(), here.getLongitude()), query.getQueryString(),
                    here.getProvince() + here.getCity() + here.getDistrict());
            item.setProvinceName(here.getProvince());
            item.setCityName(here.getCity());
            item.setAdName(here.getDistrict());
            pois.add(item);
        }
        return new PoiResult(query, pois);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Never called here.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Stand-in for AMap's POI query: keyword, category and city, and the page asked for. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public void setPageNum(int num) {
            this.pageNum = num;
        }

        public int getPageNum() {
            return pageNum;
        }
    }
}
