/*
 * Wraps one event request and its ext code for the event sender or the unsent directory.
 * sendToServer logs the event, app and widget ids and returns true whenever a request is present.
 * saveToLocal writes the request through a temporary file that is renamed on success.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.EventSender;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileOutputStream;

public final class Event extends Message 
{
	private final static String TAG = "AgnesTracker_sEvt";
	
	private int ext;
	private EventRequestProto.EventRequest toSent;
	
	public Event(int ext, EventRequestProto.EventRequest toSent)
	{
		this.ext = ext;
		this.toSent = toSent;
	}
	
	@Override
	public void buildMessage() {
	}

	@Override
	public boolean sendToServer(int netId) 
	{
		boolean Result = false;
		buildMessage();
		if(toSent != null)
		{
			EventSender.getInstance().send((byte)ext, toSent);
			// Reached only if send returns without throwing. true means handed over, not
			// acknowledged.
			TrackerLog.logInfo(TAG,"","event:"+toSent.getEventId()+",app:"+toSent.getAppId()+",widget:"+toSent.getWidgetId()+",Send success.");
			Result = true;
		}
		return Result;
	}

	@Override
	public synchronized void saveToLocal(int netId) 
	{
		if(toSent != null)
		{
			String saveFile = MessageUtil.getUnsentPath()+"/"+MsgType.Event+"_"+netId+"_"+ext+"_" + toSent.getCurrentTime();
			saveFile = MessageUtil.getSaveFileName(saveFile,0);
			TrackerLog.logInfo(TAG,"","saveToLocal:"+saveFile);
			String tmpPath = saveFile+"_temp";
			FileOutputStream fos = null;
			try
			{
				// Write failures are logged, not thrown, so the caller cannot tell from this
				// method whether the file exists.
				fos = new FileOutputStream(tmpPath);
				toSent.writeTo(fos);
				File file = new File(tmpPath);
				file.renameTo(new File(saveFile));
			}
			catch(Exception e)
			{
				TrackerLog.logError(TAG,"","saveToLocal:"+saveFile+" failed",e);
			}
			finally
			{
				if(fos != null)
				{
					try 
					{
						fos.close();
					} 
					catch (Exception e) 
					{
						TrackerLog.logError(TAG,"","close file outputstream error",e);
					}
				}
			}	
		}
	}

}
