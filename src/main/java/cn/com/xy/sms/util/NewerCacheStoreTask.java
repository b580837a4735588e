/*
 * Binds the newer cache to a phone number and start time, then loads its first 30 rows received at
 * or before that time, newest first.
 */
package cn.com.xy.sms.util;

/**
 * 初始化 newerCache 并加载首批数据
 */
final class NewerCacheStoreTask implements Runnable
{
	 private SmsCacheManager mgr;
  private String num;
  private long time;

  NewerCacheStoreTask(SmsCacheManager smsCacheMgr, String num, long time)
  {
  	mgr = smsCacheMgr;
    this.num = num;
    this.time = time;
  }

  public final void run()
  {
    mgr.newerCache.setCurrentKey(this.num);
    mgr.newerCache.setLastAccessTime(time);
    SmsCacheManager.loadFromDb(mgr.newerCache, this.num, this.time, 1, 30);
  }
}
