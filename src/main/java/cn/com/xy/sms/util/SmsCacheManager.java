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

  /**
   * Pages one conversation's rows into the given cache. The page offset is the cache's putCount,
   * so each call continues after the rows already loaded. Nothing is loaded for a null cache or a
   * page size of zero or less.
   */
  static void loadFromDb(final ParsedResultCache paramParsedResultCache, String paramString, long paramLong, final int direction, int pageSize)
  {
    if ((paramParsedResultCache != null) && (pageSize > 0))
    {
      String[] paramStringArray;
      paramString =  StringUtils.getPhoneNumberNo86(paramString);
      final StringBuilder whereClauseBuffer = new StringBuilder();
      String orderByClause = ORDER_DESC;
      whereClauseBuffer.append(PHONE_NUM_WHERE);

      // A time of zero or less drops the time bound and loads the newest rows for the number.
      // Backward takes rows at or before the time, newest first; forward takes rows after it,
      // oldest first.
      if (paramLong > 0L)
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
        paramStringArray = new String[] { paramString, String.valueOf(paramLong) };
      }
      else
      {
      	paramStringArray = new String[] { paramString };
      }
      // The limit string is "offset,count", for example putCount 30 and page 60 give "30,60".
      MatchCacheManager.loadDataByParamToMap(whereClauseBuffer.toString(),paramStringArray , orderByClause, paramParsedResultCache.putCount + "," + pageSize, paramParsedResultCache);
    }
    
  }

  /**
   * Both caches are emptied once they reach 1000 entries. Every 30 accesses the tracked direction
   * picks which cache gets a larger top-up and which gets one sized by the counted accesses; a
   * cache marked pending gets no new task.
   */
  private synchronized void onAccess(String paramString, long paramLong)
  {
    if (this.newerCache.size() >= MAX_CACHE_SIZE)
      this.newerCache.clear();
    if (this.olderCache.size() >= MAX_CACHE_SIZE)
      this.olderCache.clear();
    this.timeTracker.recordTime(paramLong);
    this.writeCount = (1 + this.writeCount);
    if (this.writeCount >= REFRESH_PAGE_SIZE) {
      this.writeCount = 0;
      switch (this.timeTracker.getDirection()) {
      case DIRECTION_FORWARD:
        if (!this.olderCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new OlderCacheRefreshTask(this, paramString));
        if (!this.newerCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new NewerCacheLoadTask(this, paramString));
        break;
      case DIRECTION_BACKWARD:
        if (!this.newerCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new NewerCacheRefillTask(this, paramString));
        if (!this.olderCache.isPending())
          ExecutorHolder.getRefreshExecutor().execute(new OlderCacheLoadTask(this, paramString));
      }
    }
  }

  public final JSONObject get(String paramString1, String paramString2, long paramLong)
  {
    // newerCache is checked first; takeResult removes the entry, so each parsed result is handed
    // out once.
    JSONObject localJSONObject = this.newerCache.takeResult(paramString2);
    if (localJSONObject == null) {
      localJSONObject = this.olderCache.takeResult(paramString2);
    }
    onAccess(paramString1, paramLong);
    return localJSONObject;
  }

  /**
   * Only a change of number resets both caches and starts new loads. With no start time,
   * olderCache is marked pending and nothing is loaded into it.
   */
  public final synchronized void setCurrentPhone(String paramString, long paramLong)
  {
    if (!this.newerCache.getCurrentKey().equals(paramString))
    {
      reset();
      this.timeTracker.setPrevTime(paramLong);
      ExecutorHolder.getLoadExecutor().execute(new NewerCacheStoreTask(this, paramString, paramLong));
      if (paramLong > 0)
        ExecutorHolder.getLoadExecutor().execute(new OlderCacheStoreTask(this, paramString, paramLong));
      else {
        this.olderCache.markPending();
      }
    }
  }

  /**
   * True when either cache has recorded the id as having no parsed result.
   */
  public final boolean isCached(String paramString)
  {
    return (this.newerCache.isFailed(paramString)) || (this.olderCache.isFailed(paramString));
  }

  public final void reset()
  {
    this.olderCache.reset();
    this.newerCache.reset();
    this.timeTracker.reset();
    this.writeCount = 0;
  }

  /**
   * Holder class, so the instance is created on first use of getInstance.
   */
  private static class SingletonHolder
  {
  	static final SmsCacheManager INSTANCE = new SmsCacheManager();
  }
}
