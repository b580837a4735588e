/*
 * Wraps one app request protobuf and its ext code. The request can go to the app sender singleton,
 * or into a file in the unsent directory for later. sendToServer hands the request over and
 * returns true whenever one is present. saveToLocal names the file by message type, network id,
 * ext and the request's own time, then serializes the request into it.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.AppSender;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileOutputStream;

public final class App extends Message 
{
	private final static String TAG = "AgnesTracker_sApp";
	
	private int ext;
	private AppRequestProto.AppRequest toSent;
	
	public App(int ext, AppRequestProto.AppRequest toSent)
	{
		this.ext = ext;
		this.toSent = toSent;
	}
	
	@Override
	public void buildMessage() 
	{
	}

	@Override
	public boolean sendToServer(int netId) 
	{
		boolean Result = false;
		buildMessage();
		if(toSent != null)
		{
			AppSender.getInstance().send((byte)ext, toSent);
			TrackerLog.logInfo(TAG,"","app:"+toSent.getAppId()+",@"+Integer.toHexString(this.hashCode())+",Send success.");
			Result = true;
		}
		return Result;
	}

	@Override
	public synchronized void saveToLocal(int netId) 
	{
		if(toSent != null)
		{
			String saveFile = MessageUtil.getUnsentPath()+"/"+MsgType.App+"_"+netId+"_"+ext+"_" + toSent.getCurrentTime();
			saveFile = MessageUtil.getSaveFileName(saveFile,0);
			String tmpPath = saveFile+"_temp";
			TrackerLog.logInfo(TAG,"","saveToLocal:"+saveFile);
			
			FileOutputStream fos = null;
			
			try
			{
				// Bytes go to a '_temp' sibling first, and the rename gives them the final name
				// only after writeTo returns. An exception skips the rename and leaves the temp
				// file behind.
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
