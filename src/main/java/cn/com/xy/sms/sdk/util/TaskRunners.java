/*
 * Holds six shared task runnables: three are built by RunnableFactory from ids 1 to 3, and three
 * are the number query, parse and sync singletons. A runnable is handed to an executor only when
 * it reports it is not already running.
 */
package cn.com.xy.sms.sdk.util;

import java.util.concurrent.ExecutorService;

import cn.com.xy.sms.sdk.number.NumberParseTask;
import cn.com.xy.sms.sdk.number.NumberQueryTask;
import cn.com.xy.sms.sdk.number.NumberSyncTask;
import cn.com.xy.sms.sdk.number.RunnableFactory;

public final class TaskRunners {
	
	public static final BaseRunnable taskOne = RunnableFactory.create(1);
	public static final BaseRunnable taskTwo = RunnableFactory.create(2);
	public static final BaseRunnable taskThree = RunnableFactory.create(3);
	
	public static final BaseRunnable taskFour = NumberQueryTask.getInstance();
	public static final BaseRunnable taskFive = NumberParseTask.getInstance();
	public static final BaseRunnable taskSix = NumberSyncTask.getInstance();
	
	
	/**
	 * 执行runnable
	 */
	public static void executeIfIdle(ExecutorService executor,BaseRunnable runnable){
		// A null executor or runnable is ignored without error.
		if(executor != null && runnable != null ){
			if(!runnable.isRunning()){
				executor.execute(runnable);
			}
		}
	}

	
}
