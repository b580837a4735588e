/*
 * Wraps one parse request as a Callable so it can run on an executor. init stores the inputs, and
 * call names and prioritises the running thread, records it, then hands the stored inputs to
 * BaseParser.parse and returns its map. cancel stops the recorded thread, and clear drops every
 * reference so the object can be filled again. init must come before call, and cancel only acts
 * once call has started.
 */
package cn.com.xy.sms.sdk.service.baseparse;

import android.content.Context;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;

import java.util.Map;
import java.util.concurrent.Callable;

public final class BaseParseTask
  implements Callable
{
  Context context;
  String key;
  String area;
  String source;
  long timeout;
  Map<String, String> params;
  /**
   * Stays null until call runs, so a cancel issued before that does nothing.
   */
  Thread workerThread = null;
  
  private Map<String, Object> parseInCurrentThread() throws Exception
  {
    ExecutorHolder.setThreadNameAndPriority("xy_baseparse_1", 10);
    workerThread = Thread.currentThread();
    return BaseParser.parse(context, key, area, source, timeout, params);
  }
  
  public final void clear()
  {
    context = null;
    key = null;
    area = null;
    source = null;
    timeout = 0L;
    params = null;
    workerThread = null;
  }
  
  public final void init(Context context, String key, String area, String source, long timeout, Map<String, String> params)
  {
    this.context = context;
    this.key = key;
    this.area = area;
    this.source = source;
    this.timeout = timeout;
    this.params = params;
  }
  
  public final void cancel()
  {
    try {
      if (workerThread != null) {
        // Any Throwable from stopping the thread is swallowed, so cancel never throws to its
        // caller.
        workerThread.stop();
      }
    } catch (Throwable e) {}
  }
  
  @Override
  public final Object call()
    throws Exception
  {
    ExecutorHolder.setThreadNameAndPriority("xy_baseparse_1", 10);
    // Recorded before parsing begins so that cancel, called from another thread, can stop this one
    // while parse is still running.
    workerThread = Thread.currentThread();
    return BaseParser.parse(context, key, area, source, timeout, params);
  }
}
