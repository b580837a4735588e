/*
 * Loads a fixed page of 60 rows received after the older cache's last access time, oldest first,
 * continuing after rows already put.
 */
package cn.com.xy.sms.util;

/**
 * 刷新 olderCache 的数据
 */
final class OlderCacheRefreshTask implements Runnable
{
	private SmsCacheManager mgr;
  private String num;

  OlderCacheRefreshTask(SmsCacheManager smsCacheMgr, String num)
  {
  	mgr = smsCacheMgr;
    this.num = num;
  }

  public final void run()
  {
    SmsCacheManager.loadFromDb(mgr.olderCache, this.num, mgr.olderCache.getLastAccessTime(), 0, 60);
  }
}
