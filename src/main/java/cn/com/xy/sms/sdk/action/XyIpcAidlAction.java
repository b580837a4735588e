/*
 * Offers a public set of methods named after remote actions, SMS parsing, logging and
 * configuration lookups, but every body here ignores its arguments. Each method either does
 * nothing or returns a fixed default: -1, 0, false or null. No state is held, so the methods can
 * be called in any order and any number of times with the same result.
 */
package cn.com.xy.sms.sdk.action;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * Function: 远程调用 action实现本地方法
 * </pre>
 */
public class XyIpcAidlAction {

    /**
     * Returns -1 for any action string, including null, since no lookup is made.
     */
    public int getActionCode(String action) {
        return -1;
    }

    /**
     * Returns null whatever JSON text and parameter map are passed, and reads neither.
     */
    public Map<String, Object> callAction(String jsonStr, Map<String, Object> param) {
        return null;
    }

    /**
     * Always returns false, so any check gated on this method sees no support.
     */
    public boolean supportAidlAction() {
        return false;
    }

    /**
     * Empty body: the type, id and JSON data are ignored and nothing is removed.
     */
    public void deleteLog(String type, String catchId, JSONObject data) {
    }

    /**
     * Writes nothing, and the given data is discarded.
     */
    public void insertLog(String type, String catchId, JSONObject data) {
    }

    /**
     * Returns null rather than an empty array, whatever filters or date range are given.
     */
    public JSONArray queryLog(String type, String catchId, String[] pkeys, JSONObject param, String dt1, String dt2) {
        return null;
    }

    public String queryLogByType(int type, String recName, String trialType) {
        return null;
    }

    /**
     * Accepts varargs but never reads them, so nothing is saved.
     */
    public void saveLogOut(String type, String catchId, String map, Object... dataval) {
    }

    public void saveLogException(String type, String catchId, Throwable param) {
    }

    public void saveLogIn(String type, String catchId, String map, Object... dataval) {
    }

    /**
     * Empty body, so the callback type and data are dropped.
     */
    public void postLogCallback(int type, String data) {

    }

    // 获取配置信息
    public JSONArray getConfigByType(int fileType, String fileName, Integer subType) {
        // Returns null for any file type, name or subtype, including a null subtype.
        return null;
    }

    // 获取配置信息
    public String getOnLineConfigureData(int fileType) {
        return null;
    }

    public String getSceneVersion() {
        return null;
    }

    public void updateSysParamEntity(String body, String type) {
    }

    /**
     * Returns 0 regardless of the date text, the Date or the three flags.
     */
    public long convertDateLong(String defaultString, Date smsdate, boolean isSendreport, boolean isEmail, boolean isEnglish) {
        return 0;
    }

    /**
     * Returns 0 even when initType is non-zero, so the passed type is not echoed back.
     */
    public int getSmsTypeByMap(Map<String, Object> params, int initType) {

        return 0;

    }

    // 根据typeCode进行配置转发
    public Map<String, Object> handerValueMapByType(int typeCode, Map<String, Object> valueMap) {
        // Returns null for every type code, and the value map is neither forwarded nor changed.
        return null;
    }

    /**
     * Returns 0 for any cycle and last-modified time.
     */
    public long getUpdateCycle(int cycle, long lastModifyTime) {
        return 0;
    }

    public boolean isInitData() {
        return false;
    }

    public boolean isOperatorsPhoneType(String str) {
        return false;
    }

    public String getRecogniseActionConfig(JSONObject juheRequestParams, Map<String, String> result) {
        return null;
    }

    /**
     * Returns -1 for any content and phone number.
     */
    public int isServiceChoose(String smsContent, String phoneNumber) {
        return -1;
    }

    /**
     * Returns null, like the one-argument overload below, and does not delegate to it.
     */
    public Map<String, Object> handerValueMap(Map<String, Object> valueMap, String type) {
        return null;
    }

    public Map<String, Object> handerValueMap(Map<String, Object> valueMap) {
        return null;
    }

    public void handleParseMsg(String key, String body, String srcPhone, String smscenter, long msgId, Map<String, String> temp, Map<String, Object> result) {
    }

    public void handleUserPortrayData(String key, String body, String srcPhone, String smscenter, long msgId, Map<String, String> temp, Map<String, Object> result) {
    }

    /**
     * Returns null, like the one-argument overload, so no date is parsed.
     */
    public Date convertDate(String tranxDateStr, Date currentShortDate) {
        return null;
    }

