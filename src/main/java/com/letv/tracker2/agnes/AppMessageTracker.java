/*
 * Counts send attempts per message for three queue types (0, 1, 2) and per heartbeat timestamp,
 * and drops an entry once it has been counted three times. A message must be registered before it
 * is recorded: registerMessage seeds its count at 1 if it is absent, recordMessageSent increments
 * it, and reaching MAX_SEND_COUNT removes it. Heartbeats follow the same pattern through
 * registerHeartbeat and recordHeartbeat. One shared instance is reached through getInstance.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker2.log.TrackerLog;

import java.util.HashMap;
import java.util.Map;

public final class AppMessageTracker
{
  private static final String TAG = "AgnesTracker_MyApp";

  private static final int MAX_SEND_COUNT = 3;

  /**
   * Attempt counts keyed by message, one map per type: A for type 0, B for type 1, C for type 2.
   */
  private Map<Message, Integer> msgCountsA;

  private Map<Message, Integer> msgCountsB;

  private Map<Message, Integer> msgCountsC;

  /**
   * Attempt counts keyed by heartbeat time.
   */
  private Map<Long, Integer> heartbeatCounts;

  public AppMessageTracker()
  {
    msgCountsA = new HashMap<Message, Integer>();
    msgCountsB = new HashMap<Message, Integer>();
    msgCountsC = new HashMap<Message, Integer>();
    heartbeatCounts = new HashMap<Long, Integer>();
  }

  /**
   * The holder class is initialised on the first getInstance call, so the singleton is created
   * lazily, once.
   */
  static class SingletonHolder
  {
    private static final AppMessageTracker INSTANCE = new AppMessageTracker();
  }

  public static AppMessageTracker getInstance()
  {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Seeds the count only when the message is absent, so registering twice does not reset a running
   * count; unknown types are ignored.
   */
  public void registerMessage(Message msg, int type)
  {
    switch (type)
    {
    case 0:
      if (msgCountsA.get(msg) == null)
      {
        msgCountsA.put(msg, 1);
      }
      break;
    case 1:
      if (msgCountsB.get(msg) == null)
      {
        msgCountsB.put(msg, 1);
      }
      break;
    case 2:
      if (msgCountsC.get(msg) == null)
      {
        msgCountsC.put(msg, 1);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Trace: registered at 1, the first record makes 2, and the second makes 3, which reaches
   * MAX_SEND_COUNT and removes the message. An unknown type leaves count at -1, so nothing is
   * removed.
   */
  public void recordMessageSent(Message msg, int type)
  {
    int count = -1;
    switch (type)
    {
    case 0:
      count = msgCountsA.get(msg) + 1;
      msgCountsA.put(msg, count);
      break;
    case 1:
      count = msgCountsB.get(msg) + 1;
      msgCountsB.put(msg, count);
      break;
    case 2:
      count = msgCountsC.get(msg) + 1;
      msgCountsC.put(msg, count);
      break;
    default:
      break;
    }
    if (count >= MAX_SEND_COUNT)
    {
      TrackerLog.logInfo(TAG, "",
          "Remove msg as been sent over 3 times!");
      removeMessage(msg, type);
    }
  }

  /**
   * Returns the live map for the type, not a copy, or null for a type other than 0 to 2.
   */
  public Map<Message, Integer> getMessageCounts(int type)
  {
    Map<Message, Integer> msgCnts = null;
    switch (type)
    {
    case 0:
      msgCnts = msgCountsA;
      break;
    case 1:
      msgCnts = msgCountsB;
      break;
    case 2:
      msgCnts = msgCountsC;
      break;
    default:
      break;
    }
    return msgCnts;
  }

  public void removeMessage(Message msg, int type)
  {
    switch (type)
    {
    case 0:
      msgCountsA.remove(msg);
      break;
    case 1:
      msgCountsB.remove(msg);
      break;
    case 2:
      msgCountsC.remove(msg);
      break;
    default:
      break;
    }
  }

  public void registerHeartbeat(long time)
  {
    heartbeatCounts.put(time, 1);
  }

  /**
   * With registration at 1, the first call stores 2 and returns true, and the second reaches 3,
   * removes the entry and returns false. An unregistered time starts at 0, so its first call
   * stores 1.
   */
  public boolean recordHeartbeat(long time)
  {
    boolean canSend = true;
    int count = (heartbeatCounts.get(time) != null ? heartbeatCounts.get(time)
        : 0) + 1;
    if (count < MAX_SEND_COUNT)
    {
      heartbeatCounts.put(time, count);
      canSend = true;
    }
    else
    {
      TrackerLog.logInfo(TAG, "",
          "Remove hb as been sent over 3 times!");
      heartbeatCounts.remove(time);
      canSend = false;
    }
    return canSend;
  }

  public boolean hasHeartbeat(long time)
  {
    return heartbeatCounts.get(time) != null;
  }
}
