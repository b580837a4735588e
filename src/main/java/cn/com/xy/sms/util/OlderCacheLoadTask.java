/*
 * Pages rows received after the older cache's last access time into it, oldest first, sized by the
 * newer count that the tracker hands over and zeroes.
 */
package cn.com.xy.sms.util;

/**
 * 按新到消息数加载 olderCache 的数据
 */
final class OlderCacheLoadTask implements Runnable
{
	private SmsCacheManager mgr;
  private String num;

  OlderCacheLoadTask(SmsCacheManager smsCacheMgr, String num)
  {
  	mgr = smsCacheMgr;
    this.num = num;
  }

  public final void run()
  {
    SmsCacheManager.loadFromDb(mgr.olderCache, this.num, mgr.olderCache.getLastAccessTime(), 0, mgr.timeTracker.takeNewerCount());
  }
}
