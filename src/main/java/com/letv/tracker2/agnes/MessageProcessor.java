/*
 * Runs tracker message work on four Looper-backed worker threads, with dispatch routing each
 * request by an operation code. Built requests go to the send thread, which decorates them, sends
 * them when allowed and otherwise saves them to disk. The cache thread resends or migrates stored
 * files, and the interval thread periodically flushes batch files whose interval has ended. The
 * env thread handles environment reports and send-state resets posted by the send thread. Each
 * handler is assigned inside its thread's run, so dispatch works only after the constructor
 * returns. Cached file names carry message type, network type and section id, separated by
 * underscores, and resending parses them back.
 */
package com.letv.tracker2.agnes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker2.enums.MsgType;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

final class MessageProcessor {

	private static final String TAG = "AgnesTracker_MessageProcessor";

	private static final String SEND_FAILED = "Send cached msg failed : ";

	private static final String SLEEP_INTERRUPTED_MSG = "Some exception occurs when try to sleep specified interval";

	/**
	 * The what code the send thread posts to the env thread to ask for an environment report; the
	 * env handler compares against it and ignores codes it does not know.
	 */
	private static final int MSG_ENV_REPORT = 11206657;
	
	/**
	 * The what code asking the env thread to reset the shared send state.
	 */
	private static final int MSG_RESET_SEND_STATE = 11206658;
	
	/**
	 * One second; the pause after every send attempt, so files and messages go out at most about
	 * once per second per thread.
	 */
	private static final long SECOND_TO_MS = 1000L;
	
	private SendThread sendThread;
	private EnvThread envThread;
	private CacheThread cacheThread;
	/**
	 * Stays null unless the constructor saw a positive interval delay.
	 */
	private ItvThread itvThread;