    public Date convertDate(String tranxDateStr) {
        return null;
    }

    public boolean isVCEmail(String tit) {
        return false;
    }

    /**
     * Returns false even when params is supplied, and writes nothing into it.
     */
    public boolean isVCEmail(String tit, String smsbody, String smscenter, String fullText, Map<String, String> params) {
        return false;
    }

    public String getCmd(String wtaName, String receiveRule) {
        return null;
    }

    /**
     * Returns null and leaves resultMap as it was passed.
     */
    public String parseEmail(String tit, String smsbody, Map<String, String> resultMap) {
        return null;
    }

    public boolean isUnSubMsg(String tranxDate) {
        return false;
    }

    public String parseUnsubscribe(String fullText) {
        return null;
    }

    public String[] getAllowScenes(String allowScenes, Map<String, Object> info) {
        return null;
    }

    /**
     * Returns null rather than an empty array.
     */
    public String[] parseShard(String smsbody, String smscenter, String phone) {
        return null;
    }

    public String[] getCorpArr(String corpAndEc) {
        return null;
    }

    public boolean isAppChannel(String srcPhone) {
        return false;
    }

    public String catchUrls(String body, String srcPhone) {
        return null;
    }

    public boolean isEnterpriseSms(String smsbody, String smssrc, Map<String, String> type) {
        return false;
    }

    public boolean isEnterpriseEmail(String emailHtml, Map<String, Object> type) {
        return false;
    }

    /**
     * Returns null instead of a merged object, and modifies neither JSON object.
     */
    public JSONObject mergeResult(JSONObject mJSONArray, JSONObject mResult, Map<String, Object> information) {
        return null;
    }

    public String getBubbleViewVersion(Map<String, Object> bubbleInfo) {
        return null;
    }

    public String parseMsgForCardArray(JSONObject info, Map<String, String> params) {
        return null;
    }

    public String[] parseMsgToNewContacts(String srcPhone, String msg, String tranCode, String[] valueMap) {
        return null;
    }

    /**
     * Returns 0 for any caller number.
     */
    public int parseSensitive(String callerNumber) {
        return 0;
    }

    /**
     * Always returns false.
     */
    public boolean parseUtilMainJarIsReady() {
        return false;
    }

    /**
     * Returns null, and params is neither read nor filled.
     */
    public Map<String, Object> parseMsgToBaseMap(String number, String body, Map<String, String> params) {
        return null;
    }

    public Map<String, Object> parseVerifyCodeToMap(String number, String body, Map<String, String> params) {
        return null;
    }

    public JSONObject getSmsType(Map<String, Object> params) {
        return null;
    }

    public JSONObject handerContactValueMap(Map<String, Object> params) {
        return null;
    }

    public String handerBoxValueMap(Map<String, Object> map) {
        return null;
    }

    public String handerWatchValueMap(Map<String, Object> map) {
        return null;
    }

    public Map<String, Object> handerDateValueMap(Map<String, Object> map) {
        return null;
    }

    public String parseSalary(String msg) {
        return null;
    }

    public Map<String, Object> handerBubbleValueMap(Map<String, Object> valueMap) {
        return null;
    }

    public Map<String, Object> handerRemindValueMap(Map<String, Object> valueMap) {
        return null;
    }

    public Map<String, Object> handerNotificationValueMap(Map<String, Object> valueMap) {
        return null;
    }

    public Map<String, Object> handerPayValueMap(Map<String, Object> valueMap) {
        return null;
    }

    /**
     * Returns false for every type value.
     */
    public boolean getOnOffByType(int type) {
        return false;
    }

    public String[] getCorpAndEc(String phone) {
        return null;
    }

    public String getCorp(String phone) {
        return null;
    }

    /**
     * Returns null rather than the origin string unchanged.
     */
    public String multiReplace(String origin) {
        return null;
    }

    /**
     * Returns null and leaves the passed value map untouched.
     */
    public Map<String, Object> parseVerCode(String matchStr1, String matchStr2, String matchStr3, Map<String, String> naraValueMap) {
        return null;
    }

    public String parseRecogniseValue(String body, String type, long numberValue, Map<String, Object> informationValue) {
        return null;
    }

    public String parseRevenueType(String wtaName, Map<String, String> resultList) {
        return null;
    }

    /**
     * Returns null rather than an empty list.
     */
    public List<Map<String, String>> getPUZips(String wtaName, String receiveRule) {
        return null;
    }
}
