package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The public-account uploads waiting in tb_update_task, by upload type (t_group).
 */
public class PubInfoDao {

    /** Queues an upload of this type. */
    public static void save(PubinfoUploadType type) {
        ContentValues values = new ContentValues();
        values.put("content", "");
        values.put("t_group", type.toString());
        values.put("t_version", String.valueOf(System.currentTimeMillis()));
        DBManager.insert("tb_update_task", values);
    }

    /**
     * Sends the queued uploads of this type (pubinfo/upload); BatchDeleteCallback removes them once
     * the server took them.
     */
    public static void requestUpdate(PubinfoUploadType type) {
        List<Long> ids = new ArrayList<Long>();
        JSONArray contents = new JSONArray();
        XyCursor xc = null;
        try {
            xc = DBManager.query("tb_update_task", new String[]{"id", "content"}, "t_group = ?",
                    new String[]{type.toString()});
            Cursor c = xc.getCur();
            while (c != null && c.moveToNext()) {
                ids.add(c.getLong(0));
                contents.put(c.getString(1));
            }
        } finally {
            XyCursor.closeCursor(xc, true);
        }
        if (ids.isEmpty()) {
            return;
        }
        String body = "{\"type\":\"" + type + "\",\"items\":" + contents + "}";
        NetUtil.executeServiceHttpRequest("pubinfo/upload", body, null, false, false, true,
                new BatchDeleteCallback("pubinfo", body, ids, type));
    }

    /** "4,9" for the ids 4 and 9. */
    public static String joinTaskIds(List ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    public static void onUploadDone(PubinfoUploadType type) {
        SysParamEntityManager.setParam("PUBINFO_UPLOAD_TIME_" + type, String.valueOf(System.currentTimeMillis()));
    }
}
