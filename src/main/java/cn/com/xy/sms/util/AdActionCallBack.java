/*
 * Adds ad actions from a second query to the result of an earlier query, then sends the combined
 * result to the owner's callBack. MsgItemQueryCallBack builds one with the first query's
 * arguments, and execute receives the second query's arguments. If anything throws, the catch ends
 * execute without calling back.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdActionCallBack implements SdkCallBack {
    private MsgItemQueryCallBack owner;
    private Object[] originArgs;

    AdActionCallBack(MsgItemQueryCallBack owner, Object[] originArgs) {
        this.owner = owner;
        this.originArgs = originArgs;
    }

    @Override
    public final void execute(Object... args) {
        try {
            JSONArray actions = null;
            // Actions are taken only when the query code is 0 or 1 and args[1] is a JSONArray; in
            // every other case actions stays null.
            int queryCode = (Integer) args[0];
            switch (queryCode) {
            case 0:
            case 1:
                if (args[1] instanceof JSONArray) {
                    actions = (JSONArray) args[1];
                }
                break;
            }
            int originCode = (Integer) originArgs[0];
            switch (originCode) {
            case 0:
            case 1: {
                // For origin codes 0 and 1, index 1 must hold a JSONObject. The actions go into
                // that same object, so forwarding originArgs below carries them too.
                JSONObject resultJson = (JSONObject) originArgs[1];
                if (actions != null) {
                    try {
                        resultJson.put("NEW_ADACTION", actions);
                    } catch (JSONException ignore) {
                        ignore.getMessage();
                    }
                }
                // If both codes are 0, the original arguments are forwarded as they are. Any other
                // pairing, such as query 1 with origin 0, sends status 1 with the merged object
                // and originArgs[2] and [3].
                if (queryCode == 0 && originCode == 0) {
                    XyUtil.doXycallBackResult(owner.callBack, originArgs);
                    break;
                }
                XyUtil.doXycallBackResult(owner.callBack, 1, resultJson, originArgs[2], originArgs[3]);
                break;
            }
            default:
                if (actions != null) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("NEW_ADACTION", actions);
                    } catch (JSONException ignore) {
                        ignore.getMessage();
                    }
                    // For an origin code other than 0 or 1, a new object holding only the actions
                    // is sent, with the query code and 8.
                    XyUtil.doXycallBackResult(owner.callBack, queryCode, resultJson, owner.msgId, 8);

                    break;
                }
                XyUtil.doXycallBackResult(owner.callBack, originArgs);
                break;
            }
        } catch (Throwable e) {
        }
    }
}
