/*
 * Runs background updates of the SDK's package and data files. It reports local versions to the
 * server, and the request callbacks store the returned download records through
 * DownloadFileManager and VersionInfoManager. syncUpdates then downloads each file, checks its MD5
 * and applies it as a full replacement (method 1), a binary patch (method 2), a zip of per-entry
 * patches (method 3) or a removal (method 9). Results are unzipped into DexUtil directories and
 * changed jars are reloaded. The static running flag stops new passes while the thread works, and
 * latestVersion caches the package version. A pass sends the package request (type 1), then the
 * data request (type 0), then applies pending data items one by one before package items as a
 * single batch.
 */
package cn.com.xy.sms.sdk.util;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.DbStateUtil;
import cn.com.xy.sms.sdk.db.SceneDao;
import cn.com.xy.sms.sdk.db.SceneIdManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.db.entity.DownloadFileManager;
import cn.com.xy.sms.sdk.db.entity.PubInfoDao;
import cn.com.xy.sms.sdk.db.entity.PubinfoUploadType;
import cn.com.xy.sms.sdk.db.entity.SceneEntity;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.db.entity.VersionInfoManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetRequester;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.net.SecureHttpRunnable;
import cn.com.xy.sms.sdk.service.userportrayservice.UserPortrayService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread subclass whose run method performs one complete update pass; in this file instances are
 * created by startUpdateThread, which also sets the running flag that run clears on exit.
 */
public final class UpdateThread extends Thread
{
    /**
     * Set by startUpdateThread and cleared in run's finally block. While it is true,
     * checkUpdateAvailable, updateFromServer and canUpdate return early instead of touching the
     * shared download directories. It is read and written from both caller threads and the update
     * thread.
     */
    private static boolean    running       = false;
    /**
     * Cached package version, filled by sendVersionRequests, by processUpdates after a package
     * batch commits, and lazily by fetchLatestVersion from the first type-1 version record.
     */
    private static String     latestVersion = null;
    
    /**
     * Package-level entry point for response handling outside this class; it delegates to
     * parseResponse, so parsing has the side effect of saving emergency-queue content.
     */
    static UpdateResponse parseServerResponse(JSONObject json, int dataType) {
        return parseResponse(json, dataType);
    }
    
    /**
     * Maps one server JSON object onto an UpdateItem. The opt getters turn missing keys into 0 or
     * an empty string instead of throwing. Unlike parseUpdateItems, it does not set the file type,
     * which processUpdates later needs to find version records.
     */
    private static UpdateItem parseUpdateItem(JSONObject jsonObject) {
        UpdateItem updateItem = new UpdateItem();
        updateItem.setUpdateMethod(jsonObject.optInt("updateMethod"));
        updateItem.setFileContent(jsonObject.optString("fileContent"));
        updateItem.setFileMd5(jsonObject.optString("fileMd5"));
        updateItem.setFilePath(jsonObject.optString("filePath"));
        updateItem.setFileSize(jsonObject.optInt("fileSize"));
        updateItem.setPatchName(jsonObject.optString("patchName"));
        updateItem.setPatchMd5(jsonObject.optString("patchMd5"));
        updateItem.setPatchSize(jsonObject.optInt("patchSize"));
        updateItem.setUpdateVerNum(jsonObject.optString("updateVerNum"));
        updateItem.setDataType(jsonObject.optString("dataType"));
        updateItem.setReqVerFileName(jsonObject.optString("reqVerFileName"));
        return updateItem;
    }
    
    /**
     * Builds the type-1 (package) request body from the first package version record.
     * lastUpdateResult is always reported as 1 and emVer comes from the EM_VERSION parameter, with
     * "0" as the default. Any exception yields null, which is then passed on to NetRequester as
     * the payload.
     */
    private static String buildPkgVersionJson(VersionInfo emVersionInfo) {
        String result  = null;
        JSONObject versionObj = new JSONObject();
        try {
            versionObj.put("lastUpdateTime", emVersionInfo.getLastUpdateTime());
            versionObj.put("lastUpdateResult", 1);
            versionObj.put("pkgName", emVersionInfo.getName());
            versionObj.put("pkgVer", emVersionInfo.getVersion());
            versionObj.put("emVer", getEmVersion());
            result = versionObj.toString();
        } catch (Throwable e) {}
        return result;
    }

    /**
     * Every download-area path in this class comes from here; for example, "parse" maps to
     * Constant.getPath("download" + separator + "parse"). Callers append file and entry names
     * directly to the result.
     */
    public static String getDownloadPath(String path)
    {
        return Constant.getPath("download" + File.separator + path);
    }
    
    /**
     * Builds a data-request body of the form
     * {"pkgName":emVer,"pkgVer":globalPkgVer,"verFiles":[...]}. Callers pass the package record's
     * name as emVer. Any exception, including one from buildVerFilesArray, yields null instead of
     * a partial payload.
     */
    private static String buildVerFilesJson(List<VersionInfo> list, String emVer, String globalPkgVer) {
        String result = null;
        JSONObject payLoadObject = new JSONObject();
        try {
            payLoadObject.put("pkgName", emVer);
            payLoadObject.put("pkgVer", globalPkgVer);
            JSONArray updatesJSONArray = buildVerFilesArray(list);
            payLoadObject.put("verFiles", updatesJSONArray);
            String payLoad = payLoadObject.toString();
            result = payLoad;
        } catch (Throwable e) {}
        return result;
    }
    
    /**
     * Starts a pass only when none is flagged as running. The thread starts at Java priority 1,
     * and run lowers it further at the process level to 10 before doing any work.
     */
    public static void startUpdateThread() {
        if (!running) {
            running = true;
            Thread threadUpdate = new UpdateThread();
            threadUpdate.setPriority(1);
            threadUpdate.start();
        }
    }
    
    /**
     * dataType 1 posts to "version/package" and dataType 0 to "version/data_update". In the
     * package case, the package records come from the records updatable since timeStamp; in the
     * data case, all type-1 records are used. The first package record supplies the name and
     * version for the payload and refreshes latestVersion. Without any package record, no request
     * is sent for either type.
     */
    private static void sendVersionRequests(int dataType, long timeStamp) {
        String verEndpoint = (dataType == 0) ? "version/data_update" : "version/package";
        List<VersionInfo> emVersionInfos = (dataType == 1) ? cn.com.xy.sms.sdk.db.entity.VersionInfoManager.queryUpdatableByType(1, true, timeStamp)
                : cn.com.xy.sms.sdk.db.entity.VersionInfoManager.getVersionInfosByType(1);
        if (emVersionInfos == null || emVersionInfos.size() <= 0) {
            return;
        }
        VersionInfo emVersionInfo = emVersionInfos.get(0);
        latestVersion = emVersionInfo.getVersion();
        if (dataType == 0) {
            List<VersionInfo> updatableInfos = cn.com.xy.sms.sdk.db.entity.VersionInfoManager.queryUpdatableByType(0, true, timeStamp);
            if (updatableInfos.size() > 0) {
                int totalInfos = updatableInfos.size();
                // Data records are sent in chunks whose size comes from
                // DexUtil.getUpdateCycleByType, with 50 as the second argument. For example, 120
                // records with a chunk size of 50 give ceil(2.4) = 3 requests.
                int chunkSize = (int) DexUtil.getUpdateCycleByType(1807191706, 50L);
                double requestCount = Math.ceil(Double.parseDouble(String.valueOf(totalInfos)) / chunkSize);
                for (int reqIdx = 0; reqIdx < requestCount; reqIdx++) {
                    int startIdx = reqIdx * chunkSize;
                    // The last chunk ends at the list size instead of a multiple of the chunk
                    // size. For the 120/50 example, the chunks are [0,50), [50,100) and [100,120),
                    // so subList never runs past the end.
                    int endIdx = ((reqIdx + 1) == requestCount) ? totalInfos : (reqIdx + 1) * chunkSize;
                    List<VersionInfo> subInfos = updatableInfos.subList(startIdx, endIdx);
                    String requestPayload = buildVerFilesJson(subInfos, emVersionInfo.getName(), emVersionInfo.getVersion());
                    postUpdateRequest(dataType, verEndpoint, requestPayload, subInfos);
                }
            }
        } else if (dataType == 1) {
            // The package request is one payload, and the whole list of package records goes to
            // the callback so the response can be matched to them.
            String pkgPayload = buildPkgVersionJson(emVersionInfo);
            postUpdateRequest(dataType, verEndpoint, pkgPayload, emVersionInfos);
        }
    }
    
