/*
 * Checks the SDK's stored settings, the message match cache and the parse-data flag against a
 * Robolectric database, with Constant given the application before each test.
 */
package cn.com.xy.sms.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.db.entity.VersionInfoManager;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBManagerTest {

    @Before
    public void setUp() {
        Constant.initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsAreStoredInTheDatabaseAndReadBack() {
        SysParamEntityManager.setParam("CONFIG_UPDATE_CYC", "3600000");
        // Dropped from the cache, so the value must come from tb_sys_param.
        SysParamEntityManager.putToCacheMap("CONFIG_UPDATE_CYC", null);
        assertEquals("3600000", SysParamEntityManager.getStringParam(Constant.getContext(), "CONFIG_UPDATE_CYC"));
        // The stored text is parsed as a long; 5 is only the fallback.
        assertEquals(3600000L, SysParamEntityManager.getLongParam("CONFIG_UPDATE_CYC", 5L, Constant.getContext()));

        // A second setParam overwrites the first, and the next read reflects it.
        SysParamEntityManager.setParam("CONFIG_UPDATE_CYC", "7200000");
        assertEquals(7200000L, SysParamEntityManager.getLongParam("CONFIG_UPDATE_CYC", 5L, Constant.getContext()));
    }

    @Test
    public void missingOrBadSettingsGiveTheDefault() {
        assertNull(SysParamEntityManager.getStringParam(Constant.getContext(), "NOT_SET"));
        // An absent key gives null as text and the given default as long or boolean.
        assertEquals(5L, SysParamEntityManager.getLongParam("NOT_SET", 5L, Constant.getContext()));
        assertTrue(SysParamEntityManager.getBooleanParam(Constant.getContext(), "NOT_SET", true));
        SysParamEntityManager.setParam("BAD_NUMBER", "abc");
        // Text that is no number falls back to the long default, 9, while the int getter takes no
        // default and gives 0.
        assertEquals(9L, SysParamEntityManager.getLongParam("BAD_NUMBER", 9L, Constant.getContext()));
        assertEquals(0, SysParamEntityManager.getIntParam(Constant.getContext(), "BAD_NUMBER"));
    }

    @Test
    public void matchCacheKeepsOneRowPerMessageAndGivesItsCardBack() throws Exception {
        String md5 = MatchCacheManager.getMD5("10086", "您的话费余额为10元");
        ContentValues values = new ContentValues();
        values.put("msg_num_md5", md5);
        values.put("msg_id", "42");
        values.put("phonenum", "10086");
        values.put("bubble_result", "{\"title_num\":\"01002001\"}");
        // The row is keyed by the md5 of number and body; a second insert with the same key
        // updates that row.
        MatchCacheManager.insertOrUpdate(values, 2);

        ContentValues again = new ContentValues();
        again.put("msg_num_md5", md5);
        again.put("rcs_result", "[1,2]");
        // This call carries only the key and rcs_result, yet the row keeps its msg_id, phonenum
        // and bubble_result, as read back below.
        MatchCacheManager.insertOrUpdate(again, 5);

        XyCursor xc = DBManager.query(MatchCacheManager.TABLE_NAME, null, "msg_num_md5 = ?", new String[]{md5});
        // Exactly one row for the key, so the second call updated rather than inserted.
        assertEquals(1, xc.getCur().getCount());
        XyCursor.closeCursor(xc, false);

        // Looked up by msg_id rather than by the md5 key.
        JSONObject row = MatchCacheManager.getDataByParam("42");
        assertNotNull(row);
        // Text columns holding JSON come back as JSON.
        assertEquals("01002001", row.getJSONObject("bubble_result").getString("title_num"));
        assertEquals(2, row.getJSONArray("rcs_result").length());
        assertEquals("10086", row.getString("phonenum"));

        MatchCacheManager.deleteDataByMsgIds(Collections.singleton("42"));
        assertNull(MatchCacheManager.getDataByParam("42"));
    }

    @Test
    public void parseDataCountsAsReadyOnceAPackageVersionIsRecorded() {
        // Needs a database with no version recorded yet; saving one for the parse package turns
        // the flag on.
        assertFalse(ParseItemManager.isInitData());
        VersionInfoManager.saveVersionInfo("parse_pkg", "parse", "20181201", 1);
        assertTrue(ParseItemManager.isInitData());
    }

    @Test
    public void messagesWithoutKeyAreNotCached() {
        ContentValues values = new ContentValues();
        values.put("msg_id", "7");
        // Without msg_num_md5 nothing is stored and -1 is returned; the md5 of a null number and
        // body is null.
        assertEquals(-1L, MatchCacheManager.insertOrUpdate(values, 2));
        assertNull(MatchCacheManager.getMD5(null, null));
        // Different bodies for the same number give different keys.
        assertFalse(MatchCacheManager.getMD5("1", "23").equals(MatchCacheManager.getMD5("1", "2")));
    }
}
