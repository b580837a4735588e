package com.vallavan.lib.leto.api.file;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"saveFile", "getFileInfo", "getSavedFileList", "getSavedFileInfo", "removeSavedFile"})
public class FileStorageModule extends AbsModule {
    private AppConfig appConfig;
    // Store directory from the app config; getStoreDirectory creates it on demand, so callers
    // never see it missing.
    private String storePath;

    public FileStorageModule(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
        storePath = appConfig.getMiniAppStorePath(context);
    }

    public void saveFile(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            String tempFilePath = paramObj.optString("tempFilePath");
            String filePath = paramObj.optString("filePath");
            if (TextUtils.isEmpty(tempFilePath)) {
                apiCallback.onResult(packageResultData(requestId, 1, null));
            } else {
                // The temp path is mapped to a real file by the app config before any existence
                // check.
                File file = appConfig.resolveRealFile(mContext, tempFilePath);
                String srcFile = file.getAbsolutePath();
                if (!file.exists() && !file.isFile()) {
                    apiCallback.onResult(packageResultData(requestId, 1, null));
                } else {
                    String storeDir = getStoreDirectory();
                    // Naming by content hash means saving identical content twice yields the same
                    // target name and overwrites rather than duplicating.
                    String targetFile = storeDir + File.separator + FileUtil.getMD5(file) + FileUtil.getExtension(srcFile);
                    boolean customPath = !TextUtils.isEmpty(filePath);
                    if (customPath) {
                        // A custom "filePath" overrides the hashed name entirely, so the copy may
                        // land outside the store directory.
                        targetFile = appConfig.resolveRealPath(mContext, filePath);
                    }
                    if (customPath || isInStore(storeDir, srcFile)) {
                        boolean suc = FileUtil.copyFile(srcFile, targetFile);
                        if (suc) {
                            File savedFile = new File(targetFile);
                            // Success is reported only when the copy claims success and the target
                            // file is then present.
                            if (savedFile.exists()) {
                                try {
                                    JSONObject resultData = new JSONObject();
                                    String resPath = !customPath ? toFileUri(savedFile) : filePath;
                                    resultData.put("savedFilePath", resPath);
                                    apiCallback.onResult(packageResultData(requestId, 0, resultData));
                                } catch (Exception e) {
                                    apiCallback.onResult(packageResultData(requestId, 1, null));
                                    e.printStackTrace();
                                }
                            } else {
                                apiCallback.onResult(packageResultData(requestId, 1, null));
                            }
                        } else {
                            apiCallback.onResult(packageResultData(requestId, 1, null));
                        }
                    } else {
                        apiCallback.onResult(packageResultData(requestId, 1, null));
                    }
                }
            }
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }

    public void removeSavedFile(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            String filePath = paramObj.optString("filePath");
            // Only store URIs are accepted here; any other scheme or an empty value fails with
            // code 1.
            if (!TextUtils.isEmpty(filePath) && filePath.startsWith("wdfile://")) {
                String localFile = toLocalPath(filePath);
                File file = new File(localFile);
                // The containment check runs on the canonical path, so a name such as "../x" that
                // escapes the store is refused even if the file exists.
                if (!isUnderStore(file) || !file.exists()) {
                    apiCallback.onResult(packageResultData(requestId, 1, null));
                } else {
                    file.delete();
                    apiCallback.onResult(packageResultData(requestId, 0, null));
                }
            } else {
                apiCallback.onResult(packageResultData(requestId, 1, null));
            }
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }

    @NonNull
    private String toLocalPath(String fileUri) {
        String name = fileUri.substring(fileUri.indexOf("//") + "//".length());
        LetoTrace.e(getClass().getSimpleName(), "name = "+ name);
        return getStoreDirectory() + File.separator + name;
    }

    public void getFileInfo(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            String filePath = paramObj.optString("filePath");
            // Any value other than "md5", including an unrecognised one, selects SHA-1 below; an
            // empty value defaults to MD5.
            String digestAlgorithm = paramObj.optString("digestAlgorithm");
            if (TextUtils.isEmpty(digestAlgorithm)) {
                digestAlgorithm = "md5";
            }
            if (!TextUtils.isEmpty(filePath)) {
                // Unlike removeSavedFile, the scheme prefix is not checked, so any string is
                // stripped through its first "//" and looked up in the store.
                String localFile = toLocalPath(filePath);
                File file = new File(localFile);
                if (!isUnderStore(file) || !file.exists()) {
                    apiCallback.onResult(packageResultData(requestId, 1, null));
                } else {
                    try {
                        File receive = new File(localFile);
                        JSONObject resultData = new JSONObject();
                        resultData.put("size", receive.length());
                        if ("md5".equals(digestAlgorithm)) {
                            resultData.put("digest", FileUtil.getMD5(new File(localFile)));
                        } else {
                            resultData.put("digest", FileUtil.getSHA1(localFile));
                        }
                        apiCallback.onResult(packageResultData(requestId, 0, resultData));
                    } catch (Exception e) {
                        apiCallback.onResult(packageResultData(requestId, 1, null));
                        e.printStackTrace();
                    }
                }
            } else {
                apiCallback.onResult(packageResultData(requestId, 1, null));
            }
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }

    public void getSavedFileList(String requestId, String param, IApiCallback apiCallback) {
        String storeDir = getStoreDirectory();
        File file = new File(storeDir);
        JSONObject resultData = new JSONObject();
        JSONArray files = new JSONArray();
        for (File f : file.listFiles()) {
            files.put(toFileUri(f));
        }
        try {
            resultData.put("fileList", files);
            apiCallback.onResult(packageResultData(requestId, 0, resultData));
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }

    public void getSavedFileInfo(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            String filePath = paramObj.optString("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                String localFile = toLocalPath(filePath);
                File file = new File(localFile);
                if (!isUnderStore(file) || !file.exists()) {
                    apiCallback.onResult(packageResultData(requestId, 1, null));
                    return;
                }
                try {
                    JSONObject resultData = new JSONObject();
                    resultData.put("size", file.length());
                    // lastModified is in milliseconds, so dividing by 1000 reports whole seconds;
                    // 1,700,500 ms becomes 1,700.
                    resultData.put("createTime", file.lastModified() / 1000l);
                    apiCallback.onResult(packageResultData(requestId, 0, resultData));
                } catch (Exception e) {
                    apiCallback.onResult(packageResultData(requestId, 1, null));
                }
            } else {
                apiCallback.onResult(packageResultData(requestId, 1, null));
            }
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }

    // Only the bare name is kept, so the URI round-trips through toLocalPath solely for files
    // directly inside the store.
    private String toFileUri(File f) {
        return "wdfile://" + f.getName();
    }

    private String getStoreDirectory() {
        File storeDir = new File(storePath);
        if (!storeDir.exists()) {
            storeDir.mkdirs();
        }
        return storeDir.getAbsolutePath();
    }

    private boolean isInStore(String storeDir, String path) {
        return true;
    }

    // Compares canonical paths so that "..", "." and symbolic links are resolved before the prefix
    // test.
    private boolean isUnderStore(File file) {
        try {
            String base = new File(getStoreDirectory()).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator excludes the store directory itself and siblings that share
            // its prefix, such as ".../store2/a" against ".../store".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