    /**
     * All version requests go through NetRequester.send with false as the first argument.
     * UpdateRequestCallback receives the update type and the records the payload was built from.
     */
    private static void postUpdateRequest(int updateType, String endpoint, String payload, List<VersionInfo> emVersionInfos) {
        NetRequester.send(false, endpoint, payload, new UpdateRequestCallback(updateType, emVersionInfos));
    }
    
    /**
     * For data (type 0), each item becomes a pending download record plus a version record
     * carrying its updateVerNum. For the package (type 1), pending package records and downloaded
     * package files are wiped first when the server's package version differs from the locally
     * recorded new version. Only the new package's items then remain for processUpdates.
     */
    static void handleUpdateResponse(UpdateResponse updateResponse, int dataType) {
        List<UpdateItem> updateItems = updateResponse.getItems();
        if (dataType == 0) {
            for (UpdateItem updateItem : updateItems) {
                DownloadFileManager.saveOrUpdate(updateItem);
                saveUpdateRecord(updateItem.getFileName(), updateItem.getUpdateVerNum(), 
                        updateItem.getDataType(), dataType);
                String callName = updateItem.getFileName();
                // Only names starting with "PU" and at least 11 characters long count as scene
                // files. Their scene status is reset to 0, and notifyPuUpdates later moves updated
                // ones to 1 and then 2.
                if (callName != null && callName.startsWith("PU") && callName.length() > 10) {
                    SceneDao.updateStatusByName(updateItem.getDataType(),callName, 0);
                }
            }
        } else if (dataType == 1) {
            String emVer = updateResponse.getPkgName();
            String pkgVer = updateResponse.getPkgVer();
            String currentVersion = VersionInfoManager.getNewVersion(emVer, 1);
            StringBuilder sbBuilder = new StringBuilder();
            sbBuilder.append("local_new_version :").append(currentVersion).append(" PkgVer :").append(pkgVer);
           
            // For example, a local new version of "5" against a server pkgVer of "6", or no local
            // record at all, clears download/parse and every type-1 download record before the new
            // items are stored.
            if (StringUtils.isNull(currentVersion) || !currentVersion.equals(pkgVer)) {
                FileUtils.deleteAllFile(getDownloadPath("parse"));
                DownloadFileManager.deleteByFileType(dataType);
            }
            for (UpdateItem updateItem : updateItems) {
                DownloadFileManager.saveOrUpdate(updateItem);
                
            }
           
            // The package itself is recorded under the data type "parse" with the server's pkgVer
            // as its new version.
            saveUpdateRecord(emVer, pkgVer, "parse", dataType);
        }
    }
    
    /**
     * Chooses the extraction target by the prefix of the second argument and unzips the first.
     * "engine_" goes to DexUtil's base path under the update type "parse". "inner_data_" uses the
     * third underscore-separated field as the sub-directory, so "inner_data_abc_1" splits into
     * four parts and gives "abc".
     */
    private static void unzipComPkg(String pkgName, String pkgVersion) {
        new StringBuilder("unZipComPkg:").append(pkgVersion);
        if (pkgVersion.startsWith("engine_")) {
            unzipFiles(pkgName, DexUtil.getBaseFilePath(), "parse", true);
        } else if (pkgVersion.startsWith("inner_data_")) {
            String[] firstName = pkgVersion.split("_");
            if (firstName != null && firstName.length > 2) {
                String subName = firstName[2];
                String path = DexUtil.getFilePath(subName);
               new StringBuilder("unzip:").append(pkgName).append(",to dir:").append(path);
                unzipFiles(pkgName, path, subName, true);
            }
        }
    }
    
    /**
     * Builds a VersionInfo with only the name, data type and new version set; type (0 or 1) tells
     * VersionInfoManager which category the record belongs to.
     */
    private static void saveUpdateRecord(String fileName, String verNum, String dataType, int type) {
        VersionInfo record = new VersionInfo();
        record.setName(fileName);
        record.setDataType(dataType);
        record.setNewVersion(verNum);
        VersionInfoManager.saveVersionInfo(record, type);
    }
    
    /**
     * Extracts an archive into a fresh temporary directory named with the current milliseconds,
     * then moves each entry into path. Jars are renamed with a timestamp suffix, and their old
     * timestamped jar and dex files are deleted. Once all moves are done, DexUtil is reinitialised
     * and each changed jar is reloaded, and the moved names are reported through
     * DexUtil.doExecuteUpdate. The temporary directory is removed at the end even when unzip
     * returned null.
     */
    private static void unzipFiles(String dataPath, String path, String type, boolean deleteDex) {
        String unzipPath = getDownloadPath("temporaryPath_" + System.currentTimeMillis());
        List<String> unzipFilePaths = ZipUtil.unzip(dataPath, unzipPath);
        if (unzipFilePaths != null) {
            Map<String, List<String>> updateMap = new HashMap<String, List<String>>();
            Log.d("v2_update", "unzipFiles:" + unzipFilePaths.toString());
            
            boolean changeDex = false;
            List<String> merges = new ArrayList<String>();
            
            for (String tempPath : unzipFilePaths) {
                // Entries that resolve outside either the temporary or the target directory are
                // skipped. For example, "../x" under base "/d/tmp" resolves to "/d/x", which does
                // not start with "/d/tmp/".
                if (!isWithin(unzipPath, tempPath) || !isWithin(path, tempPath)) {
                    continue;
                }
                // Entry names are concatenated straight onto both directories, so the same
                // relative name addresses the extracted copy and its destination.
                String unzipPathName = unzipPath + tempPath;// 临时目录文件
                String callPathName = path + tempPath;// 内置目录下文件
                if (tempPath.endsWith(".jar")){
                    String mergeClassName = tempPath.replace(".jar", "");
                    // 目标文件名加时间戳
                    callPathName = callPathName.replace(".jar","_" + DateUtils.getCurrentTimeString("MMddhhmmss") + ".jar");
                    // 删除之前meger_过的的jar包的文件
                    FileUtils.deleteFile(path, mergeClassName + "_", ".jar",null);
                    FileUtils.deleteDex(mergeClassName + "_", ".dex",null);
                    changeDex = true;
                    merges.add(tempPath);
                }

                // The map is only ever keyed by type, so all moved names in one archive end up in
                // a single list.
                List<String> files = updateMap.get(type);
                if (files == null) {
                    files = new ArrayList<String>();
                }
                files.add(tempPath);
                updateMap.put(type, files);
                
                // 替换文件
                FileUtils.renameFile(unzipPathName, callPathName);
            }
            // DexUtil.init runs once before any jar is reloaded, and reloading happens only after
            // every file is in place, so a class loader never sees a half-copied set.
            if (changeDex) {
                DexUtil.init();
                for (String mergeFileName : merges) {
                    changeDexFile(mergeFileName);
                }
            }
            // The notification uses type rather than the loop key; the two are equal because type
            // is the only key put into the map.
            if (updateMap.size() > 0 && type != null) {
                List<String> keys = new ArrayList<String>(updateMap.keySet());
                for (String key: keys) {
                    List<String> files = updateMap.get(key);
                    Log.i("v2_update","nofity files update:" + type + ",files:" + files);
                    DexUtil.doExecuteUpdate(type, files);
                }
            }
            
        }

        FileUtils.deleteAllFile(unzipPath);
    }
    
