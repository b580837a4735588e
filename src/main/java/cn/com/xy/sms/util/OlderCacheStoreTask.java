/*
 * Binds the older cache to a phone number and start time, then loads its first 30 rows received
 * after that time, oldest first.
 */
package cn.com.xy.sms.util;

/**
 * 初始化 olderCache 并加载首批数据
 */
final class OlderCacheStoreTask implements Runnable
{
	private SmsCacheManager mgr;
  private String num;
  private long time;

  OlderCacheStoreTask(SmsCacheManager smsCacheMgr, String num, long time)
  {
  	mgr = smsCacheMgr;
    this.num = num;
    this.time = time;
  }

  public final void run()
  {
    mgr.olderCache.setCurrentKey(this.num);
    mgr.olderCache.setLastAccessTime(time);
    SmsCacheManager.loadFromDb(mgr.olderCache, this.num, this.time, 0, 30);
  }
}
