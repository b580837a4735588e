/*
 * Appends one event to a Batch file in the itv directory instead of sending it. As a result,
 * sendToServer is what persists the event, and saveToLocal is empty. The file is chosen by time
 * bucket: the context's creation time plus whole intervals of elapsed realtime. Within that bucket
 * it takes the first numbered suffix whose file is absent or still has room under the batch length
 * limit. That file is parsed, or a new batch with start id and device ids is begun. The event is
 * added, and Batch.saveToLocal(String) rewrites the whole file.
 */
package com.letv.tracker.msg.sbean;

import android.os.SystemClock;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker2.agnes.TrackerContext;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

public class ItvEvent extends Message {

	private final static String TAG = "AgnesTracker_sItvEvt";
	
	private int ext;
	private EventRequestProto.EventRequest toSent;
	/**
	 * Taken at construction, it becomes the batch time only when this event starts a new file.
	 */
	private long timestamp;
	
	public ItvEvent(int ext, EventRequestProto.EventRequest toSent)
	{
		this.ext = ext;
		this.toSent = toSent;
		this.timestamp = System.currentTimeMillis();
	}
	
	
	@Override
	public void buildMessage() {
		
	}

	@Override
	public synchronized boolean sendToServer(int netId) {
		boolean result = false;
		if(toSent != null) {
			// itv events are appended to a local batch file
			String dirname = MessageUtil.getItvPath();
			
			long curTick = SystemClock.elapsedRealtime();
			
			TrackerContext context = TrackerContext.getInstance();
			
			long baseValue = context.getCreateTimeMillis();
			long baseInterval = TrackerContext.getBootTimeMillis();
			
			// Example: creation at 1,000,000 ms, an interval of 60,000 ms and 150,000 ms elapsed
			// since creation give 1,000,000 + 2*60,000 = 1,120,000. All events within the same
			// interval therefore share one base name.
			long fileTimeStamp = baseValue + (((curTick-context.getCreateElapsedMillis())/baseInterval) * baseInterval);
			
			String saveFile = dirname+"/"+MsgType.Batch+"_"+netId+"_"+ext+"_"+fileTimeStamp;
			String saveFileBase = saveFile;
			
			int index = 0;
			saveFile = saveFileBase + "_" + index;
			File saveFileRef = null;
			
			// find the first file that does not exist or still has room for this event
			while(true) {
				try {
					saveFileRef = new File(saveFile);
					if(!saveFileRef.exists()) {
						break;
					}
					
					// The current file size plus this event's serialized size must stay within
					// getMAXLEN() for the event to join this file. Otherwise the next index is
					// tried.
					if((saveFileRef.length()+toSent.getSerializedSize()) <= com.letv.tracker2.agnes.Batch.getMAXLEN()) {
						break;
					}
					
					++index;
				}
				catch(Exception e) {
					TrackerLog.logErrorMessage(TAG, "", "failed to get filename");
				}
				saveFile = saveFileBase + "_" + index;
			}
			
			FileInputStream fis = null;
			try {
				BatchRequestProto.BatchRequest.Builder batchReq;
				if(!saveFileRef.exists()) {
					batchReq = BatchRequestProto.BatchRequest.newBuilder();
					
					batchReq.setCurrentTime(timestamp);
					batchReq.setStartId(RequestBuilder.getStartId());
					
					//imei
					Map<String,String> imeis = RequestBuilder.getIMEIs();
					CommonMsgProto.CommonMsg.Property.Builder prop = CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(imeis.get("imei"));
					batchReq.addProps(prop);
		       
					prop = CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_fuuid").setValue(imeis.get("fuuid"));
					batchReq.addProps(prop);
		           	           
					prop = CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_uuid").setValue(imeis.get("uuid"));
					batchReq.addProps(prop);
					
				}
				else {
					fis = new FileInputStream(saveFile);
					batchReq = BatchRequestProto.BatchRequest.parseFrom(fis).toBuilder();
					fis.close();
				}
				
				batchReq.addEvents(toSent);
				Batch batchToSave = new Batch(ext,batchReq.build());
				batchToSave.saveToLocal(saveFile);
				result = true;
			}
			catch(Exception e) {
				TrackerLog.logError(TAG, "", "add event to batch err", e);
			}
			finally
			{
				if(fis !=null) {
					try {
						fis.close();
					}catch(Exception e) {
						TrackerLog.logInfo(TAG, "","close input file err");
					}
				}
			}
		}
		return result;
	}

	/**
	 * Empty because sendToServer already writes the event to disk.
	 */
	@Override
	public synchronized void saveToLocal(int netId) {
	}

}