    /**
     * Package-level entry point that applies data items one by one through applyUpdates.
     */
    static void applyUpdateItems(final List<UpdateItem> items) {
        applyUpdates(items);
    }
    
    /**
     * Replies "0" immediately when enhanced networking is off or a pass is running. Otherwise it
     * applies pending package items synchronously on the caller's thread. It replies "1" only when
     * the database state check fails and no package items remain pending; in every other case it
     * replies "0". An exception skips the callback entirely.
     */
    public static void checkUpdateAvailable(Map<String, String> paraMap, XyCallBack callBack) {
        try {
            if (!NetUtil.isEnhance() || running) {
                XyUtil.doXycallBack(callBack, "0");
                return;
            }
            List<UpdateItem> pkgUpdateList = cn.com.xy.sms.sdk.db.entity.DownloadFileManager.queryByFileType(1);
            processUpdates(pkgUpdateList);
            if (!DbStateUtil.checkState((DbStateUtil.getState())) && !canUpdate()) {
                XyUtil.doXycallBack(callBack, "1");
            } else {
                XyUtil.doXycallBack(callBack, "0");
            }
        } catch (Throwable t) {

        }
    }
    
    /**
     * Stores each emergency command in tb_emergency_queue keyed by its emVer, updating an existing
     * row or inserting a new one. It also tracks the highest emVer using String.compareTo, which
     * is lexicographic, so "9" ranks above "10". For example, with a stored EM_VERSION of "3" and
     * items "5" and "4", the parameter becomes "5".
     */
    private static void saveEmergencyQueue(final JSONArray emItemsArray) {
        try {
            if (emItemsArray == null || emItemsArray.length()<=0) return;
            String maxVersion = getEmVersion();
            
            for (int indx = 0; indx < emItemsArray.length(); ++indx) {
               
                JSONObject emItemObj = emItemsArray.optJSONObject(indx);
                String emItemVer = (String) JsonUtil.getValueFromJsonObject(emItemObj, "emVer");
                // The maximum is updated before the item's command is checked, so an item that has
                // an emVer but no command is not stored yet can still raise EM_VERSION.
                if (!StringUtils.isNull(emItemVer) && emItemVer.compareTo(maxVersion) > 0) {
                    maxVersion = emItemVer;
                }
                if (emItemObj == null) continue;
                XyCursor queueCursor = null;
                try {
                    String emContent = (String) JsonUtil.getValueFromJsonObject(emItemObj, "command");
                    emItemVer = (String) JsonUtil.getValueFromJsonObject(emItemObj, "emVer");
                    if (StringUtils.isNull(emItemVer) || StringUtils.isNull(emContent)) {
                        continue;
                    }
                    // The existence query decides between update and insert. The cursor is closed
                    // in the finally block even when a row fails and the loop continues.
                    queueCursor = DBManager.query("tb_emergency_queue",
                            new String[]{"emVersion"}, "emVersion = ?",
                            new String[]{"" + emItemVer});
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("emVersion", emItemVer);
                    contentValues.put("emContent", emContent);

                    if (queueCursor != null && queueCursor.getCount() > 0) {
                        DBManager.update("tb_emergency_queue", contentValues,
                                "emVersion = ? ", new String[]{"" + emItemVer});
                    } else {
                        DBManager.insert("tb_emergency_queue", contentValues);
                    }

                } catch (Throwable ignored) {
                } finally {
                    XyCursor.closeCursor(queueCursor, true);
                }
            }
            // EM_VERSION is only ever raised, never lowered: the maximum is written only when it
            // compares greater than the value currently stored.
            if (!StringUtils.isNull(maxVersion) && maxVersion.compareTo(getEmVersion()) > 0) {
                SysParamEntityManager.setParam("EM_VERSION", maxVersion);
            }
        } catch (Throwable var) {
           
        }
    }
    
    private static void setRunning(boolean status) {
        running = status;
    }

    /**
     * Sends only the package request, and only when enhanced networking is on and no pass is
     * running. When useCycle is false, Long.MAX_VALUE replaces the cycle-based cutoff. When
     * awaitCompletion is true, pending records are applied on the calling thread through
     * syncUpdates.
     */
    public static void updateFromServer(boolean awaitCompletion, boolean useCycle) {
        if (!NetUtil.isEnhance()) return;
        if (running) return;
        long cutoffTime = useCycle ? getCutoffTime() : Long.MAX_VALUE;
        sendVersionRequests(1, cutoffTime);
        if (awaitCompletion) {
            syncUpdates();
        }
    }
    
    /**
     * A file that is already marked as downloaded (status 1) and still exists counts as valid
     * without any network access; the local flag is true in every other case. The stale file is
     * then deleted and fetched again, but only when NetUtil.checkAccessNetWork(2) passes. The
     * result is checked against fileMd5 for method 1 and against patchMd5 otherwise. On a match,
     * the status is set to 1 both in memory and in DownloadFileManager.
     */
    private static boolean downloadAndVerify(UpdateItem updateItem) {
        boolean isValid = false;
        boolean downloaded = !((updateItem.getDownloadStatus() == 1 && new File(
                getDownloadPath(updateItem.getDataType())
                        + getUpdateFileName(updateItem)).exists()));
        if (!downloaded) {
            isValid = true;
        } else {          
            String fileName = getUpdateFileName(updateItem);
            new StringBuilder("start to download ").append(fileName);
            FileUtils.deleteFile(getDownloadPath(updateItem.getDataType()) + fileName);
           
            String downloadPath = null;
            if (NetUtil.checkAccessNetWork(2)) {
                downloadPath = FileUtils.downSingleFile(updateItem.getFilePath(), getDownloadPath(updateItem.getDataType()), fileName);
            }

            // The last-download time is recorded for every attempt, including one skipped for lack
            // of network or a failed download.
            DownloadFileManager.updateLastDownloadTime(updateItem.getFileName());
            if (downloadPath == null) {
               new StringBuilder("download:").append(fileName).append(" fail.");
            } else {
               new StringBuilder("download:").append(fileName).append(" success.");
                try {
                    String checkMd5 = Md5Util2.getFileMd5(new File(downloadPath));
                    if (checkMd5 != null) {
                        if (updateItem.getUpdateMethod() == 1) {
                            isValid = checkMd5.equals(updateItem.getFileMd5());
                        } else {
                            isValid = checkMd5.equals(updateItem.getPatchMd5());
                        }
                    } else {
                        isValid = false;
                    }
                } catch (IOException e) {
                    e.getMessage();
                }

                if (isValid) {
                   new StringBuilder("verify md5:").append(fileName).append(" success.");
                    updateItem.setDownloadStatus(1);
                    DownloadFileManager.markDownloaded(updateItem.getFileName(), 1);
                } else {
                   new StringBuilder("verify md5:").append(fileName).append(" fail.");
                }
            }
        }
        
        return isValid;
    }
    
