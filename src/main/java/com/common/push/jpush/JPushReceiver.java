/*
 * Handles raw JPush broadcasts. A registration intent syncs the registration id. A received
 * notification is either silently cleared or posted through NotificationUtils with a click
 * PendingIntent that targets this same receiver. That click broadcast carries the original bundle
 * plus a msg_id extra, so its branch can rebuild the extras map and title for PushActionHandler.
 * buildExtrasString only formats the bundle for logging.
 */
package com.common.push.jpush;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.push.R;
import com.common.push.NotificationUtils;
import com.common.push.PushActionHandler;
import com.alvonix.AnalyticsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Shares the tag with PushActionHandler so all push logs can be filtered together.
     */
    private static final String TAG = PushActionHandler.TAG;
    /**
     * 推送消息点击事件
     */
    public static final String CALENDAR_NOTIFICATION_CLICKED_ACTION = "cn.jpush.android.intent.CALENDAR_NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = null;

        // Everything sits in one try, so any runtime exception is logged and the broadcast ends
        // quietly; for example, a null action makes the string switch throw before any case runs.
        try {
            bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ",bundle=" + bundle);

            if (null != bundle) {
                Log.d(TAG, ", extras: " + buildExtrasString(bundle));
            }

            switch (action) {
                case "cn.jpush.android.intent.REGISTRATION":
                    AnalyticsHelper.syncJPushRegistration();
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                    // The SDK's bundle supplies the id, message id, title and alert; a missing
                    // message id defaults to "-1" and a missing title to the app name.
                    int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    String msgid = bundle.getString("cn.jpush.android.MSG_ID", "-1");
                    String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", context.getString(R.string.app_name));
                    String alert = bundle.getString("cn.jpush.android.ALERT", "");
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                    // push_action stays "" when the extras are missing, empty or unparsable, which
                    // sends the message down the normal display branch.
                    String push_action = "";
                    if (null != bundle && !TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        try {
                            JSONObject extrasJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                            // Keys are scanned until push_action is found; the loop stops at the
                            // first match.
                            Iterator<String> it = extrasJson.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                if (key.equals("push_action")) {
                                    push_action = extrasJson.optString(key);
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Get message extra JSON error!");
                        }
                    }
                    // These are the same three silent clear actions as in the SDK-callback
                    // receiver: a custom action is logged and the notification is cancelled.
                    if(push_action.equals("calendar_clear_holiday")) {
                        AnalyticsHelper.doCustomAction("clear_holiday");
                        NotificationUtils.cancelNotification(context, notificationId);
                    } else if(push_action.equals("calendar_clear_splash")) {
                        AnalyticsHelper.doCustomAction("clear_splash");
                        NotificationUtils.cancelNotification(context, notificationId);
                    } else if(push_action.equals("calendar_clear_traffic")) {
                        AnalyticsHelper.doCustomAction("clear_traffic");
                        NotificationUtils.cancelNotification(context, notificationId);
                    } else {
                        // Other messages are posted here with a click intent built from the same
                        // bundle and id, then reported as an exposure labelled from push_action.
                        NotificationUtils.sendNotification(context, notificationId, title, alert, JPushReceiver.createNotificationClickIntent(context, bundle, notificationId, msgid));
                        AnalyticsHelper.expose(PushActionHandler.getActionLabel(push_action), "jpush", title);
                    }
                    break;
                case CALENDAR_NOTIFICATION_CLICKED_ACTION:
                    // Every extras key is copied with optString, so nested JSON values arrive as
                    // text. The message id is read from the msg_id extra added in
                    // createNotificationClickIntent.
                    if (null != bundle && !TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        try {
                            Map<String, String> map = new HashMap<>();
                            JSONObject extrasJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                            Iterator<String> it = extrasJson.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                map.put(key, extrasJson.optString(key));
                            }
                            PushActionHandler.handlePushMessage(map, bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", context.getString(R.string.app_name)), intent.getStringExtra("msg_id"));
                        } catch (JSONException e) {
                            Log.e(TAG, "Get message extra JSON error!");
                        }
                    }
                    break;
                default:
                    // Any other action is only logged.
                    Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "exception=" + e.getMessage());
        }
    }

    /**
     * Builds a log-only view of the bundle. Id and connection keys are read with typed getters,
     * and EXTRA is expanded to one line per JSON key.
     */
    private static String buildExtrasString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();

        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds nothing to the output and the loop moves to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject extrasJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = extrasJson.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + extrasJson.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Remaining keys use the generic get, whose value is formatted by string
                // concatenation.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * 点击事件广播
     */
    public static PendingIntent createNotificationClickIntent(Context context, Bundle bundle, int notifyId, String msgid) {
        // An explicit intent to this receiver: msg_id is put first and all bundle extras after it,
        // so a bundle key named msg_id would replace it.
        Intent intent = new Intent(context, JPushReceiver.class);
        intent.setAction(CALENDAR_NOTIFICATION_CLICKED_ACTION);
        intent.putExtra("msg_id", msgid);
        intent.putExtras(bundle);
        // Using the notification id as the request code gives each id its own PendingIntent. With
        // FLAG_UPDATE_CURRENT, two messages with id 5 share one PendingIntent that carries the
        // latest bundle.
        return PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
