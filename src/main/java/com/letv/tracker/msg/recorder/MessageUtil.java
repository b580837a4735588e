/*
 * Stores tracker messages on disk as length-prefixed records and manages the directories that hold
 * them. Most helpers resolve their path under the shared static root held in msgPath, so
 * setMsgPath must run before them; the cache, unsent and itv paths are set apart from it by
 * setCachePath. writeReq picks a target file or recN directory, then writeRequest appends a 4-byte
 * big-endian length from writeInt followed by the bytes. getReq and getReqWithDone read those
 * records back through readInt.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker2.agnes.TrackerContext;
import com.letv.tracker2.log.TrackerLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息文件读写，文件夹管理工具类。
 */
public class MessageUtil {

	private static final String TAG = "AgnesTracker_MsgUtl";
	protected static final String MAKE_DIR_FAILED = "Failed to make directory to save message instance.";
	protected static final String DELETE_FILE_FAILED = "Failed to delete file.";
	protected static final String CLEAR_FILE_FAILED = "Failed to clear file.";
	protected static final String READ_INT_FAILED = "Failed to read a int value from file, reach the end of the file.";
	protected static final String PARSE_MSG_FAILED = "Failed to parse message from file.";
	protected static final String CLOSE_FILE_FAILED = "Failed to close file";
	protected static final String WRITE_MSG_FAILED = "Failed to write message to file.";
	protected static final String READ_MSG_FAILED = "Failed to read message from file.";
	protected static final String DONE_FAILED = "Failed to write a done file";
	/**
	 * Root prefix that getDir, getReq, getReqFiles, getReqWithDone, isFileExsited and the
	 * non-full-path delete and clear overloads put in front of their path argument.
	 */
	private static String msgPath;
	// 系统没有发送的请求缓存起来
	private static String unsentPath;
	private static String itvPath;
	private static String cachePath;

	MessageUtil() {

	}

	public synchronized static void setMsgPath(String msgPath) {
		MessageUtil.msgPath = msgPath;
	}

	public synchronized static String getMsgPath() {
		return msgPath;
	}

	private synchronized static int getRecFileSize() {
		return TrackerContext.getInstance().getFileStore().getRecFileSize();
	}

