/*
 * Runnable base whose run lowers the thread priority and calls execute only if no other run of the
 * same object is active. The query interval must also have passed since the last accepted run, and
 * checkAccessNetWork must allow it. Subclasses override execute and can change the interval with
 * setInterval.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.net.NetUtil;

import java.util.Map;

public class BaseRunnable
  implements Runnable
{
  /**
   * The default is 60000 ms, which is one minute between accepted runs.
   */
  protected long mExecuteInterval = 60000L;
  private Map<String, Object> mExtendParams = null;
  protected long mLastExecuteTime = 0L;
  private boolean mIsRunning = false;

  public boolean checkAccessNetWork()
  {
    return NetUtil.checkAccessNetWork(2);
  }

  public void execute()
  {
  }

  public Map<String, Object> getExtendParams()
  {
    return this.mExtendParams;
  }

  protected synchronized boolean inQueryInterval()
  {
    return this.mLastExecuteTime + this.mExecuteInterval > System.currentTimeMillis();
  }

  public boolean isInvalidExecute()
  {
    boolean invalid = true;
    // A cheap check outside the lock, then a recheck inside it. If two threads pass the first
    // check, the first records the time, and the second sees the new time and is refused.
    if (!inQueryInterval())
    {
      synchronized (this)
      {
        if ((!inQueryInterval()) && (checkAccessNetWork()))
        {
          // The time is recorded before execute runs, so a failed execute still waits a full
          // interval.
          this.mLastExecuteTime = System.currentTimeMillis();
          invalid = false;
        }
      }
    }
    return invalid;
  }

  public final boolean isRunning()
  {
    return this.mIsRunning;
  }

  @Override
  public final void run()
  {
    synchronized (this)
    {
      // A run that arrives while another is active returns at once; it is not queued.
      if (this.mIsRunning)
        return;
      this.mIsRunning = true;
    }
    try
    {
      setThreadPriority();
      if (!isInvalidExecute())
        execute();
    }
    catch (Throwable e)
    {
    }
    finally
    {
      this.mIsRunning = false;
    }
  }

  public void setExtendParams(Map<String, Object> extendParams)
  {
    this.mExtendParams = extendParams;
  }

  public synchronized void setInterval(long interval)
  {
    this.mExecuteInterval = interval;
  }

  public void setThreadPriority()
  {
    // 1 is Thread.MIN_PRIORITY and 19 is Android's lowest thread priority.
    Thread.currentThread().setPriority(1);
    android.os.Process.setThreadPriority(19);
  }
}
