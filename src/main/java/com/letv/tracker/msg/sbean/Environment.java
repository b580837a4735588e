/*
 * Carries one environment request and its ext code to either the environment sender or a file in
 * the unsent directory. Unlike the other message wrappers, it drops the request after a send or a
 * save attempt. Each instance therefore delivers its payload at most once: later sendToServer
 * calls return false and later saveToLocal calls write nothing.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.EnvSender;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileOutputStream;

public class Environment extends Message 
{
	private final static String TAG = "AgnesTracker_sEnv";
	
	private int ext;
	private EnvironmentRequestProto.EnvironmentRequest toSend;

	public Environment(int ext, EnvironmentRequestProto.EnvironmentRequest toSend)
	{
		this.ext = ext;
		this.toSend = toSend;
	}
	
	@Override
	public void buildMessage() 
	{
	}

	@Override
	public boolean sendToServer(int netId) 
	{
		buildMessage();
		boolean Result = false;
		if(toSend != null)
		{
			EnvSender.getInstance().send((byte)ext,toSend);
			// Clearing after the hand-off means a later saveToLocal on the same object writes
			// nothing, so a sent request is not also stored for resending.
			toSend = null;	
			TrackerLog.logInfo(TAG,"","env:@"+Integer.toHexString(this.hashCode())+",Send success.");
			Result = true;
		}
		return Result;
	}

	@Override
	public synchronized void saveToLocal(int netId) 
	{
		TrackerLog.logInfo(TAG,"","saveToLocal:env");
		buildMessage();
		if(toSend != null)
		{
			String saveFile = MessageUtil.getUnsentPath()+"/"+MsgType.Environment+"_"+netId+"_"+ext+"_"+toSend.getCurrentTime();
			saveFile = MessageUtil.getSaveFileName(saveFile,0);
			String tmpPath = saveFile+"_temp";			
			TrackerLog.logInfo(TAG,"","saveToLocal:"+saveFile);
			
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(tmpPath);
				toSend.writeTo(fos);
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
			// Cleared even when writing failed, so this object never retries the request.
			toSend = null;
		}
	}

}
