/*
 * Collects Event objects and packs them into one BatchRequest protobuf stamped with the batch's
 * creation time and the shared start id. Events whose length exceeds Event.getMAXLEN() are logged
 * and dropped instead of queued. A successful bldMsg empties the queue; an empty queue or a failed
 * build returns null, and after a failure the events stay queued.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker2.log.TrackerLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Batch extends RptMsg {
	private static final String TAG = "Agnes_TrackerBatch";

	private List<Event> evts;

	private long timestamp;

	private int msglen = 0;

	public static int getMAXLEN() {
		// Writes 1 MiB (1,048,576) into maxLen, a static field not declared in this class, on
		// every call before returning it.
		maxLen = 1024 * 1024;
		return maxLen;
	}

	{
		// The instance initializer runs for each Batch, so timestamp is the creation time used as
		// the message's current time.
		evts = new ArrayList<Event>();
		timestamp = System.currentTimeMillis();
	}

	public void addEvent(Event evt) {
		if (evt.getMsglen() > Event.getMAXLEN()) {
			TrackerLog.logInfo(TAG, "",
					"addEvent msg len:" + evt.getMsglen() + ",maxlen:"
							+ Event.getMAXLEN());
		} else {
			evts.add(evt);
		}
	}

	@Override
	public Object bldMsg() {
		if (!evts.isEmpty()) {

			BatchRequestProto.BatchRequest.Builder batchBuilder = null;
			batchBuilder = BatchRequestProto.BatchRequest.newBuilder();

			try {
				batchBuilder.setCurrentTime(timestamp);

				String startId = RequestBuilder.getStartId();
				batchBuilder.setStartId(startId);

				Iterator<Event> it = evts.iterator();
				while (it.hasNext()) {
					// Each event's bldMsg must return an EventRequest; a null result is skipped and
					// a different type makes the whole batch fail.
					Object evtMsg = it.next().bldMsg();
					if (evtMsg != null) {
						batchBuilder.addEvents((EventRequestProto.EventRequest) evtMsg);
					}
				}

				BatchRequestProto.BatchRequest msg = batchBuilder.build();
				// The queue is cleared only after build succeeds, so an exception above keeps
				// every event for a later attempt.
				evts.clear();
				return msg;
			} catch (Exception ex) {
				TrackerLog.logErrorMessage(TAG, "",
						"failed to build batch request");
			}
		}
		return null;
	}
}
