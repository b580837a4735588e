/*
 * Holds one batch in either of two forms, a BatchRequest protobuf or an already compressed byte
 * array, and routes it to the batch sender or to disk. When the compressed bytes are set they take
 * precedence over the protobuf in both sending and saving. saveToLocal(int) builds a file name in
 * the unsent directory and delegates to saveToLocal(String). ItvEvent also calls
 * saveToLocal(String) directly with its own path to rewrite a growing batch file.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.BatchSender;
import com.letv.tracker2.agnes.TrackerContext;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileOutputStream;

public final class Batch extends Message 
{
	private final static String TAG = "AgnesTracker_sBatch";
	
	private int ext = 0;
	private BatchRequestProto.BatchRequest toSent = null;
	/**
	 * Set only by the second constructor; the first leaves it null, so the protobuf path is taken.
	 */
	private byte[] bzipmsg = null;
	
	public Batch(int ext, BatchRequestProto.BatchRequest toSent)
	{
		this.ext = ext;
		this.toSent = toSent;
	}
	
	public Batch(int ext, byte[] bzipmsg)
	{
		this.ext = ext;
		this.bzipmsg = bzipmsg;
	}
	
	public byte[] getBzipmsg() {
		return bzipmsg;
	}
	
	@Override
	public void buildMessage() 
	{
	}

	@Override
	public boolean sendToServer(int netId) 
	{
		// Returns false only when both forms are null. The sender's outcome is not inspected, so
		// true means the data was handed over, not acknowledged.
		boolean Result = false; 
		if(bzipmsg != null)
		{
			BatchSender.getInstance().send((byte)ext, bzipmsg);
			TrackerLog.logInfo(TAG,"","CmpsBatch:@"+Integer.toHexString(this.hashCode())+",Send success.");
			Result = true;
		}
		else if(toSent != null)
		{
			TrackerContext.getInstance();
			BatchSender.getInstance().send((byte)ext, toSent);	
			TrackerLog.logInfo(TAG,"","Batch:@"+Integer.toHexString(this.hashCode())+",Send success.");
			Result = true;
		}
		return Result;
	}

	@Override
	public synchronized void saveToLocal(int netId) 
	{
		String dirname = MessageUtil.getUnsentPath();
		String saveFile = "";

		if(bzipmsg != null)
		{
			// Compressed batches are saved under the CmpsBatch type so that loading can tell them
			// apart. The time comes from toSent when set, else from the current clock.
			saveFile = dirname+"/"+MsgType.CmpsBatch+"_"+netId+"_"+ext+"_"+(toSent != null ? toSent.getCurrentTime() : System.currentTimeMillis());
		}
		else
		{
			saveFile = dirname+"/"+MsgType.Batch+"_"+netId+"_"+ext+"_"+toSent.getCurrentTime();
		}
		
		saveFile = MessageUtil.getSaveFileName(saveFile,0);
		saveToLocal(saveFile);
	}
	
	/**
	 * Writes whichever form is present to saveFile through a '_temp' sibling and a rename, so the
	 * target name is assigned only after the write and close succeed. When both forms are null
	 * nothing is written.
	 */
	public synchronized void saveToLocal(String saveFile) 
	{
		String tmpPath = saveFile+"_temp";
		if(bzipmsg != null)
		{
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(tmpPath);
				fos.write(bzipmsg);
				// Closing before the rename flushes the data under the final name. The close in
				// finally then runs on an already closed stream, which FileOutputStream treats as
				// a no-op.
				fos.close();
				File file = new File(tmpPath);
				file.renameTo(new File(saveFile));
				TrackerLog.logInfo(TAG,"","saveToLocal:"+saveFile);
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
		else
		if(toSent != null)
		{
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(tmpPath);
				toSent.writeTo(fos);
				fos.close();
				File file = new File(tmpPath);
				file.renameTo(new File(saveFile));
				TrackerLog.logInfo(TAG,"","saveToLocal:"+saveFile);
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
