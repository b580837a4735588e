/*
 * Pages more rows into the newer cache, received at or before its last access time and newest
 * first, taking as many rows as the tracker's running stale count.
 */
package cn.com.xy.sms.util;

/**
 * 按旧消息数加载 newerCache 的数据
 */
final class NewerCacheLoadTask implements Runnable
{
	private SmsCacheManager mgr;
  private String num;

  NewerCacheLoadTask(SmsCacheManager smsCacheMgr, String num)
  {
  	mgr = smsCacheMgr;
    this.num = num;
  }

  public final void run()
  {
    SmsCacheManager.loadFromDb(mgr.newerCache, this.num, mgr.newerCache.getLastAccessTime(), 1, mgr.timeTracker.getStaleCount());
  }
}