    /**
     * Method 2 patches the previously installed package in the temporary parse path. Method 3
     * patches one installed file in DexUtil's data directory. In both cases the output goes to the
     * download directory under the same name. bspatch returning 0 is taken as success, and the
     * result is accepted only when the MD5 of the output matches. Every failure or exception
     * returns false.
     */
    private static boolean applyPatch(UpdateItem updateItem, String patchFilePath, String alternatePath) {
        try {
            String oldPath = null;
            String renamePath = null;
            if (updateItem.getUpdateMethod() == 2) {
                oldPath = Constant.getTempPARSE_PATH() + alternatePath;
                renamePath = getDownloadPath(updateItem.getDataType()) + alternatePath;
            } else if (updateItem.getUpdateMethod() == 3) {
                oldPath = DexUtil.getFilePath(updateItem.getDataType())
                        + alternatePath;
                renamePath = getDownloadPath(updateItem.getDataType())
                        + alternatePath;
            }
           
            new StringBuilder(" start patch : ").append(oldPath).append("\n newPath: ").append(renamePath).append("\n patchPath:").append(patchFilePath);
            int patchResult = XyBinaryPatchApi.bspatch(oldPath, renamePath,
                    patchFilePath);
           
            if (patchResult == 0) {
                String newFileMd5 = updateItem.getFileMd5();
               
                if (updateItem.getUpdateMethod() == 3) {
                    // For method 3, fileMd5 holds a JSON object of per-entry hashes, and the hash
                    // for this entry is looked up by name. For example, '{"a.dat":"<md5>"}' with
                    // entry "a.dat" yields that hash.
                    newFileMd5 = getJsonField(updateItem.getFileMd5(),
                            alternatePath);
                }
                if (!StringUtils.isNull(renamePath)) {
                    String md5 = Md5Util2.getFileMd5(new File(renamePath));
                    if (newFileMd5.equals(md5)) {
                       return true;
                    } else {
                        new StringBuilder("error patch -1 ").append(newFileMd5).append(" ").append(md5).append(" ").append(patchResult);
                    }
                }
            } else {
                new StringBuilder("error patch-1 ").append(patchResult);
            }
            return false;
        } catch (Throwable t) {
            
        }
        return false;
    }
    
    /**
     * The map and both flags are ignored. It sends a package request without the cycle cutoff and
     * then reports whether package items are pending.
     */
    public static boolean checkUpdateReady(Map<String, String> map, boolean usePreviousCycle, boolean queuePrefetch) {
        updateFromServer(false, false);      
        return canUpdate();
    }
    
    /**
     * Reads the status, the package name and version (type 1 only), the emergency content and the
     * update items from "body". A missing body gives a response with a type and an empty item
     * list. If an exception is thrown, the response keeps only the fields set before it.
     */
    private static UpdateResponse parseResponse(JSONObject json, int dataType) {
        UpdateResponse updateResponse = new UpdateResponse();
        String pkgName = null;
        String pkgVer = null;
        try {
            updateResponse.setStatus(json.optInt("status"));
            List<UpdateItem> dataList = new ArrayList<UpdateItem>();
            new StringBuilder("parse:TYPE ,").append(dataType).append(" ").append(json.toString());
            JSONObject body = json.optJSONObject("body");
            if (dataType == 1 && body != null) {
                pkgName = body.optString("pkgName");
                updateResponse.setPkgName(pkgName);
                pkgVer = body.optString("pkgVer");
                updateResponse.setPkgVer(pkgVer);
            }
            if (body != null) {
                if (body.has("emContent")) {
                    // Emergency commands are saved while parsing, before the caller handles the
                    // items, so they are stored even if later handling fails.
                    saveEmergencyQueue(body.optJSONArray("emContent"));
                }
            }           
            if (body != null) {
                List<UpdateItem> items = parseUpdateItems(body, dataType);
                dataList.addAll(items);
            }
      
            updateResponse.setType(dataType);
            updateResponse.setItems(dataList);
        } catch (Throwable t) {
            new StringBuilder("error response msg:").append(t.toString());
        }
        return updateResponse;
    }
    
    /**
     * Returns "" when targetMd5 is not valid JSON or has no entry for fileName. In either case
     * applyPatch's MD5 comparison fails and the patch is rejected.
     */
    private static String getJsonField(String targetMd5,
            String fileName) {
        String entryMd5 = "";
        try {
            JSONObject md5Json = new JSONObject(targetMd5);
            entryMd5 = md5Json.optString(fileName);
           new StringBuilder().append(fileName).append(" ").append(targetMd5).append(" ").append(entryMd5);
        } catch (Throwable t) {

        }
        return entryMd5;
    }
    
    /**
     * Follows the same steps as handleUpdateResponse: data items become pending downloads plus
     * version records, and package items replace all pending package records whenever the server's
     * package version differs from the local one.
     */
    private static void handleResponse(UpdateResponse updateResponse, int contentType) {
        List<UpdateItem> updateItems = updateResponse.getItems();
        if (contentType == 0) {
            for (UpdateItem updateItem : updateItems) {
                DownloadFileManager.saveOrUpdate(updateItem);
                saveUpdateRecord(updateItem.getFileName(), updateItem.getUpdateVerNum(), 
                        updateItem.getDataType(), contentType);
                String callName = updateItem.getFileName();
                if (callName != null && callName.startsWith("PU") && callName.length() > 10) {
                    SceneDao.updateStatusByName(updateItem.getDataType(),callName, 0);
                }
            }
        } else if (contentType == 1) {
            String emName = updateResponse.getPkgName();
            String pkgVer = updateResponse.getPkgVer();
            String currentVersion = VersionInfoManager.getNewVersion(emName, 1);
            
            StringBuilder sbBuilder = new StringBuilder();
            sbBuilder.append("local_new_version :").append(currentVersion).append(" PkgVer :").append(pkgVer);

           
            if (StringUtils.isNull(currentVersion) || !currentVersion.equals(pkgVer)) {
                FileUtils.deleteAllFile(getDownloadPath("parse"));
                DownloadFileManager.deleteByFileType(contentType);
            }
            for (UpdateItem updateItem : updateItems) {
                DownloadFileManager.saveOrUpdate(updateItem);
                
            }
           
            saveUpdateRecord(emName, pkgVer, "parse", contentType);
        }
    }
    
    /**
     * Handles method 9 (removal). The previously installed package in the temporary parse path is
     * unzipped into a scratch directory only to list its entries. Each listed entry is deleted
     * from DexUtil's data directory, provided it resolves inside that directory. The package and
     * the scratch directory are removed in the finally block whatever happens.
     */
    private static void deleteOriginalFile(UpdateItem updateItem) {
        String oldName = Constant.getTempPARSE_PATH() + updateItem.getFileName();
        String oldFilePath = getDownloadPath("" + System.currentTimeMillis());
        try {
            List<String> names = ZipUtil.unzip(oldName, oldFilePath);
            if (names != null) {
                String path = DexUtil.getFilePath(updateItem.getDataType());
                for (String name : names) {
                    if (isWithin(path, name)) {
                        FileUtils.deleteFile(path + name);
                    }
                }
               new StringBuilder("delete OriganlFile ").append(path).append(" ").append(names.toString());
            }
        } catch (Throwable t) {
            
        } finally {
            FileUtils.deleteFile(oldName);
            FileUtils.deleteAllFile(oldFilePath);
        }
    }

    private static void setLatestVersion(String version) {
        latestVersion = version;
    }

