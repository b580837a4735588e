/*
 * Concurrent map of parsed message JSON, bound to one phone number at a time and read
 * destructively. putResult counts each put and may rewrite the key; takeResult removes the entry,
 * then either records a miss as failed or copies the result into that number's MsgParseCache. The
 * put count serves as the database offset for the next page load, and reset() unbinds everything.
 */
package cn.com.xy.sms.util;

import android.text.TextUtils;

import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.sdk.util.MsgParseCache;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParsedResultCache extends ConcurrentHashMap
{
  /**
   * Keys that were taken while absent; once listed, takeResult returns null for them until reset.
   */
  private Set<String> failedIds = Collections.synchronizedSet(new HashSet());

  private boolean invalidated = false;
  
  private String currentKey = "";

  private boolean pending = false;

  private long lastAccessTime = 0L;

	/**
	 * Counts every put since the last reset, not the current size; clearing the map leaves it
	 * untouched.
	 */
	int putCount = 0;

  private synchronized void storeParsedResult(Object key, JSONObject json)
  {
    if(TextUtils.isEmpty(currentKey)){
      return;
    }
  	
    if(json == null){
      failedIds.add((String)key);
      return;
    }
    
    String msg_id =   json.optString("msg_id");

    if (TextUtils.isEmpty(msg_id)) {
      return;
    }
      
    MsgParseCache msgCache = MsgParseCache.getInstance(currentKey);

    if (!json.has("need_parse_simple")){
      JSONArray simpleSessionResultArray 	= (JSONArray) JsonUtil.getValueFromJsonObject(json, "session_reuslt");
      if(simpleSessionResultArray != null){
        msgCache.simpleResultCache.putResult(msg_id, simpleSessionResultArray);
        msgCache.simpleMissIds.remove(msg_id);
      }else{
        msgCache.simpleMissIds.add(msg_id);
        msgCache.simpleResultIds.remove(msg_id);
      }
    }

    if (!json.has("need_parse_bubble")){
      JSONObject bubbleResultObj 	= (JSONObject) JsonUtil.getValueFromJsonObject(json, "bubble_result");
      if(bubbleResultObj != null){
        msgCache.bubbleResultCache.putResult(msg_id, bubbleResultObj);
        msgCache.bubbleMissIds.remove(msg_id);
      }else{
        msgCache.bubbleMissIds.add(msg_id);
        msgCache.bubbleResultIds.remove(msg_id);
      }
    }
      
    msgCache.msgDataCache.put(msg_id, json);
    msgCache.msgDataIndex.put(msg_id, json);
  }
  
  
  private synchronized void setPending(boolean pending)
  {
    this.pending = false;
  }

  private int getPutCount()
  {
    return this.putCount;
  } 

  public final synchronized String getCurrentKey()
  {
    return this.currentKey;
  }

 
  public final synchronized JSONObject takeResult(Object key)
  {
    JSONObject cachedObj = (JSONObject)super.remove(key);

    // Known failures return null even if an entry was just removed; only other keys reach
    // storeParsedResult, which treats a null removal as a miss.
    if((key != null) && isFailed((String)key)){
      cachedObj = null;
    } else {
      storeParsedResult(key, cachedObj);
    }
    return cachedObj;
  }

  public final synchronized JSONObject putResult(String key, JSONObject value)
  {

    this.putCount += 1;

    // The key is combined with msg_num_md5 through XyUtil.getCacheId only while a number is bound
    // and both parts are non-null; otherwise the raw key is stored.
    if (!TextUtils.isEmpty(currentKey)) {
    	String msg_num_md5 = (String) JsonUtil.getValueFromJsonObject(value, "msg_num_md5");
    	if(!StringUtils.isNull(key) && !StringUtils.isNull(msg_num_md5)) {
        key = XyUtil.getCacheId(key,"_", msg_num_md5);
    	}
    }

    return (JSONObject)super.put(key, value);
  }

  public final void setLastAccessTime(long time)
  {
    this.lastAccessTime = time;
  }

  /**
   * Only a non-empty number clears the invalidated flag, so reset() leaves the cache invalidated
   * until a real number is set.
   */
  public final synchronized void setCurrentKey(String num)
  {
    this.currentKey = num;
    if(!TextUtils.isEmpty(num)){
    	this.invalidated = false;
    }
  }

  public final synchronized boolean isInvalidated()
  {
    return this.invalidated;
  }

  public final boolean isFailed(String key)
  {
    return this.failedIds.contains(key);
  }

  public final synchronized void markPending()
  {
    this.pending = true;
  }

  
  public final synchronized boolean isPending(){
    return this.pending;
  }

  public final long getLastAccessTime()
  {
    return this.lastAccessTime;
  }

  public final boolean equals(Object obj)
  {
    return super.equals(obj);
  }

  public final void reset()
  {
    this.invalidated = true;
    clear();
    setPending(false);
    setCurrentKey("");
    this.putCount = 0;
    this.failedIds.clear();
  }

  public final int hashCode()
  {
    return super.hashCode();
  }

  /**
   * Overriding the Map put and remove routes generic callers through the same counting, key
   * rewriting and miss tracking.
   */
  public final Object put(Object key, Object value)
  {
    return putResult((String)key, (JSONObject)value);
  }

  public final Object remove(Object key)
  {
    return takeResult(key);
  }
}
