/*
 * Singleton that serves parsed message results for the phone number in view from two
 * ParsedResultCache windows filled in the background. setCurrentPhone comes first: on a new number
 * it resets state and schedules initial loads around a start time. Each get takes from the newer
 * cache, then the older, and every 30th access schedules follow-up page loads whose direction the
 * tracker decides.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.util.StringUtils;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;

import org.json.JSONObject;

/**
 * 信息parsed缓存
 */
public final class SmsCacheManager
{
  private static final int LARGE_PAGE_SIZE = 60;
  private static final int MAX_CACHE_SIZE = 1000;
  private static final int PAGE_SIZE = 30;
  private static final int REFRESH_PAGE_SIZE = 30;
  private static Object LOCK = new Object();
  final ParsedResultCache olderCache = new ParsedResultCache();
  final ParsedResultCache newerCache = new ParsedResultCache();
  final ReceiveTimeTracker timeTracker = new ReceiveTimeTracker();
  private int writeCount = 0;
  private static final int DIRECTION_BACKWARD = 1;
  private static final int DIRECTION_FORWARD = 0;
  private static String PHONE_NUM_WHERE = " phoneNum=? ";
  private static String ORDER_DESC = "save_time DESC,sms_receivetime DESC";
  private static String ORDER_ASC = "save_time ASC,sms_receivetime ASC";
  private static String RECEIVE_TIME_COLUMN="sms_receivetime";
  private static String SAVE_TIME_COLUMN="save_time";

  private SmsCacheManager()
  {
  }

  public static SmsCacheManager getInstance()
  {
  	return SingletonHolder.INSTANCE;
  }

  static void loadFromDb(final ParsedResultCache cache, String phoneNumber, long receiveTime, final int direction, int pageSize)
  {
    if ((cache != null) && (pageSize > 0))
    {
      String[] selectionArgs;
      phoneNumber =  StringUtils.getPhoneNumberNo86(phoneNumber);
      final StringBuilder whereClauseBuffer = new StringBuilder();
      String orderByClause = ORDER_DESC;
      whereClauseBuffer.append(PHONE_NUM_WHERE);

      // Direction 1 keeps rows at or before receiveTime, newest first; direction 0 keeps rows
      // after it, oldest first; with no positive time only the number filters, newest first.
      if (receiveTime > 0L)
      {
        final String sign;
        switch (direction)
        {
          case DIRECTION_BACKWARD:
            sign = "<=";
            break;
          case DIRECTION_FORWARD:
            sign = ">";
            orderByClause = ORDER_ASC;
            break;
          default:
          	sign = "";
            break;
        }
      	whereClauseBuffer.append("and ");
        whereClauseBuffer.append(RECEIVE_TIME_COLUMN + " " + sign + " ?");
        selectionArgs = new String[] { phoneNumber, String.valueOf(receiveTime) };
      }
      else
      {
      	selectionArgs = new String[] { phoneNumber };
      }
      // The limit is offset then count: a cache already holding 30 puts and asking for 60 rows
      // sends "30,60", so each load continues after earlier pages.
      MatchCacheManager.loadDataByParamToMap(whereClauseBuffer.toString(),selectionArgs , orderByClause, cache.putCount + "," + pageSize, cache);
    }
    
  }

  private synchronized void onAccess(String phoneNumber, long receiveTime)
  {
    // The 1000-entry caps clear the map but not its put count, so later loads keep paging forward.
    if (this.newerCache.size() >= MAX_CACHE_SIZE)
      this.newerCache.clear();
    if (this.olderCache.size() >= MAX_CACHE_SIZE)
      this.olderCache.clear();
    this.timeTracker.recordTime(receiveTime);
    this.writeCount = (1 + this.writeCount);
    // Refresh runs once per 30 accesses; a cache marked pending gets no task.
    if (this.writeCount >= REFRESH_PAGE_SIZE) {
      this.writeCount = 0;
      // Direction 0: the older cache refreshes 60 rows and the newer pages by the stale count.
      // Direction 1: the newer refills 60 rows and the older pages by the newer count.
      switch (this.timeTracker.getDirection()) {
      case DIRECTION_FORWARD:
        if (!this.olderCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new OlderCacheRefreshTask(this, phoneNumber));
        if (!this.newerCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new NewerCacheLoadTask(this, phoneNumber));
        break;
      case DIRECTION_BACKWARD:
        if (!this.newerCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new NewerCacheRefillTask(this, phoneNumber));
        if (!this.olderCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new OlderCacheLoadTask(this, phoneNumber));
      }
    }
  }

  public final JSONObject get(String phoneNumber, String cacheId, long receiveTime)
  {
    // Both takes remove the entry; while a number is bound, a miss in the newer cache is recorded
    // as failed there even if the older cache then has the result.
    JSONObject result = this.newerCache.takeResult(cacheId);
    if (result == null) {
      result = this.olderCache.takeResult(cacheId);
    }
    onAccess(phoneNumber, receiveTime);
    return result;
  }

  public final synchronized void setCurrentPhone(String phoneNumber, long startTime)
  {
    if (!this.newerCache.getCurrentKey().equals(phoneNumber))
    {
      reset();
      this.timeTracker.setPrevTime(startTime);
      ExecutorHolder.getLoadExecutor().execute(new NewerCacheStoreTask(this, phoneNumber, startTime));
      // Without a positive start time the older cache is not loaded and stays marked pending,
      // which keeps onAccess from scheduling older-cache tasks until the next reset.
      if (startTime > 0)
        ExecutorHolder.getLoadExecutor().execute(new OlderCacheStoreTask(this, phoneNumber, startTime));
      else {
        this.olderCache.markPending();
      }
    }
  }

  public final boolean isCached(String cacheId)
  {
    return (this.newerCache.isFailed(cacheId)) || (this.olderCache.isFailed(cacheId));
  }

  public final void reset()
  {
    this.olderCache.reset();
    this.newerCache.reset();
    this.timeTracker.reset();
    this.writeCount = 0;
  }

  private static class SingletonHolder
  {
  	static final SmsCacheManager INSTANCE = new SmsCacheManager();
  }
}