    /**
     * Canonicalises both paths and checks the prefix against the base plus a trailing separator,
     * so "/d/ab" does not count as containing "/d/abc/x". A null name or an IOException gives
     * false.
     */
    private static boolean isWithin(String baseDir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(baseDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(baseDir + name).getCanonicalPath();
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * An entry must stay inside all three directories because applyPatch and the later moves use
     * the same name under the unzip, data and download directories.
     */
    private static boolean isEntryWithin(UpdateItem updateItem, String unzipPath, String entryName) {
        return isWithin(unzipPath, entryName)
                && isWithin(DexUtil.getFilePath(updateItem.getDataType()), entryName)
                && isWithin(getDownloadPath(updateItem.getDataType()), entryName);
    }

    /**
     * Null counts as plain. Any slash or backslash is rejected, as is exactly "..". For example,
     * "a/b" is rejected while "..x" is accepted.
     */
    private static boolean isPlainName(String name) {
        return name == null
                || (name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !"..".equals(name));
    }

    /**
     * These three names are concatenated into file paths throughout the class, so an item whose
     * names fail this check is never applied.
     */
    private static boolean hasPlainNames(UpdateItem updateItem) {
        return isPlainName(updateItem.getDataType())
                && isPlainName(updateItem.getFileName())
                && isPlainName(updateItem.getPatchName());
    }
    
    /**
     * Applies data items independently: one item's failure or exception does not stop the others.
     * Method 9 removes files and records. Other methods are applied only once the download status
     * is 1. On success, the item's download and its download record are removed and the new
     * version is committed. Patch leftovers are always cleaned, and scene owners are notified
     * after the whole loop.
     */
    private static void applyUpdates(List<UpdateItem> updateItems) {
        if (updateItems == null || updateItems.size() == 0) {
            return;
        }
        for (UpdateItem updateItem : updateItems) {
            if (!hasPlainNames(updateItem)) {
                continue;
            }
            try{
                if (updateItem.getUpdateMethod() == 9) {
                    deleteOriginalFile(updateItem);
                    DownloadFileManager.deleteByName(updateItem.getFileName());
                    VersionInfoManager
                    .deleteByName(updateItem.getFileName());
                } else {
                    // The return value is not used; the download status, which downloadAndVerify
                    // sets on success and which may already be 1 from the stored record, decides
                    // whether to continue.
                    downloadAndVerify(updateItem);
                    boolean applyResult = false;
                    
                    if (updateItem.getDownloadStatus() == 1) {
                        String fileName = getDownloadPath(updateItem.getDataType()) + getUpdateFileName(updateItem);
                        if (updateItem.getUpdateMethod() == 1) {
                            new StringBuilder().append(updateItem.getFileName()).append(" not need patch");
                            // The full package is kept at the temporary parse path after
                            // unzipping, because a later method-2 patch reads its old base from
                            // there.
                            String pathName = Constant.getTempPARSE_PATH() + updateItem.getFileName();
                            FileUtils.renameFile(fileName, pathName);
         
                           new StringBuilder("rename ").append(fileName).append(" ").append(pathName);
                            unzipFiles(pathName, DexUtil.getFilePath(updateItem.getDataType()), updateItem.getDataType(), true);
                            applyResult = true;
                        } else if (updateItem.getUpdateMethod() == 2) {
                           // A successful patch leaves the new package in the download directory
                           // under fileName. It is moved over the old base in the temporary parse
                           // path and then unzipped.
                           applyResult = applyPatch(updateItem, fileName, updateItem.getFileName());
                            new StringBuilder("patch:").append(updateItem.getFileName()).append(" ").append(updateItem.getUpdateMethod()).append(", result:").append(applyResult);
                            if (applyResult) {
                                String pathName = Constant.getTempPARSE_PATH() + updateItem.getFileName();
                                String alternativePathName = getDownloadPath(updateItem.getDataType()) + updateItem.getFileName();
                                FileUtils.renameFile(alternativePathName, pathName);
                               new StringBuilder("renameFile ").append(alternativePathName).append(" to : ").append(pathName);
                                unzipFiles(pathName, DexUtil.getFilePath(updateItem.getDataType()), updateItem.getDataType(), true);
                                FileUtils.deleteFile(alternativePathName);
                            } else {
                                new StringBuilder("diff error ").append(updateItem.getFileName());
                            }
                        } else if (updateItem.getUpdateMethod() == 3) {
                           new StringBuilder("patch:").append(updateItem.getFileName()).append(" ").append(updateItem.getUpdateMethod());
                            // The download is a zip of per-entry patches, extracted into
                            // download/<dataType>/<fileName>. Each entry is patched against its
                            // installed file, and the loop stops at the first failure. Entries are
                            // moved into the data directory only after all of them succeed.
                            String unzipPath = getDownloadPath(updateItem.getDataType() + "/"+ updateItem.getFileName());
                            List<String> entries = ZipUtil.unzip(fileName, unzipPath);
                           new StringBuilder("patch:").append(unzipPath).append(" ").append(entries);
                            if (entries != null) {
                                for (String entryName : entries) {
                                    applyResult = isEntryWithin(updateItem, unzipPath, entryName)
                                            && applyPatch(updateItem, unzipPath + entryName, entryName);
                                    if (!applyResult)
                                        break;
                                }
                                if (applyResult) {
                                    for (String entryName : entries) {
                                        String destPath = DexUtil.getFilePath(updateItem.getDataType()) + entryName;
                                        FileUtils.renameFile(getDownloadPath(updateItem.getDataType()) + entryName, destPath);
                                    }
                                    DexUtil.doExecuteUpdate(updateItem.getDataType(), entries);
                                    FileUtils.deleteAllFile(unzipPath);
                                }
                            }
                        }
                        // On failure none of this runs, so the download record stays and
                        // syncUpdates picks the item up again on a later pass.
                        if (applyResult) {
                            updateItem.setUpdated(true);
                            FileUtils.deleteFile(fileName);
                            DownloadFileManager.deleteByName(updateItem.getFileName());
                            VersionInfoManager.commitNewVersion(updateItem.getFileName(), updateItem.getFileType());
                        }
                    }
                }
            }catch (Throwable e){
                
            }finally {
                // Runs whether or not the item was applied, removing patch outputs and extraction
                // directories.
                deletePatchFile(updateItem);
            }
        }
        notifyPuUpdates(updateItems);
    }

    /**
     * Copies every non-empty key of the "data" object from DexUtil.getXLabelPostObj whose value is
     * a JSON object into a single-entry object. For example, {"data":{"k":{...}}} appends
     * {"dataType":"pum","fileList":[{"k":{...}}]}.
     */
    private static void addPumFileList(JSONArray array) throws JSONException {
        JSONObject payloadJson = DexUtil.getXLabelPostObj(Constant.getContext());
        if (payloadJson != null && payloadJson.length() > 0) {
            JSONObject dataJson = payloadJson.optJSONObject("data");
            JSONObject dataEntry = new JSONObject();
            dataEntry.put("dataType", "pum");
            JSONArray fileList = new JSONArray();
            Iterator<String> keys = dataJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    JSONObject valueObj = dataJson.optJSONObject(key);
                    JSONObject entry = new JSONObject();
                    if (valueObj != null) {
                        entry.put(key, valueObj);
                        fileList.put(entry);
                    }
                }
            }
            dataEntry.put("fileList", fileList);
            array.put(dataEntry);
        }
    }
    
    /**
     * False while enhanced networking is off or a pass is running; otherwise true only when
     * package download records are pending.
     */
    public static boolean canUpdate() {
        return (!NetUtil.isEnhance() || isRunning()) ? false : hasPendingEntries();
    }
    
    /**
     * A method-1 download is the full file stored under fileName; every other method downloads a
     * patch stored under patchName.
     */
    private static String getUpdateFileName(UpdateItem updateItem) {
        return updateItem.getUpdateMethod() == 1 ? updateItem.getFileName() : updateItem
                .getPatchName();
    }
    
