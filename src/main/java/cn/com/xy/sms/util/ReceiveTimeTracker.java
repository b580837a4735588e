/*
 * Classifies recorded receive times against a reference time, counting newer and stale ones, and
 * reports whether the latest time moved past the reference, then advances it.
 */
package cn.com.xy.sms.util;

final class ReceiveTimeTracker
{
  private long prevTime = 0L;
  private long curTime = 0L;
  private int staleCount = 0;
  private int newerCount = 0;

  public final synchronized int getDirection()
  {
    int i;
    // Example: prevTime 100 and curTime 150 give 0; curTime 80, or prevTime 0, give 1; either way
    // prevTime becomes curTime.
    if ((this.prevTime <= 0L) || (this.curTime <= this.prevTime))
    {
      i = 1;
      this.prevTime = this.curTime; 
      return i;
    }
    i = 0;
    this.prevTime = this.curTime;
    return i;
  }

  public final synchronized void setPrevTime(long time)
  {
    this.prevTime = time;
  }

  public final synchronized int takeNewerCount()
  {
    int i = this.newerCount;
    this.newerCount = 0;
    return i;
  }

  public final synchronized void recordTime(long time)
  {
    if (time > this.prevTime){
      this.newerCount = (1 + this.newerCount);
    }else{
      this.staleCount = (1 + this.staleCount);
    }
    this.curTime = time;
  }

  public final synchronized int getStaleCount()
  {
    return this.staleCount;
  }

  public final synchronized void reset()
  {
    this.curTime = 0L;
    this.prevTime = 0L;
    this.staleCount = 0;
    this.newerCount = 0;
  }
}
