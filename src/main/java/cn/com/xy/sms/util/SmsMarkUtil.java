/*
 * Asks MatchCacheManager to update the mark and favorite state of one message asynchronously,
 * passing fixed flag values of 1 and 1.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;

import java.util.HashSet;

/**
 * 异步更新短信的标记与收藏状态
 *
 */
public final class SmsMarkUtil
{
	private static HashSet<String> markedIds = new HashSet();

  public static void updateMarkAndFavorite(String smsId, String name, String phoneNum) {
    MatchCacheManager.updateMarkAndFavoriteAsy(smsId, name, phoneNum,1,1);
  }
}