    /**
     * Uses the same field mapping as parseUpdateItem and also stamps each item with versionType,
     * which processUpdates uses to find version records. A missing "updateContent" gives an empty
     * list. getJSONObject throws on a non-object element, and the items parsed before it are
     * returned.
     */
    private static List<UpdateItem> parseUpdateItems(JSONObject body, int versionType) {
        List<UpdateItem> updateItems = new ArrayList<UpdateItem>();
        try {
            JSONArray contentArray = body.optJSONArray("updateContent");
            if (contentArray != null) {
                for (int idx = 0; idx < contentArray.length(); ++idx) {
                    JSONObject itemObj = contentArray.getJSONObject(idx);
                    UpdateItem item = new UpdateItem();
                    item.setUpdateMethod(itemObj.optInt("updateMethod"));
                    item.setFileContent(itemObj.optString("fileContent"));
                    item.setFileMd5(itemObj.optString("fileMd5"));
                    item.setFilePath(itemObj.optString("filePath"));
                    item.setFileSize(itemObj.optInt("fileSize"));
                    item.setPatchName(itemObj.optString("patchName"));
                    item.setPatchMd5(itemObj.optString("patchMd5"));
                    item.setPatchSize(itemObj.optInt("patchSize"));
                    item.setUpdateVerNum(itemObj.optString("updateVerNum"));
                    item.setDataType(itemObj.optString("dataType"));
                    item.setReqVerFileName(itemObj.optString("reqVerFileName"));
                    item.setFileType(versionType);
                    updateItems.add(item);
                }
            }
        } catch (Throwable t) {
            new StringBuilder("error parseDownloadItems:").append(t);
        }
        return updateItems;
    }
    
    /**
     * For example, "Foo.jar" is reduced to "Foo". Two named configuration jars have their class
     * loader dropped and their configuration re-initialised. Any other jar has its class cache
     * cleared and a new multi-dex class loader built for it. Exceptions are swallowed so that one
     * bad jar does not stop the rest.
     */
    private static void changeDexFile(String mergeFileName) {
        try {
            String subName = mergeFileName;
            if (subName != null && subName.endsWith(".jar")) {
                subName = subName.replace(".jar", "");
            }
           new StringBuilder("changeDexFile : ").append(subName);
            if ("OnlineUpdateCycleConfig".equals(subName)) {
                DexUtil.removeClassLoaderBySubname(subName);
                DexUtil.initOnlineUpdateCycleConfig();
                DexConfigHelper.refresh();
            } else if ("ParseVerifyCodeValidTime".equals(subName)) {
                DexUtil.removeClassLoaderBySubname(subName);
                DexUtil.initParseVerifyCodeValidTime();
            } else {
                DexUtil.removeClassCache(subName);
                DexUtil.getMultiDexClassLoader(new String[]{subName});
            }
        } catch (Exception mergeException) {
            new StringBuilder().append(mergeException.toString());
        }
    }
    
    /**
     * Applies package items all or nothing. The first phase downloads and verifies every item, the
     * second patches every item, and only then does the third move and unzip the results. After
     * that, the first version record of the first item's file type is committed, and all pending
     * records of that type are deleted. A patch failure resets the last update result to -1. A
     * download failure leaves the records in place for a later pass.
     */
    private static void processUpdates(List<UpdateItem> updateItems) {
        if (updateItems == null || updateItems.size() == 0) {
            return;
        }
        for (UpdateItem updateItem : updateItems) {
            if (!hasPlainNames(updateItem)) {
                // One item with a path-like name abandons the whole batch. Because this happens
                // before the try block, no patch files are cleaned up.
                return;
            }
        }
        boolean overallResult = false;
        try {
            
            overallResult = true;
            for (UpdateItem updateItem : updateItems) {
                if (updateItem.getUpdateMethod() == 9) {
                    deleteOriginalFile(updateItem);
                    continue;
                }              
                boolean downloaded = downloadAndVerify(updateItem);
                if (!downloaded) overallResult = false;
            }
            
            if (overallResult) {
                // Patch everything first; files are only moved into place once all patches succeed
                Map<String, List<String>> unzipResults = new HashMap<String, List<String>>();
                for (UpdateItem updateItem : updateItems) {
                    String fileName = getDownloadPath(updateItem.getDataType()) + getUpdateFileName(updateItem);
                    if (updateItem.getUpdateMethod() == 2) {
                        boolean patchResult = applyPatch(updateItem, fileName, updateItem.getFileName());
                        overallResult = patchResult;
                       new StringBuilder("patch:").append(updateItem.getFileName()).append(", result:").append(overallResult);
                    } else if (updateItem.getUpdateMethod() == 3) {
                        boolean patchResult = true;
                        String unzipPath = getDownloadPath(updateItem.getDataType() + "/" + updateItem.getFileName());
                        List<String> entries = ZipUtil.unzip(fileName, unzipPath);
                        if (entries != null) {
                            unzipResults.put(updateItem.getDataType(), entries);
                            for (String entryName : entries) {
                                patchResult = isEntryWithin(updateItem, unzipPath, entryName)
                                        && applyPatch(updateItem, unzipPath + entryName, entryName);
                                if (!patchResult)
                                    break;
                            }
                            overallResult = patchResult;
                        }
                    }
                    if (!overallResult)
                        break;
                }
                
                if (overallResult) {
                    for (UpdateItem updateItem : updateItems) {
                        String fileName = getDownloadPath(updateItem.getDataType()) + getUpdateFileName(updateItem);
                        int fileMethod = updateItem.getUpdateMethod();
                        // For method 1 the downloaded file is already named fileName, and for
                        // method 2 the patch output is, so both are moved from the same download
                        // path into the temporary parse path. They are then extracted by prefix,
                        // in the same way as unzipComPkg.
                        if (fileMethod == 2 || fileMethod == 1) {
                            String pathName = Constant.getTempPARSE_PATH() + updateItem.getFileName();
                            String alternativePathName = getDownloadPath(updateItem.getDataType()) + updateItem.getFileName();
                            FileUtils.renameFile(alternativePathName, pathName);
                           new StringBuilder("renameFile ").append(alternativePathName).append(" to : ").append(pathName);
                            String emName = updateItem.getFileName();
                            new StringBuilder("unZipComPkg:").append(emName);
                            if (emName.startsWith("engine_")) {
                                unzipFiles(pathName, DexUtil.getBaseFilePath(), "parse", true);
                            } else if (emName.startsWith("inner_data_")) {
                                String[] firstName = emName.split("_");
                                if (firstName != null && firstName.length > 2) {
                                    String subName = firstName[2];
                                    String path = DexUtil.getFilePath(subName);
                                   new StringBuilder("unzip:").append(pathName).append(",to dir:").append(path);
                                    unzipFiles(pathName, path, subName, true);
                                }
                            }
                        } else {
                            List<String> entries = unzipResults.get(updateItem.getDataType());
                            if (entries != null) {
                                for (String entry : entries) {
                                    String destPath = DexUtil.getFilePath(updateItem.getDataType()) + entry;
                                    String unzipName = getDownloadPath(updateItem.getDataType()) + entry;
                                    FileUtils.renameFile(unzipName, destPath);
                                   new StringBuilder("renameFile ").append(unzipName).append(" to : ").append(destPath);
                                }
                                DexUtil.doExecuteUpdate(updateItem.getDataType(), entries);
                            }
                            FileUtils.deleteAllFile(getDownloadPath(updateItem.getDataType() + "/"+ updateItem.getFileName()));
                        }
                        // Removes the downloaded full file or patch archive once its contents are
                        // in place.
                        FileUtils.deleteFile(fileName);
                    }
                    // The committed version record is chosen by the first item's file type, which
                    // parseUpdateItems set from the response type.
                    UpdateItem firstItem = updateItems.get(0);
                    int dataType = firstItem.getFileType();
                    List<VersionInfo> dataVerList = VersionInfoManager
                            .getVersionInfosByType(dataType);
                    if (dataVerList != null && dataVerList.size() > 0) {
                        VersionInfo versionInfo = dataVerList.get(0);
                        VersionInfoManager.saveVersionInfo(
                                versionInfo.getName(),
                                versionInfo.getDataType(),
                                versionInfo.getNewVersion(),
                                versionInfo.getLastUpdateResult());
                        setLatestVersion(versionInfo.getNewVersion());
                    }
                    DownloadFileManager.deleteByFileType(dataType);
                } else {
                    VersionInfoManager.resetLastUpdateResult(1, -1);
                }
            }
        } catch (Throwable e) {

        } finally {
            deletePatchFiles(updateItems);
        }
    }
    
