/*
 * Turns a feed JSON string into an AdSlotConfig by reading the data object's paging fields and ad
 * positions, then building one News per list entry. Each entry gets its text fields, an id, images
 * picked by its type, an ad flag and, for ads, deduplicated exposure URLs. Any exception stops
 * parsing, but the config built up to that point is still returned.
 */
package com.android.newsflow.homestream.parser;

import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.homestream.bean.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponseParser {

    private static final String TAG = NewsResponseParser.class.getSimpleName();

    /**
     * 解析头条资讯流数据
     *
     * @param jsonString 接口返回的 json
     * @return 解析结果, 出错时为已解析的部分
     */
    public AdSlotConfig parse(String jsonString) {
        AdSlotConfig config = new AdSlotConfig();
        try {
            // Invalid JSON throws here and the empty config is returned; a missing data object
            // also leaves every field at its default.
            JSONObject object = new JSONObject(jsonString);
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null) {
                // The opt getters give 0, false or an empty string when a key is absent, so
                // missing scalar fields never throw.
                config.maxBehotTime = dataObject.optLong("max_behot_time");
                config.minBehotTime = dataObject.optLong("min_behot_time");
                config.topRecommendId = dataObject.optString("topRecoId");
                config.bottomRecommendId = dataObject.optString("bottomRecoId");
                config.hasMore = dataObject.optBoolean("has_more");
                config.category = dataObject.optString("cate");
                config.toutiaoAdPosition = dataObject.optString("toutiao_ad_position");
                JSONArray newPositionArray = dataObject.optJSONArray("toutiao_ad_new_position");
                // Each element is parsed from its string form, so both 3 and "3" work; ["3","7"]
                // gives {3, 7}. A non-numeric element throws and ends the whole parse through the
                // generic catch. An absent or empty array leaves the field null.
                if (newPositionArray != null && newPositionArray.length() > 0) {
                    config.toutiaoAdNewPositions = new int[newPositionArray.length()];
                    for (int i = 0; i < newPositionArray.length(); i++) {
                        config.toutiaoAdNewPositions[i] = Integer.parseInt(newPositionArray.opt(i).toString());
                    }
                }

                JSONArray listArray = dataObject.optJSONArray("list");
                if (listArray != null && listArray.length() > 0) {
                    for (int j = 0; j < listArray.length(); j++) {
                        News news = new News();
                        // A non-object element gives null here, and reading from it ends the parse
                        // through the outer catch, keeping earlier entries.
                        JSONObject newsObject = listArray.optJSONObject(j);
                        news.title = newsObject.optString("title");
                        news.mAbstract = newsObject.optString("abstract");
                        news.source = newsObject.optString("source");
                        news.createTime = newsObject.optLong("publish_time_k");
                        news.publishTime = newsObject.optLong("publish_time");
                        news.behottime = newsObject.optLong("behot_time");
                        news.diggCount = newsObject.optInt("digg_count");
                        news.buryCount = newsObject.optInt("bury_count");
                        news.commentCount = newsObject.optInt("comment_count");
                        news.layoutType = newsObject.optInt("type");
                        news.articleUrl = newsObject.optString("article_url");
                        // The empty default lets the check below detect a missing id.
                        news.infoId = newsObject.optString("group_id", "");
                        news.from_where = newsObject.optString("t_from");
                        // group_id 可能是数字
                        if (TextUtils.isEmpty(news.infoId)) {
                            // Second try reads group_id as a number; 0 means no usable id, so
                            // infoId stays empty and the entry is left out of items. For a missing
                            // group_id this yields "" and then 0, and the entry is dropped.
                            long groupId = newsObject.optLong("group_id", 0);
                            if (groupId != 0) {
                                news.infoId = String.valueOf(groupId);
                            }
                        }
                        news.mIsStick = newsObject.optBoolean("is_stick");
                        news.videoHomeStream = newsObject.optBoolean("has_video");// 视频流
                        news.label = newsObject.optString("label");
                        // Every entry takes the page-level cate value, not a value of its own.
                        news.category = config.category;
                        // recoid falls back to "0" when absent.
                        news.recoid = newsObject.optString("recoid", "0");

                        // Type 3 reads url0 to url2 from image_list, type 2 reads middle_image,
                        // type 1 reads large_image, and other types leave imageList null. An empty
                        // URL becomes a single space so the list keeps one slot per image: url1
                        // empty gives [a, " ", c]. If the expected image object is absent, reading
                        // from it throws and parsing ends there.
                        List<String> imageList = new ArrayList<>();
                        if (news.layoutType == 3) {//三图
                            JSONObject imageObj = newsObject.optJSONObject("image_list");
                            imageList.add(TextUtils.isEmpty(imageObj.optString("url0")) ? " " : imageObj.optString("url0"));
                            imageList.add(TextUtils.isEmpty(imageObj.optString("url1")) ? " " : imageObj.optString("url1"));
                            imageList.add(TextUtils.isEmpty(imageObj.optString("url2")) ? " " : imageObj.optString("url2"));
                            news.imageList = imageList;
                        } else if (news.layoutType == 2) { // 中图2
                            JSONObject imageObj = newsObject.optJSONObject("middle_image");
                            imageList.add(TextUtils.isEmpty(imageObj.optString("url")) ? " " : imageObj.optString("url"));
                            news.imageList = imageList;
                        } else if (news.layoutType == 1) { // 大图1
                            JSONObject imageObj = newsObject.optJSONObject("large_image");
                            imageList.add(TextUtils.isEmpty(imageObj.optString("url")) ? " " : imageObj.optString("url"));
                            news.imageList = imageList;
                        }

                        // The entry is added before its ad flag and report fields are set. Because
                        // the list holds the same object, those later changes still show through
                        // items.
                        if (!TextUtils.isEmpty(news.infoId)) {
                            config.items.add(news);
                        }

                        // Sticky entries are collected even when they lack an id, so stickItems
                        // can hold entries that items does not.
                        if (news.mIsStick) {
                            config.stickItems.add(news);
                        }

                        String tag = newsObject.optString("tag", "");
                        // Only the exact tag "ad" marks an advertisement.
                        if (tag != null && tag.equals("ad")) { // 是广告
                            news.isAdvertisement = true;
                        }

                        JSONObject reportObject = newsObject.optJSONObject("report");
                        if (reportObject != null) {
                            // The whole report object is kept as its JSON text.
                            news.feedbackObject = reportObject.toString();

                            List<String> exposureUrls = new ArrayList<>();
                            // Only ads collect exposure URLs, taken from monitor entries with
                            // action 0 and a non-empty url, each url once. For [{action 0, url u},
                            // {action 0, url u}, {action 1, url v}] the list becomes [u]. An entry
                            // without action reads as -1 and is skipped. With no monitor array,
                            // exposureAdList stays null.
                            if (news.isAdvertisement) { // 头条广告参数
                                JSONArray monitorArray = reportObject.optJSONArray("monitor");
                                if (monitorArray != null && monitorArray.length() > 0) {
                                    for (int i = 0; i < monitorArray.length(); i++) {
                                        JSONObject monitorObj = monitorArray.optJSONObject(i);
                                        int action = monitorObj.optInt("action", -1);
                                        String url = monitorObj.optString("url");
                                        if (!TextUtils.isEmpty(url) && action == 0 && !exposureUrls.contains(url)) { // 曝光广告上报
                                            exposureUrls.add(url);
                                        }
                                    }
                                    // A new list is made whenever monitor has entries, so it can
                                    // be empty if none qualified.
                                    news.exposureAdList = new ArrayList<>();
                                    news.exposureAdList.addAll(exposureUrls);
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // Both catches only log, so the method returns the config with whatever was parsed
            // before the failure.
            Log.e(TAG, "JSONException=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception=" + e.getMessage());
        }
        return config;
    }

}
