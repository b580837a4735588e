/*
 * Loads a fixed page of 60 rows into the newer cache, received at or before its last access time,
 * continuing after the rows already put.
 */
package cn.com.xy.sms.util;

/**
 * 刷新 newerCache 的数据
 */
final class NewerCacheRefillTask implements Runnable
{
	private SmsCacheManager mgr;
  private String num;

  NewerCacheRefillTask(SmsCacheManager smsCacheMgr, String num)
  {
  	mgr = smsCacheMgr;
    this.num = num;
  }

  public final void run()
  {
    SmsCacheManager.loadFromDb(mgr.newerCache, this.num, mgr.newerCache.getLastAccessTime(), 1, 60);
  }
}