    /**
     * True when any package download record exists, regardless of its download status.
     */
    public static boolean hasPendingEntries() {
        List<UpdateItem> downloadItems = cn.com.xy.sms.sdk.db.entity.DownloadFileManager.queryByFileType(1);
        return downloadItems.size() > 0;
    }
    
    /**
     * Falls back to the first stored package record only when the cache is empty. The result can
     * still be null when no package record exists.
     */
    public static String fetchLatestVersion() {
        
        if (TextUtils.isEmpty(latestVersion)) {
            List<VersionInfo> verInfos = cn.com.xy.sms.sdk.db.entity.VersionInfoManager.getVersionInfosByType(1);
            if (verInfos != null && verInfos.size() > 0) {
                latestVersion = verInfos.get(0).getVersion();
            }
        }
        
        return latestVersion;
    }

    /**
     * Groups records by data type and then by version. A null version is replaced with "0" in the
     * caller's record itself. For example, (t,v1,a), (t,v1,b) and (t,null,c) produce
     * [{"dataType":"t","fileList":{"v1":{"a":"","b":""},"0":{"c":""}}}]. Key order follows HashMap
     * iteration and is unspecified.
     */
    private static JSONArray buildVerFilesArray(List<VersionInfo> versionInfos) {
        JSONArray verObjs = new JSONArray();
        try {
            Map<String,VersionGroup> typedVerFilesMap = new HashMap<String, VersionGroup>();
            for (VersionInfo versionInfo : versionInfos) {
                VersionGroup versionGroup = typedVerFilesMap.get(versionInfo.getDataType());
                if (versionGroup == null) {
                    versionGroup = new VersionGroup();
                }
                Map<String,List<String>> verFilesMap = versionGroup.getVerFilesMap();
                
                if(versionInfo.getVersion() == null){
                	versionInfo.setVersion("0");
                }
                List<String> verFiles = verFilesMap.get(versionInfo.getVersion());
                if (verFiles == null) {
                    verFiles = new ArrayList<String>();
                }
                verFiles.add(versionInfo.getName());               
                verFilesMap.put(versionInfo.getVersion(), verFiles);
                versionGroup.setVerFilesMap(verFilesMap);
                typedVerFilesMap.put(versionInfo.getDataType(), versionGroup);
            }
          
            List<String> dataTypes = new ArrayList<String>(typedVerFilesMap.keySet());
            for (String dataType : dataTypes) {
                JSONArray files = new JSONArray();
                JSONObject dataObj = new JSONObject();
                Map<String,List<String>> verFilesMap = typedVerFilesMap.get(dataType).getVerFilesMap();
                List<String> dataVers = new ArrayList<String>(verFilesMap.keySet());
                for (String verNum : dataVers) {
                    List<String> verFiles = verFilesMap.get(verNum);
                    JSONObject verFilesObj = new JSONObject();
                    for (String fileName : verFiles) {
                        verFilesObj.put(fileName, "");
                    }
                    dataObj.put(verNum, verFilesObj);
                    files.put(dataObj);
                }
                JSONObject typeObj = new JSONObject();
                typeObj.put("dataType", dataType);
                typeObj.put("fileList", dataObj);
                verObjs.put(typeObj);
            }
            
            // The "pum" entry is appended after all grouped types, and only when
            // UserPortrayService reports support.
            if(UserPortrayService.isSupported()){
                addPumFileList(verObjs);
            }
        } catch (Throwable e) {

        }
        return verObjs;
    }
    
    /**
     * Uses the same test that downloadAndVerify applies inline: a status of 1 in the record and
     * the file still present on disk.
     */
    private static boolean isDownloaded(UpdateItem updateItem) {
        return updateItem.getDownloadStatus() == 1 && new File(
                getDownloadPath(updateItem.getDataType())
                        + getUpdateFileName(updateItem)).exists();
    }
    
    /**
     * For method 2, this deletes the patch output left in the download directory. For method 3, it
     * deletes every name found in the extraction directory from the download directory, because
     * the patch outputs share those names, and then removes the extraction directory. Method 1
     * leaves nothing to delete here.
     */
    private static void deletePatchFile(UpdateItem updateItem){
    	new StringBuilder("delete patch file ").append(updateItem.getPatchName());
    	
    	try{
	        if (updateItem.getUpdateMethod() == 2) {           
	            FileUtils.deleteFile(getDownloadPath(updateItem.getDataType()) + updateItem.getFileName());
	        } else if (updateItem.getUpdateMethod() == 3) {    
	            String upZipPath = getDownloadPath(updateItem.getDataType()+"/" + updateItem.getFileName());
	            File fileDir = new File(upZipPath);            
                String[] subNames= fileDir.list();
                if (subNames != null) {        	
                	String parsePath = getDownloadPath(updateItem.getDataType());   
    				for (int j = 0; j < subNames.length; j++) {		
    					//删除原来的data文件
    					FileUtils.deleteFile(parsePath + subNames[j]);
    				}
                }               
                FileUtils.deleteAllFile(fileDir);
	        }
        }catch(Throwable t){
        		
        }
    }
    
    /**
     * A null list is ignored; each item is cleaned independently because deletePatchFile swallows
     * its own exceptions.
     */
    private static void deletePatchFiles(List<UpdateItem> updateItems) {
    	Log.i("v2_update", "delete patch file ");
        if (updateItems != null) {   
        	for (UpdateItem updateItem : updateItems) {
        	    deletePatchFile(updateItem);
        	}
        }
    }

    private static boolean isRunning() {
        return running;
    }
    
    private static String getLatestVersion() {
        return latestVersion;
    }
    
    /**
     * Runs only when the "PuDataUpdateNotice" switch is on. Scene files that were applied move
     * from status 0 to 1. Then every scene with status 1 moves to 2 and its id is collected. The
     * filtered ids are passed to notifyPuDataUpdates only when some remain.
     */
    private static void notifyPuUpdates(List<UpdateItem> updateItems) {  	
    	if (DuoquUtils.getSdkDoAction().checkFunctionSwitch("PuDataUpdateNotice", null)) {// 通知变更
            new StringBuilder("notice:").append(updateItems.size());
            for (UpdateItem updateItem : updateItems) {
                if (updateItem.isUpdated() && !StringUtils.isNull(updateItem.getFileName())) {
                    String callName = updateItem.getFileName();
                    if (callName.startsWith("PU") && callName.length() > 10) {
                        SceneDao.updateStatusByName(updateItem.getDataType(),callName, 1);
                    }
                }
                
            }
            List<SceneEntity> sceneEntities = SceneDao.queryByStatus(1);
            if (sceneEntities.size() > 0) {
                List<String> sceneids = new ArrayList<String>();

                for (SceneEntity sceneEntity : sceneEntities) {
                    SceneDao.updateStatusByName(sceneEntity.dataType, sceneEntity.name, 2);
                    sceneids.add(sceneEntity.sceneId);
                }
                List<String> sceneidList = SceneIdManager.filterSceneIds(sceneids);
                if (sceneidList != null && sceneidList.size() > 0) {
                    DuoquUtils.getSdkDoAction().notifyPuDataUpdates(sceneidList, null);
                }
            }

        }
    }

