/*
 * Background job that drops cached bubble data and match-cache rows for a set of message ids.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;

import java.util.Iterator;
import java.util.Set;

/**
 * 删除指定消息的缓存数据
 *
 */
final class MsgIdDeleteTask implements Runnable
{
	private Set msgIds;

  MsgIdDeleteTask(Set msgIds)
  {
    this.msgIds = msgIds;
  }

  public final void run()
  {
    try
    {
      Iterator iterator = this.msgIds.iterator();
      while (iterator.hasNext())
        ParseRichBubbleManager.deleteBubbleDataFromCache("", "" + (Integer) iterator.next());  
      MatchCacheManager.deleteDataByMsgIds(this.msgIds);
    }
    catch (Throwable e)
    {
    	
    }
  }
}