	/**
	 * Creates the unsent and itv subdirectories under the given path if they are missing; a failed
	 * mkdirs is only logged, so the stored paths may name directories that do not exist.
	 */
	public static void setCachePath(String msgPath) {
		cachePath = msgPath;
		unsentPath = msgPath + "/unsent";
		File dir = new File(unsentPath);
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				TrackerLog.logInfo(TAG, "", "path:" + unsentPath
						+ " create success");
			} else {
				TrackerLog.logInfo(TAG, "", "path:" + unsentPath
						+ " create fail");
			}
		}
		itvPath = msgPath + "/itv";
		File dirItvPath = new File(itvPath);
		if (!dirItvPath.exists()) {
			if (dirItvPath.mkdirs()) {
				TrackerLog.logInfo(TAG, "", "path:" + itvPath
						+ " create success");
			} else {
				TrackerLog.logInfo(TAG, "", "path:" + itvPath + " create fail");
			}
		}
	}

	public static String getCachePath() {
		return cachePath;
	}

	public static String getUnsentPath() {
		return unsentPath;
	}

	public static String getItvPath() {
		return itvPath;
	}

	/**
	 * Probes filePath_N from fileNumber upward and returns the first name that does not exist. For
	 * example, with filePath "a" and fileNumber 2, if a_2 and a_3 exist the result is a_4. It only
	 * returns once such a name is found.
	 */
	public static String getSaveFileName(String filePath, int fileNumber) {
		int i = fileNumber;
		String newfileName = filePath + "_" + Integer.toString(i);
		while (true) {
			try {
				if (new File(newfileName).exists()) {
					i++;
				} else {
					return newfileName;
				}
				newfileName = filePath + "_" + Integer.toString(i);
			} catch (Exception e) {
				TrackerLog.logErrorMessage(TAG, "", "failed to get filename");
			}
		}
	}

	private synchronized static int getRecFiles() {
		return TrackerContext.getInstance().getFileStore().getRecFiles();
	}

	/**
	 * Without writeDone, appends to file.N in path, starting at N=0 and moving on while a file has
	 * reached getRecFileSize bytes. For example, if log.0 is full and log.1 is smaller, the record
	 * goes to log.1. With writeDone, path is split at its last '/' and the first recN directory
	 * under the parent that is absent or holds fewer than getRecFiles entries is used. If path has
	 * no '/', nothing is written.
	 */
	protected static void writeReq(String path, String file, byte[] msg,
			boolean writeDone) {

		if (!writeDone) {
			String parentDir = getDir(path);

			int i = 0;

			file = file + "." + i;
			while (true) {
				try {
					File tmp = new File(parentDir + "/" + file);
					if (!tmp.exists()) {
						break;
					} else if (tmp.length() < getRecFileSize()) {
						break;
					} else {
						i++;
						// Replaces only the number after the last '.', so file names that
						// themselves contain dots keep their stem.
						file = file.substring(0, file.lastIndexOf(".") + 1)
								+ i;
					}
				} catch (Exception e) {
					TrackerLog.logErrorMessage(TAG, path,
							"Failed to get file size");

					// On an error, probing stops and the current candidate name is used as it
					// stands.
					break;
				}
			}

			writeRequest(path, file, msg, writeDone);
		} else {
			int lastIndex = path.lastIndexOf("/");
			if (lastIndex > -1) {
				String parentPath = path.substring(0, lastIndex);
				String fileName = path.substring(lastIndex);
				String parentDir = getDir(parentPath);

				int i = 0;
				String dir = String.format("/rec%d", i);
				while (true) {
					try {
						File tmp = new File(parentDir + dir);
						if (!tmp.exists() || !tmp.isDirectory()) {
							break;
						} else {
							File[] files = tmp.listFiles();
							// The count covers every entry in the directory, including
							// subdirectories and any done marker.
							if (files.length < getRecFiles()) {
								break;
							} else {
								i++;
								dir = String.format("/rec%d", i);
							}
						}
					} catch (Exception e) {
						TrackerLog.logErrorMessage(TAG, path,
								"Failed to get file size");

						break;
					}
				}

				// fileName keeps the leading '/' taken by substring(lastIndex), so no separator is
				// added here.
				writeRequest(parentPath + dir + fileName, file, msg, writeDone);
			}
		}
	}

	/**
	 * Opens the file in append mode, so each call adds exactly one record: a 5-byte message adds 9
	 * bytes. With writeDone it also creates an empty done marker beside the file. All errors,
	 * including a TrackerException from getDir, are logged and not rethrown.
	 */
	private static void writeRequest(String path, String file, byte[] msg,
			boolean writeDone) {

		OutputStream os = null;
		try {
			String parentDir = getDir(path);

			File fileMsg = new File(parentDir + "/" + file);

			os = new FileOutputStream(fileMsg, true);

			byte[] buffer = msg;

			writeInt(os, buffer.length);

			os.write(buffer);

			File doneFile;
			if (writeDone) {
				doneFile = new File(parentDir + "/done");
				if (!doneFile.createNewFile()) {
					TrackerLog.logErrorMessage(TAG, path, DONE_FAILED);
				}
			}

		} catch (Exception e) {
			TrackerLog.logError(TAG, path, WRITE_MSG_FAILED, e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception io) {
				TrackerLog.logError(TAG, path, CLOSE_FILE_FAILED, io);
			}
		}
	}

	/**
	 * Returns the bare entry names, not full paths, or an empty list when the directory is missing
	 * or is not a directory.
	 */
	protected static List<String> getReqFiles(String path) {

		List<String> files = new ArrayList<String>();
		File dir = new File(getMsgPath() + path);

		if (!dir.exists() || !dir.isDirectory())
			return files;

		for (File f : dir.listFiles()) {
			files.add(f.getName());
		}

		return files;
	}

	/**
	 * Reads records while available() reports bytes, each sized by the length prefix readInt
	 * returns. Any exception, such as a truncated prefix, replaces the result with an empty list,
	 * so a partial list is never returned.
	 */
	protected static List<byte[]> getReq(String path) {

		InputStream is = null;
		List<byte[]> reqs = new ArrayList<byte[]>();

		try {
			is = new FileInputStream(getMsgPath() + path);

			if (is != null) {

				while (is.available() > 0) {
					byte[] buffer = new byte[readInt(is)];

					// 读取需要拷贝的内容
					if (is.read(buffer) > -1) {
						reqs.add(buffer);
					} else {
						TrackerLog
								.logErrorMessage(TAG, path, READ_MSG_FAILED);
					}

				}
			}
		} catch (Exception e) {
			TrackerLog.logError(TAG, path, READ_MSG_FAILED, e);
			reqs = new ArrayList<byte[]>();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception io) {
				TrackerLog.logError(TAG, path, CLOSE_FILE_FAILED, io);
			}
		}

		return reqs;
	}

	/**
	 * Looks only at subdirectories of path that hold a done marker, and reads just the first
	 * record of file in each. Subdirectories without the marker are skipped.
	 */
	protected static List<byte[]> getReqWithDone(String path, String file) {

		List<byte[]> reqs = new ArrayList<byte[]>();

		File dir = new File(getMsgPath() + path);

		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				File req = new File(f.getAbsolutePath() + "/" + file);
				File doneFile;

				if ((doneFile = new File(f.getAbsolutePath() + "/done"))
						.exists()) {
					InputStream is = null;
					try {
						is = new FileInputStream(req);

						int len = readInt(is);

						byte[] buffer = new byte[len];

						// 读取需要拷贝的内容
						if (is.read(buffer) > -1) {
							reqs.add(buffer);
						} else {
							TrackerLog.logErrorMessage(TAG, path,
									READ_MSG_FAILED);
						}

					} catch (Exception e) {
						TrackerLog.logError(TAG, path, READ_MSG_FAILED, e);
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} catch (Exception io) {
							TrackerLog.logError(TAG, path, CLOSE_FILE_FAILED,
									io);
						}
					}
				}

			}
		}

		return reqs;
	}

	/**
	 * Returns the absolute form of root plus path, creating the directories first;
	 * TrackerException is thrown only if mkdirs itself throws, not when it returns false.
	 */
	protected static String getDir(String path) {
		String fullPath = getMsgPath() + path;
		File dir = new File(fullPath);

		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception e) {
				throw new TrackerException(MAKE_DIR_FAILED, e);
			}
		}

		return dir.getAbsolutePath();
	}

	protected static boolean isFileExsited(String path) {
		String fullPath = getMsgPath() + path;
		File dir = new File(fullPath);
		return dir.exists();
	}

	/**
	 * Deletes children before their parent because File.delete refuses non-empty directories; a
	 * failure on any entry is logged and does not stop the walk.
	 */
	protected static void deleteDir(String path) {
		try {
			File dir = new File(path);

			if (dir.exists()) {
				if (dir.isDirectory()) {
					for (File file : dir.listFiles()) {
						deleteDir(file.getAbsolutePath());
					}
				}

				if(!dir.delete()) {
					TrackerLog.logErrorMessage(TAG, path, DELETE_FILE_FAILED);
				}
			}

		} catch (Exception e) {
			TrackerLog.logError(TAG, path, DELETE_FILE_FAILED, e);
		}
	}

	/**
	 * fullPath false means path is relative to the message root.
	 */
	protected static void deleteDir(String path, boolean fullPath) {

		if (!fullPath) {
			deleteDir(getMsgPath() + path);
		} else {
			deleteDir(path);
		}
	}

	/**
	 * Opening without append truncates the file to zero length; writing the empty array adds
	 * nothing. Missing files and directories are left untouched.
	 */
	protected static void clearFile(String path) {

		File file = new File(path);

		if (file.exists() && !file.isDirectory()) {
			OutputStream os = null;
			try {
				os = new FileOutputStream(file);

				os.write("".getBytes("UTF-8"));
			} catch (Exception e) {
				TrackerLog.logError(TAG, path, CLEAR_FILE_FAILED, e);
			} finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (Exception io) {
					TrackerLog.logError(TAG, path, CLOSE_FILE_FAILED, io);
				}
			}
		}

	}

	protected static void clearFile(String path, boolean fullPath) {

		if (!fullPath) {
			clearFile(getMsgPath() + path);
		} else {
			clearFile(path);
		}
	}

	/**
	 * Writes the most significant byte first: 258 becomes 00 00 01 02.
	 */
	public static void writeInt(OutputStream os, int value) throws IOException {

		os.write((value >>> 24) & 0xFF);
		os.write((value >>> 16) & 0xFF);
		os.write((value >>> 8) & 0xFF);
		os.write((value >>> 0) & 0xFF);
	}

	public static int readInt(InputStream is) throws IOException {

		int b1 = is.read();
		int b2 = is.read();
		int b3 = is.read();
		int b4 = is.read();

		// read returns -1 at end of stream and 0 to 255 otherwise, so the OR is negative only when
		// at least one of the four reads hit the end.
		if ((b1 | b2 | b3 | b4) < 0) {
			throw new TrackerException(READ_INT_FAILED);
		}

		// Rebuilds the big-endian value: bytes 00 00 01 02 give 258.
		return ((b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0));
	}
}
