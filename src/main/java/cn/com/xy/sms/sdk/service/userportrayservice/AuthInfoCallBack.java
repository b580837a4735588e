/*
 * Processes the network reply to the auth-info request that UserPortrayService.requestAuthInfo
 * sends for one channel number. A full reply is written through UserPortrayChannelManager and
 * mirrored into result, which checkAuthority reads once the request is sent. Every path removes
 * the number from the shared pendingKeys list so a later request can go out. A 6001 reply records
 * its time in the shared lastRequestTimes cache.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.entity.UserPortrayChannelManager;
import cn.com.xy.sms.sdk.util.StringUtils;

import org.json.JSONObject;

/**
 * Handles the auth-info reply for one number. Event 0 with a body carrying supportClient stores
 * the full record and exposes it as result. Event 0 without it only stamps last_update_time under
 * the requested number. Event 6001 starts the one-hour refusal.
 */
final class AuthInfoCallBack extends BaseCallBack {
    private String number;
    private UserPortrayService service2;

    AuthInfoCallBack(UserPortrayService service, String number) {
        super(service);
        this.service2 = service;
        this.number = number;
    }

    @Override
    public final void execute(Object... events) {
        JSONObject obj2 = null;
        try {

            int eventId = -1;
            // Events are [eventId, payload], and shorter arrays are ignored.
            if (events != null && events.length >= 2) {
                // A first element that is not an Integer throws ClassCastException, which the
                // catch below swallows, so the number is still released.
                eventId = (Integer) events[0];
                if (eventId == 0) {

                    obj2 = (JSONObject) events[1];
                    if (obj2 != null) {
                        JSONObject body = obj2.optJSONObject("body");
                        if (body != null) {
                            String supportClient = body.optString("supportClient");
                            if (!StringUtils.isNull(supportClient)) {
                                ContentValues values = new ContentValues();
                                values.put("support_client", supportClient);
                                // optLong gives 0 for a missing key. With etime 0, no current time
                                // passes the etime bound in checkTagAuthority, so the record reads
                                // as expired (-2).
                                values.put("stime", body.optLong("sTime"));
                                values.put("etime", body.optLong("eTime"));
                                values.put("support_qty", body.optLong("supportQty"));
                                values.put("version", body.optString("version"));
                                values.put("last_update_time", System.currentTimeMillis());
                                values.put("tags", body.optString("tags"));
                                values.put("desens_tags", body.optString("desensTags"));
                                UserPortrayChannelManager.getInstance().updateOrInsertBySupportClient(
                                        supportClient, values);
                                result = UserPortrayService.valuesToJson(values);
                                // The early return skips the removal at the end, so it is done
                                // here.
                                UserPortrayService.pendingKeys.remove(number);
                                return;
                            }
                        }

                        // Without a supportClient, result stays null, which checkAuthority counts
                        // as no authority (-1).
                        ContentValues values = new ContentValues();
                        values.put("last_update_time", System.currentTimeMillis());
                        UserPortrayChannelManager.getInstance().updateOrInsertBySupportClient(
                                number, values);
                    }
                } else if (eventId == 6001) {

                    // checkAuthority compares this time against a 3600000 ms window.
                    UserPortrayService.lastRequestTimes.put(number, System.currentTimeMillis());
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        // Reached on every path except success, which releases the number itself before returning.
        UserPortrayService.pendingKeys.remove(number);
    }
}
