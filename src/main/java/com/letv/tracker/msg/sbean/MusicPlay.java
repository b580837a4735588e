/*
 * Wraps one music play request and either posts it or saves it to the unsent folder. sendToServer
 * hands the serialized bytes to MessageSender and returns true only if that call returns without
 * throwing. saveToLocal writes the request to a temporary file named from the type, network id,
 * ext and the request's current time, then renames it. Both methods do nothing when the request is
 * null.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.MessageSender;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Message that sends one of the music play requests; a null payload makes sending and saving do nothing.
 */
public final class MusicPlay extends Message {
	private final static String TAG = "AgnesTracker_sMusicPlay";

	/**
	 * Cast to byte when sent, so only the low 8 bits reach the query; 300, for example, goes out
	 * as 44.
	 */
	private int ext;
	private MusicPlayRequestProto.MusicPlayRequest toSent;

	public MusicPlay(int ext, MusicPlayRequestProto.MusicPlayRequest toSent) {
		this.ext = ext;
		this.toSent = toSent;
	}

	@Override
	public void buildMessage() {
	}

	@Override
	public boolean sendToServer(int netId) {
		boolean result = false;
		// buildMessage is empty here, so nothing changes the request before it is serialized.
		buildMessage();
		if (toSent != null) {
			// MessageSender throws a TrackerException or a TrackerServerException on failure.
			// These are not caught here, so the log line and the true result happen only after a
			// 200 answer.
			MessageSender.send((byte) ext, MsgType.MusicPlay, toSent.toByteArray());
			TrackerLog.logInfo(TAG, "", "MusicPlay:@" + Integer.toHexString(this.hashCode()) + ",Send success.");
			result = true;
		}
		return result;
	}

	@Override
	public synchronized void saveToLocal(int netId) {
		if (toSent != null) {
			String saveFile = MessageUtil.getUnsentPath() + "/" + MsgType.MusicPlay + "_" + netId + "_" + ext + "_" + toSent.getCurrentTime();
			// The joined name is passed through MessageUtil.getSaveFileName, and the result is the
			// final name that the temporary path is built from.
			saveFile = MessageUtil.getSaveFileName(saveFile, 0);
			String tmpPath = saveFile + "_temp";
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tmpPath);
				toSent.writeTo(fos);
				// Closed before the rename so the bytes are written out first. If an exception
				// occurs before this line, the finally block closes the stream instead; a second
				// close on a FileOutputStream that is already closed has no effect.
				fos.close();
				// Writing under a temporary name first means the final name appears only once the
				// whole request has been written and the stream closed.
				new File(tmpPath).renameTo(new File(saveFile));
				TrackerLog.logInfo(TAG, "", "saveToLocal:" + saveFile);
			} catch (Exception e) {
				TrackerLog.logError(TAG, "", "saveToLocal:" + saveFile + " failed", e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						TrackerLog.logError(TAG, "", "close file outputstream error", e);
					}
				}
			}
		}
	}
}
