/*
 * Runs a blocking loop that takes Object[] messages from a BlockingQueue held in a static field of
 * another class, reached by reflection. For each message it invokes the static Method registered
 * under the message's integer id, passing the second element as the argument. Messages with no
 * registered id are dropped. The loop is synchronized on the class, so only one thread dispatches
 * at a time. It returns only if the queue cannot be obtained.
 */
package cn.com.xy.sms.sdk.service.dispatch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public final class MessageDispatcher {
  private static Field queueField = null;
  private static BlockingQueue<Object[]> queue = null;
  private static Map<Integer, Method> handlers = new HashMap();

  public static synchronized void dispatchLoop()
  {
    while (true)
    {
      // Resolves the shared message queue reflectively on first use
      if (queue == null)
        try {
          Class queueClass = Class.forName(new String(new char[] { 'c', 'n', '.', 'c', 'o', 'm', '.', 'x', 'y', '.', 's', 'm', 's', '.', 's', 'd', 'k', '.', 'q', 'u', 'e', 'u', 'e', '.', 'a' }));
          queueField = queueClass.getDeclaredField(new String(new byte[] { 97 }, Charset.defaultCharset()));
          queueField.setAccessible(true);
          // For a static field the object passed to get is ignored, so this reads the static
          // value.
          queue = (BlockingQueue)queueField.get(queueClass);
        }
        catch (Throwable ignored)
        {
        }
      if (queue == null)
        return;
      try
      {
        // take blocks until a message arrives. Any failure is swallowed and the loop continues,
        // including interruption, a non-Integer id or an exception from the handler.
        Object[] message = queue.take();
        int handlerId = (Integer)message[0];
        Method handler = handlers.get(handlerId);
        if (handler != null) {
          handler.invoke(null, message[1]);
        }
      } catch (Throwable ignored) {  }
    }
  }

  public static void register(int handlerId, Method method) {
    // The first method registered for an id is kept, and later registrations for that id are
    // ignored.
    if (!handlers.containsKey(handlerId))
      handlers.put(handlerId, method);
  }
}