    /**
     * ONLINE_UPDATE_SDK_PERIOD values of zero or less count as 1. For example, a period of 3
     * passes 259,200,000 as the second argument to getUpdateCycleByType, and the cutoff is the
     * current time minus the value returned.
     */
    private static long getCutoffTime() {
        long syncInterval = SysParamEntityManager.getIntParam(Constant.getContext(), "ONLINE_UPDATE_SDK_PERIOD");
        syncInterval = (syncInterval <= 0) ? 1 : syncInterval;
        return System.currentTimeMillis() - DexUtil.getUpdateCycleByType(8, 86400000L * syncInterval);
    }

    /**
     * Data items are applied first, one by one, then package items as one all-or-nothing batch.
     * The loop over package items only builds strings and changes no state.
     */
    private static void syncUpdates() {
        List<UpdateItem> dataUpdateItems = cn.com.xy.sms.sdk.db.entity.DownloadFileManager.queryByFileType(0);
        applyUpdates(dataUpdateItems);
        List<UpdateItem> pkgUpdateItems = cn.com.xy.sms.sdk.db.entity.DownloadFileManager.queryByFileType(1);
        for (int idx = 0; idx < pkgUpdateItems.size(); ++idx) {
            new StringBuilder("pkg update:").append(pkgUpdateItems.get(idx).getFilePath());
        }
        processUpdates(pkgUpdateItems);
    }

    /**
     * A missing EM_VERSION becomes "0" so that saveEmergencyQueue always has a value to compare
     * against.
     */
    private static String getEmVersion() {
        String emVer = SysParamEntityManager.getStringParam(Constant.getContext(), "EM_VERSION");
        if (StringUtils.isNull(emVer)) {
            emVer = "0";
        }
        return emVer;
    }
    
    /**
     * Lowers the thread priority and checks enhanced networking. It refreshes the token only when
     * none is stored and then waits 4 seconds; any failure in this stage ends the pass. The second
     * stage sends the package request before the data request, because the data request reuses the
     * package record. It then applies pending records and requests data downloads. The finally
     * block clears running however the pass ends.
     */
    @Override
    public final void run() {       
        try {
            try  { 
                android.os.Process.setThreadPriority(10);
                if (!NetUtil.isEnhance()) return;
                if (StringUtils.isNull(SecureHttpRunnable.getToken())) {
                    NetRequester.refreshToken(false, null);             
                }
                Thread.sleep(4000);
            } catch (Throwable t){
                return;
            }
            try {
                int onLineUpdate = SysParamEntityManager.getIntParam(Constant.getContext(), "ONLINE_UPDATE_SDK");
                KeyManager.initAppKey();
                UpdateConfig.getInstance();
                boolean isUpdateEnabled = UpdateConfig.isAccessFileUpdate();
                // The pass is skipped only when file update is disabled in UpdateConfig and
                // ONLINE_UPDATE_SDK is also 0; either switch alone is enough to continue.
                if (!isUpdateEnabled && onLineUpdate == 0)
                    return;
                if (!NetUtil.checkAccessNetWork(2)) {
                    return;
                }
                sendVersionRequests(1, getCutoffTime());
                sendVersionRequests(0, getCutoffTime());
                PubInfoDao.requestUpdate(PubinfoUploadType.UPDATE_PUBINFO);
                
                SyncTasks.execute();
                syncUpdates();
                long cutoffTime = getCutoffTime();
                List<VersionInfo> pkgVerInfoList = cn.com.xy.sms.sdk.db.entity.VersionInfoManager.getVersionInfosByType(1);
                if (pkgVerInfoList != null && pkgVerInfoList.size() > 0) {
                    VersionInfo pkgVerInfo = pkgVerInfoList.get(0);
                    // This query passes false as the second argument, where sendVersionRequests
                    // passes true, and uses a fresh cutoff computed after the pending updates were
                    // applied.
                    List<VersionInfo> dataVerInfoList = VersionInfoManager.queryUpdatableByType(0, false, cutoffTime);
                    if (dataVerInfoList.size() > 0) {
                        // DownloadCallback receives this thread and the data records that the
                        // payload was built from.
                        DownloadCallback downloadCallback = new DownloadCallback(this, dataVerInfoList);
                        String downloadUrl = "version/data_download";
                        String respStr = null;
                        respStr = buildVerFilesJson(dataVerInfoList, pkgVerInfo.getName(), pkgVerInfo.getVersion());                  
                        NetRequester.send(false, downloadUrl, respStr, downloadCallback);
                    }

                }
                cn.com.xy.sms.sdk.queue.QueueProcessor.start();
            } catch (Throwable t) {
            }
        } finally {
          running = false;
        }
    }
    
   
    /**
     * Performs the same steps as the second stage of run, but without the priority change, the
     * token refresh and the 4-second wait. It also never clears the running flag.
     */
    private void runUpdateCheck(){
        try {
            int onLineUpdate = SysParamEntityManager.getIntParam(Constant.getContext(), "ONLINE_UPDATE_SDK");
            KeyManager.initAppKey();
            UpdateConfig.getInstance();
            boolean isUpdateEnabled = UpdateConfig.isAccessFileUpdate();
            if (!isUpdateEnabled && onLineUpdate == 0)
                return;

            if (!NetUtil.checkAccessNetWork(2)) {
                return;
            }
            sendVersionRequests(1, getCutoffTime());
            sendVersionRequests(0, getCutoffTime());
            PubInfoDao.requestUpdate(PubinfoUploadType.UPDATE_PUBINFO);
            
            SyncTasks.execute();
            syncUpdates();
            long cutoffTime = getCutoffTime();
            List<VersionInfo> pkgVerInfoList = cn.com.xy.sms.sdk.db.entity.VersionInfoManager.getVersionInfosByType(1);
            if (pkgVerInfoList != null && pkgVerInfoList.size() > 0) {
                VersionInfo pkgVerInfo = pkgVerInfoList.get(0);
                List<VersionInfo> dataVerInfoList = VersionInfoManager.queryUpdatableByType(0, false, cutoffTime);
                if (dataVerInfoList.size() > 0) {
                    DownloadCallback downloadCallback = new DownloadCallback(this, dataVerInfoList);
                    String downloadUrl = "version/data_download";
                    String respStr = null;
                    respStr = buildVerFilesJson(dataVerInfoList, pkgVerInfo.getName(), pkgVerInfo.getVersion());                  
                    NetRequester.send(false, downloadUrl, respStr, downloadCallback);
                }

            }
            cn.com.xy.sms.sdk.queue.QueueProcessor.start();
        } catch (Throwable t) {
        }
   
    }
    
    /**
     * The final step of a pass on its own. When at least one package record exists, it posts the
     * data records selected by the current cutoff to "version/data_download", together with the
     * package name and version.
     */
    private void requestDataDownload() {     
        long cutoffTime = getCutoffTime();
        List<VersionInfo> pkgVerInfoList = cn.com.xy.sms.sdk.db.entity.VersionInfoManager.getVersionInfosByType(1);
        if (pkgVerInfoList != null && pkgVerInfoList.size() > 0) {
            VersionInfo pkgVerInfo = pkgVerInfoList.get(0);
            List<VersionInfo> dataVerInfoList = VersionInfoManager.queryUpdatableByType(0, false, cutoffTime);
            if (dataVerInfoList.size() > 0) {
                DownloadCallback downloadCallback = new DownloadCallback(this, dataVerInfoList);
                String downloadUrl = "version/data_download";
                String respStr = null;
                respStr = buildVerFilesJson(dataVerInfoList, pkgVerInfo.getName(), pkgVerInfo.getVersion());                  
                NetRequester.send(false, downloadUrl, respStr, downloadCallback);
            }
        }
    }
  
}