	/**
	 * parse the file and save each message in it locally
	 * 
	 * @param file
	 *            the file path
	 */
	private void processFile(String file) {
		// Path segments are indexed from the split of an absolute path: segment 6 names the
		// request type, and segments 7 and 8 give the send type and section id. For example, a
		// segment "EventRequest" becomes "Event", and "PlayRequest" becomes "Play", which is then
		// mapped to "VideoPlay".
		String[] tmpInfo = file.split("/");
		TrackerLog.logInfo(TAG, "", "procFile:" + file + ",msgtype:" + tmpInfo[6]);
		tmpInfo[6] = tmpInfo[6].replaceFirst("Request", "");
		if (tmpInfo[6].equals("Play"))
			tmpInfo[6] = "VideoPlay";
		
		// This runs before the try, so a segment that names no MsgType throws out to the caller's
		// catch instead of being logged here.
		MsgType msgType = MsgType.valueOf(tmpInfo[6]);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			if (fis != null) {
				int msgLen;
				byte[] msgByte = null;
				// The file holds back-to-back records, each an int length read by
				// MessageUtil.readInt followed by that many bytes of one serialized request.
				while (fis.available() > 0) {
					msgLen = MessageUtil.readInt(fis);
					msgByte = new byte[msgLen];
					if (fis.read(msgByte) > -1) {
						
						int sendType = -1;
						int sectionId = -1;
						switch (msgType) {
						case App:
							sendType = Integer.parseInt(tmpInfo[7]); //0,net type
							sectionId = Integer.parseInt(tmpInfo[8]);  //1,section id

							AppRequestProto.AppRequest appRe = AppRequestProto.AppRequest.parseFrom(msgByte);
							com.letv.tracker.msg.sbean.App app = new com.letv.tracker.msg.sbean.App(sectionId, appRe);
							app.saveToLocal(sendType);
							break;
						case Event:
							sendType = Integer.parseInt(tmpInfo[7]); //0,net type
							sectionId = Integer.parseInt(tmpInfo[8]);  //1,section id

							EventRequestProto.EventRequest eventRe = EventRequestProto.EventRequest
									.parseFrom(msgByte);
							com.letv.tracker.msg.sbean.Event event = new com.letv.tracker.msg.sbean.Event(sectionId,
									eventRe);
							event.saveToLocal(sendType);
							break;
						case Widget:
							sendType = Integer.parseInt(tmpInfo[7]); //0,net type
							sectionId = Integer.parseInt(tmpInfo[8]);  //1,section id

							WidgetRequestProto.WidgetRequest widgetRe = WidgetRequestProto.WidgetRequest
									.parseFrom(msgByte);
							com.letv.tracker.msg.sbean.Widget widget = new com.letv.tracker.msg.sbean.Widget(sectionId, widgetRe);
							widget.saveToLocal(sendType);
							break;
						case VideoPlay:
							sendType = Integer.parseInt(tmpInfo[7]); //0,net type
							sectionId = Integer.parseInt(tmpInfo[8]);  //1,section id

							PlayRequestProto.PlayRequest playRe = PlayRequestProto.PlayRequest.parseFrom(msgByte);
							
							com.letv.tracker.msg.sbean.VideoPlay play = new com.letv.tracker.msg.sbean.VideoPlay(sectionId, playRe);
							play.saveToLocal(sendType);
							break;
						case MusicPlay:
							sendType = Integer.parseInt(tmpInfo[7]); //0,net type
							sectionId = Integer.parseInt(tmpInfo[8]);  //1,section id

							MusicPlayRequestProto.MusicPlayRequest musicPlayRe = MusicPlayRequestProto.MusicPlayRequest.parseFrom(msgByte);
							com.letv.tracker.msg.sbean.MusicPlay musicPlay = new com.letv.tracker.msg.sbean.MusicPlay(sectionId, musicPlayRe);
							
							musicPlay.saveToLocal(sendType);
							break;
						// Environment records do not use the path's send type or section id; they
						// are always saved with section 2 and send type 0.
						case Environment:
							EnvironmentRequestProto.EnvironmentRequest envRe = EnvironmentRequestProto.EnvironmentRequest.parseFrom(msgByte);
							com.letv.tracker.msg.sbean.Environment env = new com.letv.tracker.msg.sbean.Environment(
									2, envRe);
							env.saveToLocal(0);
							break;
						default:
							break;
						}
					} else
						TrackerLog.logErrorMessage(TAG, "",
								"procFile read msg err");
				}
			}
		} catch (Exception e) {
			TrackerLog.logError(TAG, "", "read file err:" + file, e);
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
				TrackerLog.logError(TAG, "", "close file err:" + file, e);
			}
		}
	}

	/**
	 * Walks a folder tree depth-first. Files whose names contain "Requests.log" or "Last.log" are
	 * re-saved through processFile. Every plain file is deleted whether it matched or not. Child
	 * folders are emptied by the recursive call before this folder is deleted.
	 */
	private void processFolder(String folder) {
		try {
			File tmpFold = new File(folder);
			File[] tmpFiles = tmpFold.listFiles();
			// listFiles gives null for a missing path or a non-directory, and then nothing is
			// processed or deleted.
			if (tmpFiles != null) {
				String path = "";
				String filename = "";
				for (File f : tmpFiles) {
					if (f.isDirectory()) {
						processFolder(f.getAbsolutePath());
					} else {
						path = f.getAbsolutePath();
						filename = f.getName();
						if (filename.indexOf("Requests.log") >= 0
								|| filename.indexOf("Last.log") >= 0) {
							processFile(path);
						}
						f.delete();
					}
				}
				TrackerLog.logInfo(TAG, "", "procCached_0:del folder:" + folder);
				tmpFold.delete();
			}
		} catch (Exception e) {
			TrackerLog.logError(TAG, "", "procCached_0 error", e);
		} catch (Throwable e) {
			TrackerLog.logError(TAG, "", "procCached_0 error", e);
		}
	}

	/**
	 * Moves messages from the older layout under the message path into the current local store. It
	 * drops TrackerLog.log, then replays the Unsent and Sent trees, and processFolder deletes them
	 * as it goes.
	 */
	private void processOrphanFolders() {
		String filename = MessageUtil.getMsgPath() + "/" + "TrackerLog.log";
		File tmpFile = new File(filename);
		if (tmpFile.exists()) {
			TrackerLog.logInfo(TAG, "", "procOgnFlds del file:" + filename);
			tmpFile.delete();
		}

		filename = MessageUtil.getMsgPath()
				+ "/Unsent";
		TrackerLog.logInfo(TAG, "", "procOgnFlds move folder:" + filename);
		processFolder(filename);

		filename = MessageUtil.getMsgPath()
				+ "/Sent";
		TrackerLog.logInfo(TAG, "", "procOgnFlds move folder:" + filename);
		processFolder(filename);
	}

	/**
	 * Chooses how many cached files one pass may send. A network-triggered pass uses the maximum
	 * queue count. Otherwise it uses the sum of the three queue counts; for example, counts 2, 3
	 * and 1 allow 6 files.
	 */
	private void sendCached(boolean isNerwork) {
		SendState sendSta = TrackerContext.getInstance().getFileStore();

		int limit = 0;
		if (isNerwork)
			limit = sendSta.getMaxQueueCount();
		else
			limit = sendSta.getQueueCountA() + sendSta.getQueueCountB()
					+ sendSta.getQueueCountC();

		sendUnsent(limit);
	}
	
	/**
	 * Resends stored files from the cache's unsent folder, one per second, up to limit files. Each
	 * file is deleted only after a successful send. A limit of 0 sends nothing.
	 */
	private void sendUnsent(int limit) {
		TrackerContext tc = null;
		String fileName = "";
		String filePath = "";
		File[] tmpFiles = null;
		try {
			tc = TrackerContext.getInstance();
			filePath = MessageUtil.getCachePath()
					+ "/unsent/";
			File tmpFold = new File(filePath);
			tmpFiles = tmpFold.listFiles();
		} catch (Exception e1) {
			TrackerLog.logError(TAG, "", "procCached get filelist error", e1);
			tmpFiles = null;
		} catch (Throwable e1) {
			TrackerLog.logError(TAG, "", "procCached get filelist error", e1);
			tmpFiles = null;
		}
		
		if (tmpFiles != null) {
			MsgType msgType = null;
			int sectionId = -1;
			Message msg = null;
			FileInputStream fis = null;
			// to send the unsent file
			long fileCnt = 0;
			for (File f : tmpFiles) {
				try {
					fileName = f.getName();
					String ext = fileName.substring(fileName.length() - 4,
							fileName.length());
					// Names ending in "temp" are skipped and not counted toward the limit. A name
					// shorter than four characters throws in substring and reaches the generic
					// catch, which deletes the file.
					if (!ext.equals("temp")) {
						fileCnt++;
						// fileCnt is incremented before the check, so with limit 2 the third
						// counted file stops the pass.
						if (fileCnt > limit)
							break;
						// file name: <type>_<netType>_<sectionId>...
						String[] tmpInfo = fileName.split("_");
						msgType = MsgType.valueOf(tmpInfo[0]);
						int netType = Integer.parseInt(tmpInfo[1]);
						msg = null;
						sectionId = Integer.parseInt(tmpInfo[2]);

						fileName = filePath + fileName;
						fis = new FileInputStream(fileName);

						switch (msgType) {
						case App:
							AppRequestProto.AppRequest appRe = AppRequestProto.AppRequest.parseFrom(fis);
							msg = new com.letv.tracker.msg.sbean.App(sectionId, appRe);
							break;
						case Event:
							EventRequestProto.EventRequest eventRe = EventRequestProto.EventRequest
									.parseFrom(fis);
							msg = new com.letv.tracker.msg.sbean.Event(sectionId, eventRe);
							break;
						case Widget:
							WidgetRequestProto.WidgetRequest widgetRe = WidgetRequestProto.WidgetRequest
									.parseFrom(fis);
							msg = new com.letv.tracker.msg.sbean.Widget(sectionId, widgetRe);
							break;
						case VideoPlay:
							PlayRequestProto.PlayRequest playRe = PlayRequestProto.PlayRequest.parseFrom(fis);
							msg = new com.letv.tracker.msg.sbean.VideoPlay(sectionId, playRe);
							break;
						case MusicPlay:
							MusicPlayRequestProto.MusicPlayRequest musicplayRe = MusicPlayRequestProto.MusicPlayRequest.parseFrom(fis);
							msg = new com.letv.tracker.msg.sbean.MusicPlay(sectionId, musicplayRe);
							break;
						case Environment:
							EnvironmentRequestProto.EnvironmentRequest envRe = EnvironmentRequestProto.EnvironmentRequest
									.parseFrom(fis);
							msg = new com.letv.tracker.msg.sbean.Environment(sectionId, envRe);
							break;
						case Batch:
							BatchRequestProto.BatchRequest baRe = BatchRequestProto.BatchRequest.parseFrom(fis);
							msg = new com.letv.tracker.msg.sbean.Batch(sectionId, baRe);
							break;
						// A compressed batch is passed on as raw bytes, read in one call into a
						// buffer sized to the file length.
						case CmpsBatch:
							byte[] consBytes = null;
							File desFile = new File(fileName);
							consBytes = new byte[(int) desFile.length()];
							fis.read(consBytes);
							msg = new com.letv.tracker.msg.sbean.Batch(sectionId, consBytes);
							break;
						default:
							break;
						}

						boolean isSuccess = false;
						// Each network type has its own gate: 0 needs any network, 1 needs
						// canSend, and 2 needs canSendByCondition. A file whose gate is closed
						// stays on disk for a later pass.
						if ((tc.isNetworkAvailable() && netType == 0)
								|| (tc.canSend() && netType == 1)
								|| (tc.canSendByCondition() && netType == 2)) {
							if (msg != null)
								isSuccess = msg.sendToServer(
										netType);
						}

	
						if (isSuccess) {
							f.delete();
							TrackerLog.logInfo(TAG, "", "procCached:"
									+ fileName + " send success");
						}

					}
				} catch (TrackerServerException e) {
					TrackerLog.logError(TAG, "",
							"procCached" + SEND_FAILED + ",read err," + msg, e);
					return;
				} catch (TrackerException e) {
					TrackerLog.logError(TAG, "",
							"procCached" + SEND_FAILED + ",tracker err," + msg, e);
					return;
				} catch (Exception e) {
					TrackerLog.logError(TAG, "",
							"procCached" + SEND_FAILED + ",exception," + msg, e);
					f.delete();
					TrackerLog.logErrorMessage(TAG, "", "procCached delete:" + fileName);
					return;
				} finally {
					try {
						if (fis != null)
							fis.close();
					} catch (Exception e2) {
						TrackerLog.logError(TAG, "", "close file err:"
								+ fileName, e2);
					}
				}

				// This runs for every listed entry, including skipped temp files, because it sits
				// outside the try.
				sleepQuietly(SECOND_TO_MS);
			}
		}
	}
	
	/**
	 * Non-positive values return at once; an interruption is logged and the method returns early.
	 */
	private void sleepQuietly(long millis) {
		try {
			if (millis > 0) {
				Thread.sleep(millis);
			}
		} catch (InterruptedException e) {
			TrackerLog.logError(TAG, "", SLEEP_INTERRUPTED_MSG, e);
		}
	}

	/**
	 * The interval thread starts only when a resend delay is configured. Each thread assigns its
	 * handler inside run, so the constructor waits until every handler is assigned.
	 */
	MessageProcessor() {
		if (TrackerContext.getBootTimeMillis() > 0) {
			itvThread = new ItvThread();
			itvThread.start();
		}
		sendThread = new SendThread();
		sendThread.start();
		envThread = new EnvThread();
		envThread.start();
		cacheThread = new CacheThread();
		cacheThread.start();
		// The handler fields are volatile, so each thread's assignment in run becomes visible to
		// this loop.
		while (sendThread.handler == null || envThread.handler == null || cacheThread.handler == null
				|| (itvThread != null && itvThread.handler == null))
			Thread.yield();
	}

	/**
	 * Owns a Looper so environment reports and send-state resets run one at a time, off the send
	 * thread.
	 */
	private class EnvThread extends Thread {
		public volatile Handler handler;

		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_ENV_REPORT) {
						TrackerContext tempTc = TrackerContext.getInstance();
						Environment env = tempTc.getEnvironment();
						SendState sendState = tempTc.getFileStore();

						if (!env.isReported()) {
							// The incoming Message is reused with what set to the Environment
							// ordinal, because dealMessage reads what as a MsgType ordinal. The
							// report is then sent on this thread.
							msg.what = com.letv.tracker2.enums.MsgType.Environment.ordinal();
							msg.obj = env.bldMsg();
							dealMessage(msg);
							sendState.markEnvironmentReported();
						}
						
						// The IMEI info is refreshed after every report request, whether or not a
						// report was sent.
						env.refreshIMEIInfo();
					} else if (msg.what == MSG_RESET_SEND_STATE) {
						TrackerContext.getInstance().getFileStore().reset();
					}
				}
			};
			Looper.loop();
		}
	}

	/**
	 * Receives messages posted by dispatch for opr 0. dispatch puts its pri argument in what,
	 * which is read here as a MsgType ordinal, and puts opr in arg1, so arg1 is 0 for those
	 * messages.
	 */
	private class SendThread extends Thread {
		public volatile Handler handler;

		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// An ordinal outside MsgType.values() throws here.
					MsgType msgType = MsgType.values()[msg.what];
					if (msg.arg1 == 0) {
						// Every message first asks the env thread for a report; that thread runs
						// its own Looper, so the report may run alongside this send.
						envThread.handler.obtainMessage(
								MSG_ENV_REPORT).sendToTarget();
						
						SendState sendState = TrackerContext.getInstance().getFileStore();
						// The check and set happen under the sendState lock, so callers that lock
						// the same object post one reset when the state moves from 0 to 1.
						synchronized(sendState) {
							if (sendState.getState() == 0) {
								envThread.handler.obtainMessage(MSG_RESET_SEND_STATE).sendToTarget();
								sendState.setState(1);
							}
						}
						
						dealMessage(msg);
					}
					else
						TrackerLog.logInfo(TAG, "", "message:" + msgType
								+ ",build message null");
				}
			};
			Looper.loop();
		}
	}

	/**
	 * Wraps msg.obj in the message bean for its type, taking the section id from
	 * sendState.getExt(). It sends the bean when allowed and otherwise saves it locally. It runs
	 * on both the send and env threads.
	 */
	private void dealMessage(android.os.Message msg) {
		TrackerContext tempTc = TrackerContext.getInstance();
		SendState sendState = tempTc.getFileStore();
		Environment env = tempTc.getEnvironment();
		
		Message msgObj = null;
		com.letv.tracker2.enums.MsgType msgType = com.letv.tracker2.enums.MsgType.values()[msg.what];
		// Most request types pass through RequestBuilder.addAgnesFields; Environment is wrapped
		// unchanged.
		int sectionId = sendState.getExt();
		switch (msgType) {
		case App:
			AppRequestProto.AppRequest appReq = RequestBuilder.addAgnesFields((AppRequestProto.AppRequest) msg.obj, false);
			if (appReq != null)
				msgObj = new com.letv.tracker.msg.sbean.App(sectionId, appReq);
			break;
		case Environment:
			EnvironmentRequestProto.EnvironmentRequest envReq = (EnvironmentRequestProto.EnvironmentRequest) msg.obj;
			if (envReq != null)
				msgObj = new com.letv.tracker.msg.sbean.Environment(sectionId, envReq);
			break;
		case Event:
			EventRequestProto.EventRequest eventReq = RequestBuilder.addAgnesFields((EventRequestProto.EventRequest) msg.obj, false);
			if (eventReq != null)
				msgObj = new com.letv.tracker.msg.sbean.Event(sectionId, eventReq);
			break;
		case Widget:
			WidgetRequestProto.WidgetRequest widReq = RequestBuilder.addAgnesFields((WidgetRequestProto.WidgetRequest) msg.obj, false);
			if (widReq != null)
				msgObj = new com.letv.tracker.msg.sbean.Widget(sectionId, widReq);
			break;
		case VideoPlay:
			PlayRequestProto.PlayRequest playReq = RequestBuilder.addAgnesFields((PlayRequestProto.PlayRequest) msg.obj, false);
			if (playReq != null)
				msgObj = new com.letv.tracker.msg.sbean.VideoPlay(sectionId, playReq);
			break;
		case MusicPlay:
			MusicPlayRequestProto.MusicPlayRequest musicReq = RequestBuilder.addAgnesFields((MusicPlayRequestProto.MusicPlayRequest) msg.obj, false);
			if (musicReq != null)
				msgObj = new com.letv.tracker.msg.sbean.MusicPlay(sectionId, musicReq);
			break;
		case Batch:
			BatchRequestProto.BatchRequest baReq = (BatchRequestProto.BatchRequest) msg.obj;
			BatchRequestProto.BatchRequest.Builder baBuilder = baReq.toBuilder();
			// Each event in the batch is replaced in place with its decorated copy.
			for (int i = 0; i < baBuilder.getEventsCount(); i++)
				baBuilder.setEvents(i, RequestBuilder.addAgnesFields(baBuilder.getEvents(i), false));
			
			//add agnes IMEI to Batch Level
			Map<String, String> imeis = RequestBuilder.getIMEIs();
			baBuilder.addProps(CommonMsgProto.CommonMsg.Property
					.newBuilder()
					.setKey("agnes_jnfj")
					.setValue(imeis.get("imei")));
			
			baBuilder.addProps(CommonMsgProto.CommonMsg.Property
					.newBuilder()
					.setKey("agnes_fuuid")
					.setValue(imeis.get("fuuid")));
			
			baBuilder.addProps(CommonMsgProto.CommonMsg.Property
					.newBuilder()
					.setKey("agnes_uuid")
					.setValue(imeis.get("uuid")));
			
			baReq = baBuilder.build();
			if (baReq != null)
				msgObj = new com.letv.tracker.msg.sbean.Batch(sectionId, baReq);
			break;
		case ItvEvent:
			EventRequestProto.EventRequest itvReq = RequestBuilder.addAgnesFields((EventRequestProto.EventRequest) msg.obj, false);
			if (itvReq != null)
				msgObj = new com.letv.tracker.msg.sbean.ItvEvent(sectionId, itvReq);
			break;
		default:
			TrackerLog.logInfo(TAG, "", "msgtype err:" + msgType);
			break;
		}

		// msgObj is null when the request was null or the type has no case, and then nothing is
		// sent, saved or scheduled.
		if (msgObj != null) {
			TrackerLog.logInfo(TAG, "", "dealMsg@"
					+ Integer.toHexString(msgObj.hashCode()) + ",pri:1"
					+ ",sendCond:" + env.getSendCond());

			boolean sendSuccess = false;

			try {
				// ItvEvent beans are sent even when canSend is false; other beans are attempted
				// only when it is true.
				if (tempTc.canSend()
						|| msgObj.getClass() == com.letv.tracker.msg.sbean.ItvEvent.class) {
					sendSuccess = msgObj.sendToServer(1);
				}
			} catch (TrackerServerException e) {
				TrackerLog.logError(TAG, "",
						"sendfail putinque:" + msgObj, e);
			} catch (TrackerException e) {
				TrackerLog.logError(TAG, "", "sendfail save:" + msgObj, e);
			} catch (Throwable t) {
				TrackerLog.logError(TAG, "", "Unknown Exception", t);
			}

			// Runs both when the send was skipped and when it threw. The bean is saved with the
			// same value 1 that was passed to sendToServer.
			if (!sendSuccess)
				msgObj.saveToLocal(1);

			sleepQuietly(SECOND_TO_MS);
			// With a network present, a cache pass is queued (opr 3), which resends up to the
			// maximum queue count of stored files.
			if (tempTc.isNetworkAvailable())
				dispatch(3, 0, null);
		}
	}

	/**
	 * Serializes all cache work; sendUnsent and processOrphanFolders are reached only from this
	 * handler, so those passes never overlap.
	 */
	private class CacheThread extends Thread {
		public volatile Handler handler;

		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					try {
						// arg1 picks the job: 1 resends within the queue-count sum, 2 migrates
						// orphan folders, and 3 resends within the maximum queue count.
						int cntrFlag = msg.arg1;
						if (cntrFlag == 1)
							sendCached(false);
						else if (cntrFlag == 2) {
							processOrphanFolders();
						} else if (cntrFlag == 3) {
							sendCached(true);
						} else
							TrackerLog.logInfo(TAG, "", "ProcCacheTr,opr err:"
									+ cntrFlag);
					} catch (Exception e) {
						TrackerLog.logError(TAG, "",
								"ProcCacheTr,sendCacheMsg fail", e);
					}
				}
			};
			Looper.loop();
		}
	}

	/**
	 * Periodically flushes batch files from the interval path. Each handled message schedules the
	 * next one after the same delay, so one dispatch(4) starts a repeating cycle.
	 */
	private class ItvThread extends Thread {
		public volatile Handler handler;

		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					try {
						TrackerLog.logInfo(TAG, "", "procItvMsg");
						super.handleMessage(msg);
						String itvTmpPath = MessageUtil.getItvPath();
						File tmpFold = new File(itvTmpPath);
						File[] tmpFiles = tmpFold.listFiles();

						long curSection = 0;
						TrackerContext tempTc = TrackerContext.getInstance();
						long itvDelay = TrackerContext.getBootTimeMillis();
						long itvStart = tempTc.getCreateTimeMillis();
						long itvStartTime = tempTc.getCreateElapsedMillis();
						// curSection is the start of the current interval, counted in whole delays
						// since creation. For example, a create time of 1,000,000, a delay of
						// 60,000 and 150,000 ms elapsed give 2 whole delays, so curSection is
						// 1,120,000. The thread exists only when the delay is positive.
						long elapseCount = (SystemClock.elapsedRealtime() - itvStartTime) / itvDelay;
						curSection = itvStart + (elapseCount * itvDelay);

						// A null listing throws here and is caught below; the next run is still
						// scheduled.
						for (File f : tmpFiles) {
							String fileName = f.getName();
							String ext = fileName.substring(
									fileName.length() - 4, fileName.length());
							if (!ext.equals("temp") && tempTc.isNetworkAvailable()) {
								TrackerLog.logInfo(TAG, "", "ProcItvTr,file:"
										+ fileName + ",cur section:"
										+ curSection);
								String[] tmpInfo = fileName.split("_");
								MsgType msgType = MsgType.valueOf(tmpInfo[0]);
								int netType = Integer.parseInt(tmpInfo[1]);
								int sectionId = Integer.parseInt(tmpInfo[2]);
								// The fourth name field is the interval time the file belongs to,
								// and the fifth is read only to re-save a compressed batch.
								long reportState = Long.parseLong(tmpInfo[3]);
								if (!((tempTc.isNetworkAvailable() && netType == 0)
										|| (tempTc.canSend() && netType == 1)
										|| (tempTc.canSendByCondition() && netType == 2))) {
									TrackerLog.logInfo(TAG, "",
											"ProcItvTr,network not ready");
									// A closed gate stops the whole pass and leaves the remaining
									// files for the next interval.
									break;
								}
								com.letv.tracker.msg.sbean.Message msg1 = null;
								if(msgType==MsgType.Batch) {
									// A batch is sent only after its interval has ended, that is,
									// when its time is below the current section start.
									if (reportState < curSection) {
										String batchPath = itvTmpPath + "/"+ fileName;
										FileInputStream fis = new FileInputStream(batchPath);
										BatchRequestProto.BatchRequest baRe = BatchRequestProto.BatchRequest.parseFrom(fis);
										com.letv.tracker.msg.sbean.Batch msg2 = new com.letv.tracker.msg.sbean.Batch(sectionId, baRe);
										boolean isSuccess = false;
										try {
											isSuccess = msg2.sendToServer(netType);
										} catch (Exception e) {
											TrackerLog.logError(TAG, "","ProcItvTr hdlmsg err,msg:" + batchPath, e);
										} finally {
											if (fis != null)
												fis.close();
										}

										if (isSuccess)
											f.delete();
										else {
											// When a send fails and a compressed form exists, the
											// batch is re-saved as a CmpsBatch file with the same
											// network type, section and interval fields, and the
											// plain file is deleted.
											if (msg2.getBzipmsg() != null) {
												try {
													int compressLength = Integer.parseInt(tmpInfo[4]);
													msg2.saveToLocal(MessageUtil.getSaveFileName(
															itvTmpPath + "/"
															+ MsgType.CmpsBatch
															+ "_" + netType + "_" + sectionId + "_" + reportState,
															compressLength));
													f.delete();
												} catch (Exception e) {
													TrackerLog.logError(TAG, "","save cmpsbatch file err", e);
												}
											}
										}

										sleepQuietly(SECOND_TO_MS);
									}
								} else if(msgType==MsgType.CmpsBatch) {
									String batchPath = itvTmpPath + "/"+ fileName;
									FileInputStream fis = null;
									try {
										File batchFile = new File(batchPath);
										fis = new FileInputStream(batchPath);
										byte[] msgByte = new byte[(int) batchFile.length()];
										fis.read(msgByte);
										msg1 = new com.letv.tracker.msg.sbean.Batch(sectionId,
												msgByte);
										boolean sendSuccess = msg1
												.sendToServer(netType);
										if (sendSuccess)
											f.delete();
									} catch (Exception e) {
										TrackerLog.logError(TAG, "","ProcItr hdlmsg err,msg:" + batchPath, e);
									} finally {
										if (fis != null)
											fis.close();
									}
									sleepQuietly(SECOND_TO_MS);
								}
							}
						}
					} catch (Exception e) {
						TrackerLog.logError(TAG, "",
								"ProcItvTr, sendItvMsg fail", e);
					}

					// Scheduling happens in its own try, so a failed pass still arms the next run.
					try {
						TrackerContext tempTc = TrackerContext.getInstance();
						long itvDelay = TrackerContext.getBootTimeMillis();
						android.os.Message next = handler.obtainMessage(0,
								4, 0, null);
						handler.sendMessageDelayed(next, itvDelay);
					} catch (Exception e) {
						TrackerLog.logError(TAG, "",
								"ProcItvTr, resendItvMsg fail", e);
					}
				}
			};
			Looper.loop();
		}
	}

	/**
	 * opr 0 builds the request and posts it to the send thread, with pri as the what value. opr 1
	 * to 3 pass the code to the cache thread in arg1. opr 4 starts an interval run after one
	 * delay. Other codes are ignored.
	 */
	public void dispatch(int opr, int pri, RptMsg msg) {
		switch (opr) {
		case 0:
			Object msgObj = msg.bldMsg();
			if (msgObj != null)
				sendThread.handler.obtainMessage(pri, opr, 0, msgObj)
						.sendToTarget();
			else
				TrackerLog.logInfo(TAG, "", "procMsg msg null");
			break;
		case 1:
		case 2:
		case 3:
			cacheThread.handler.obtainMessage(0, opr, 0, null).sendToTarget();
			break;
		// Each call posts one more delayed message, and each handled message posts another, so
		// repeated calls add parallel cycles.
		case 4:
			long itvDelay = TrackerContext.getBootTimeMillis();
			android.os.Message tMsg = itvThread.handler.obtainMessage(0, 4, 0, null);
			itvThread.handler.sendMessageDelayed(tMsg, itvDelay);
			break;
		}
	}

}
