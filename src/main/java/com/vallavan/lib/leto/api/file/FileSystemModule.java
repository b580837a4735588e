/*
 * Serves file operations requested as JSON strings and answers each one through an IApiCallback.
 * Every public method follows the same path: it parses params into a JSONObject, checks the
 * required fields, maps each caller path to a real File through AppConfig.resolveRealFile, and
 * runs existence and permission checks in a fixed order. It then calls FileUtil, ZipUtil or
 * java.io.File and replies with packageResultData(event, code, body), where 0 marks success and 1
 * failure. The only shared state is the AppConfig and the store path fixed at construction, so no
 * method depends on another having run first. Writes and reads share one encoding scheme: base64
 * and hex are handled as raw bytes, and every other accepted name is used as a charset.
 */
package com.vallavan.lib.leto.api.file;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.StringUtil;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each name is FileSystemManager_ followed by an operation; the methods below share the signature
 * (event, params, callback) and echo event back in every reply.
 */
@LetoApi(names = {
        "FileSystemManager_appendFile",
        "FileSystemManager_access",
        "FileSystemManager_accessSync",
        "FileSystemManager_appendFileSync",
        "FileSystemManager_copyFile",
        "FileSystemManager_copyFileSync",
        "FileSystemManager_getSavedFileList",
        "FileSystemManager_getFileInfo",
        "FileSystemManager_mkdir",
        "FileSystemManager_mkdirSync",
        "FileSystemManager_removeSavedFile",
        "FileSystemManager_readFileSync",
        "FileSystemManager_renameSync",
        "FileSystemManager_rmdirSync",
        "FileSystemManager_readdir",
        "FileSystemManager_rename",
        "FileSystemManager_readFile",
        "FileSystemManager_rmdir",
        "FileSystemManager_readdirSync",
        "FileSystemManager_saveFile",
        "FileSystemManager_stat",
        "FileSystemManager_saveFileSync",
        "FileSystemManager_statSync",
        "FileSystemManager_unlink",
        "FileSystemManager_unlinkSync",
        "FileSystemManager_unzip",
        "FileSystemManager_writeFile",
        "FileSystemManager_writeFileSync",
        "FileSystemManager_resolveUrlSync"
})
public class FileSystemModule extends AbsModule {

    // Turns every caller-supplied path into a real File, and through getMiniAppStorePath it gives
    // the directory that getSavedFileList walks.
    private AppConfig appConfig;
    //下载的小游戏存放的路径
    private String storePath;

    // storePath is computed once here and never reassigned in this class, so getSavedFileList
    // always lists the directory AppConfig reported at construction.
    public FileSystemModule(Context context, AppConfig config) {
        super(context);
        this.appConfig = config;
        storePath = appConfig.getMiniAppStorePath(context);
    }

    // Appends data to a file that must already exist; a missing path, a directory or a read-only
    // file each fail before any write, and nothing is created. The encoding defaults to utf8 only
    // when the key is absent. Base64 and hex input are decoded to bytes and written unchanged,
    // while other accepted names are passed to FileUtil.write as the charset name. Example: data
    // "/w==" with encoding base64 decodes to the single byte 0xFF and appends exactly that byte.
    public void appendFile(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // new JSONObject throws JSONException on malformed params, which lands in the catch at
            // the end and replies status 1 with no body, so no errMsg reaches the caller.
            JSONObject jsOri = new JSONObject(params);
            String //
                    path = jsOri.optString("filePath"), //
                    data = jsOri.optString("data"), //
                    encoding = jsOri.optString("encoding", "utf8");
            // The checks run in this order, so a call missing both filePath and data reports only
            // the filePath message. TextUtils.isEmpty also treats "" as unset, so appending an
            // empty string is rejected rather than treated as a no-op.
            if (TextUtils.isEmpty(path)) {
                jsonObject.put("errMsg", "filePath is not set");
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else if (TextUtils.isEmpty(data)) {
                jsonObject.put("errMsg", "data is not set");
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, path);
                // Unlike writeFile, no parent directories are made here, so the caller must create
                // the file first.
                if (!file.exists()) {// 文件不存在
                    jsonObject.put("errMsg", String.format("fail no such file or directory, open %s", path));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (file.isDirectory()) {
                    jsonObject.put("errMsg", String.format("fail illegal operation on a directory, open %s", path));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!file.canWrite()) {
                    jsonObject.put("errMsg", String.format("fail permission denied, open %s", path));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    if (!TextUtils.isEmpty(encoding)) {
                        // Whitelist of accepted encodings, compared case-insensitively; any other
                        // name, for example "gbk", ends the call at this point.
                        if (!encoding.equalsIgnoreCase("ascii") && !encoding.equalsIgnoreCase("base64") && !encoding.equalsIgnoreCase("binary") && !encoding.equalsIgnoreCase("hex") //
                                && !encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") //
                                && !encoding.equalsIgnoreCase("utf16le") && !encoding.equalsIgnoreCase("utf-16le") && !encoding.equalsIgnoreCase("utf-8") && !encoding.equalsIgnoreCase("utf8") && !encoding.equalsIgnoreCase("latin1")) {
                            // The message goes under the key "fail", with status 1.
                            jsonObject.put("fail", String.format("file encoding is not support %s, open %s", encoding, path));
                            iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                            return;
                        }

                        // Folds aliases into Java charset names: ucs2, ucs-2 and utf16le become
                        // "utf-16le", and binary becomes "ascii". The names ascii, utf-8, utf8,
                        // utf-16le and latin1 pass through as given, keeping their original case.
                        if (encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") //
                                || encoding.equalsIgnoreCase("utf16le")) encoding = "utf-16le";
                        else if (encoding.equalsIgnoreCase("binary")) encoding = "ascii";
                    }

                    // Only base64 and hex fill this array; for every other encoding it stays null
                    // and data is written as text.
                    byte[] bytes = null;

                    if ("base64".equalsIgnoreCase(encoding)) bytes = Base64.decode(data, Base64.NO_WRAP);
                    else if ("hex".equalsIgnoreCase(encoding)) bytes = StringUtil.fromHex(data);

                    if (bytes != null) try {
                        // ISO-8859-1 maps each byte 0–255 to exactly one char, so this string
                        // carries the decoded bytes unchanged. Switching the encoding to the same
                        // charset lets FileUtil.write turn each char back into its byte. Example:
                        // byte 0xFF becomes char U+00FF, which ISO-8859-1 writes back as 0xFF.
                        data = new String(bytes, "iso-8859-1");
                        encoding = "iso-8859-1";
                    } catch (UnsupportedEncodingException e) {
                        jsonObject.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                        return;
                    }

                    // appendFile passes true as the last argument where writeFile passes false. A
                    // false return from FileUtil.write becomes status 1 with no errMsg.
                    if (FileUtil.write(file.getAbsolutePath(), data, encoding, true)) iApiCallback.onResult(packageResultData(event, 0, null));
                    else iApiCallback.onResult(packageResultData(event, 1, null));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }


    // Reports only whether the resolved path exists, whether file or directory. Readability and
    // writability are not checked, and a success reply has no body.
    public void access(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String path = jsOri.optString("path");
            if (TextUtils.isEmpty(path)) {
                jsonObject.put("errMsg", "path is not set");
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                return;
            }

            File file = appConfig.resolveRealFile(mContext, path);
            if (!file.exists()) {
                jsonObject.put("errMsg", String.format("fail no such file or directory %s", path));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else iApiCallback.onResult(packageResultData(event, 0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            iApiCallback.onResult(packageResultData(event, 1, null));
        }
    }

    public void copyFile(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            // optString returns "" for a missing key, which is why the checks below test for
            // emptiness and not for null.
            String srcPath = jsOri.optString("srcPath"), dstPath = jsOri.optString("destPath");
            if (TextUtils.isEmpty(srcPath)) {
                jsonObject.put("errMsg", "srcPath is not set");
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else if (TextUtils.isEmpty(dstPath)) {
                jsonObject.put("errMsg", "destPath is not set");
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                // Copies srcPath to destPath. The source must exist, and the destination's parent
                // directory must exist and be writable, because missing parents are never created.
                // The boolean from FileUtil.copyFile decides between status 0 and 1.
                File srcFile = appConfig.resolveRealFile(mContext, srcPath);
                if (!srcFile.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, dstPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    File dstFile = appConfig.resolveRealFile(mContext, dstPath);
                    File parentDir = dstFile.getParentFile();
                    if (!parentDir.exists()) {
                        jsonObject.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, dstPath));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                    } else if (!parentDir.canWrite() || (dstFile.exists() && !dstFile.canWrite())) {
                        jsonObject.put("fail", String.format("fail permission denied, copyFile %s -> %s", srcPath, dstPath));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                    } else {
                        if (FileUtil.copyFile(srcFile.getAbsolutePath(), dstFile.getAbsolutePath())) iApiCallback.onResult(packageResultData(event, 0, null));
                        else iApiCallback.onResult(packageResultData(event, 1, null));
                    }
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void getSavedFileList(String event, String params, IApiCallback iApiCallback) {
        ArrayList<FileUtil.FileEntry> arrayList = FileUtil.getAllFiles(new File(storePath), storePath, true);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray fileArray = new JSONArray();
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // Gson derives the JSON keys from the entry's fields, so getString("filePath")
                    // below needs a filePath key. If that key is absent, getString throws
                    // JSONException and the whole reply becomes status 1.
                    JSONObject file = new JSONObject(new Gson().toJson(arrayList.get(i)));
                    file.put("filePath", String.format("%s%s", "wdfile://", file.getString("filePath")));
                    fileArray.put(file);
                }
            }
            jsonObject.put("fileList", fileArray);
            iApiCallback.onResult(packageResultData(event, 0, jsonObject));
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Answers with the size that FileUtil.getFileSize reports for an existing path. No other
    // metadata is returned, and directories are not rejected before the size call.
    public void getFileInfo(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String filePath = jsOri.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    jsonObject.put("errMsg", String.format("fail file not exit %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    jsonObject.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                    iApiCallback.onResult(packageResultData(event, 0, jsonObject));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Creates a directory unless something already exists at the path, whether file or directory.
    // Without recursive the parent must already exist; with recursive a missing parent is allowed
    // and building it is left to FileUtil.createDir. The parent's writability is checked only when
    // the parent exists.
    public void mkdir(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String dirPath = jsOri.optString("dirPath");
            // optBoolean with a false default makes a missing recursive key mean non-recursive;
            // mkdir, rmdir and stat all share this rule.
            boolean recursive = jsOri.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
                jsonObject.put("errMsg", String.format("dirPath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, dirPath);
                if (file.exists()) {
                    jsonObject.put("errMsg", String.format("fail file already exists %s", dirPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    File parentFile = file.getParentFile();
                    // Example: dirPath "a/b/c" with "a/b" missing fails here when recursive is
                    // false and reaches createDir when it is true; the message names only the
                    // parent's last segment, "b".
                    if (!recursive && !parentFile.exists()) {
                        jsonObject.put("errMsg", String.format("fail no such file or directory %s", parentFile.getName()));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                    } else if (parentFile.exists() && !parentFile.canWrite()) {
                        jsonObject.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                    } else {
                        if (FileUtil.createDir(file)) iApiCallback.onResult(packageResultData(event, 0, null));
                        else iApiCallback.onResult(packageResultData(event, 1, null));
                    }

                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Deletes the resolved path after an existence check, and replies status 0 once
    // FileUtil.deleteFile returns.
    public void removeSavedFile(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String filePath = jsOri.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    FileUtil.deleteFile(file.getAbsolutePath());
                    iApiCallback.onResult(packageResultData(event, 0, null));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Reads a whole file and returns it under "data", converted by the requested encoding. Base64
    // and hex give those text forms of the raw bytes, and any other accepted name is used as the
    // charset for new String. With no encoding the output is base64 plus "base64": true, so the
    // caller knows to decode it.
    public void readFile(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            // Unlike appendFile, encoding has no default here, so omitting it selects the
            // base64-with-flag branch below.
            String filePath = jsOri.optString("filePath"), encoding = jsOri.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!file.canRead()) {
                    jsonObject.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    // The whitelist and alias rules match appendFile and writeFile, so a change to
                    // one should be mirrored in all three.
                    if (!TextUtils.isEmpty(encoding)) {
                        if (!encoding.equalsIgnoreCase("ascii") && !encoding.equalsIgnoreCase("base64") && !encoding.equalsIgnoreCase("binary") && !encoding.equalsIgnoreCase("hex") //
                                && !encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") //
                                && !encoding.equalsIgnoreCase("utf16le") && !encoding.equalsIgnoreCase("utf-16le") && !encoding.equalsIgnoreCase("utf-8") && !encoding.equalsIgnoreCase("utf8") && !encoding.equalsIgnoreCase("latin1")) {//
                            jsonObject.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                            return;
                        }

                        if (encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") //
                                || encoding.equalsIgnoreCase("utf16le")) encoding = "utf-16le";
                        else if (encoding.equalsIgnoreCase("binary")) encoding = "ascii";
                    }

                    String content = null;

                    // A null from FileUtil.readRawContent leaves content null, which becomes
                    // status 1 with no errMsg.
                    byte[] bytes = FileUtil.readRawContent(file);
                    if (bytes != null) {
                        if ("base64".equalsIgnoreCase(encoding))
                            content = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        else if ("hex".equalsIgnoreCase(encoding))
                            content = StringUtil.toHex(bytes);
                        else if (!TextUtils.isEmpty(encoding))
                            content = new String(bytes, encoding);
                        else {
                            // Example: a file holding the two bytes of "Hi" read with no encoding
                            // returns data "SGk=" and base64 true; read with encoding utf8, it
                            // returns "Hi".
                            content = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            jsonObject.put("base64", true);
                        }
                    }

                    if (content == null) iApiCallback.onResult(packageResultData(event, 1, null));
                    else {
                        jsonObject.put("data", content);
                        iApiCallback.onResult(packageResultData(event, 0, jsonObject));
                    }
                }
            }
        } catch (Exception e) {
            // This catch takes every Exception, not only JSONException, so an
            // UnsupportedEncodingException from new String with a charset name also ends as status
            // 1.
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Lists an existing, readable directory as an array of the strings FileUtil.readdir returns.
    // It passes false as the third argument, where stat's recursive listing passes true.
    public void readdir(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String dirPath = jsOri.optString("dirPath");
            if (TextUtils.isEmpty(dirPath)) {
                jsonObject.put("errMsg", String.format("dirPath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, dirPath);
                if (!file.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!file.isDirectory()) {
                    jsonObject.put("errMsg", String.format("fail not a directory %s", dirPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!file.canRead()) {
                    jsonObject.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    String baseDirPath = file.getAbsolutePath();
                    // Adds a trailing slash when one is missing, so "/x/dir" becomes "/x/dir/"
                    // while "/x/dir/" stays as it is; readdir always receives a base that ends in
                    // one slash.
                    baseDirPath = !baseDirPath.endsWith("/") ? baseDirPath + "/" : baseDirPath;
                    List<String> files = FileUtil.readdir(file, baseDirPath, false);
                    JSONArray fileArray = new JSONArray();
                    for (String fileName : files) {
                        fileArray.put(fileName);
                    }
                    jsonObject.put("files", fileArray);
                    iApiCallback.onResult(packageResultData(event, 0, jsonObject));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Moves oldPath to newPath after checking that the source exists and is writable and that the
    // destination's parent exists and is writable. Whether newPath already exists is not examined,
    // and status 0 is sent once FileUtil.renameFile returns.
    public void rename(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String oldPath = jsOri.optString("oldPath"), newPath = jsOri.optString("newPath");
            if (TextUtils.isEmpty(oldPath)) {
                jsonObject.put("errMsg", String.format("oldPath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else if (TextUtils.isEmpty(newPath)) {
                jsonObject.put("errMsg", String.format("newPath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File oldFile = appConfig.resolveRealFile(mContext, oldPath);
                File newFile = appConfig.resolveRealFile(mContext, newPath);

                File parentFile = newFile.getParentFile();
                // A single message covers both a missing source and a missing destination parent,
                // and it names both paths.
                if (!oldFile.exists() || !parentFile.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory, rename %s -> %s", oldPath, newPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!oldFile.canWrite() || !parentFile.canWrite()) {
                    jsonObject.put("errMsg", String.format("fail permission denied, rename %s -> %s", oldPath, newPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    FileUtil.renameFile(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                    iApiCallback.onResult(packageResultData(event, 0, null));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Removes a directory. A path that is missing and a path that is a regular file both report
    // "no such file or directory". Without recursive a non-empty directory fails; with it,
    // FileUtil.rmdir receives true and the removal of the contents is left to it. Status 0 is sent
    // once rmdir returns.
    public void rmdir(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String dirPath = jsOri.optString("dirPath");
            boolean recursive = jsOri.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
                jsonObject.put("errMsg", String.format("dirPath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, dirPath);
                if (!file.exists() || file.isFile()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!file.canWrite()) {
                    jsonObject.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!recursive && file.list() != null && file.list().length > 0) {
                    jsonObject.put("errMsg", String.format("fail directory not empty %s", dirPath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    FileUtil.rmdir(file, recursive);
                    iApiCallback.onResult(packageResultData(event, 0, null));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Moves a temporary file into place through FileUtil.renameFile. The temp file must exist, and
    // the destination folder must exist and be writable; it is not created. The reply carries no
    // path, so a caller that omits filePath must know where the default name resolves.
    public void saveFile(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String tempFilePath = jsOri.optString("tempFilePath"), //
                    filePath = jsOri.optString("filePath");
            if (TextUtils.isEmpty(tempFilePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File tmpFile = appConfig.resolveRealFile(mContext, tempFilePath);
                if (!tmpFile.exists()) {
                    jsonObject.put("errMsg", String.format("fail tempFilePath file not exist"));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    // getName keeps only the last path segment, so with no filePath the
                    // destination is whatever resolveRealFile makes of a bare name such as
                    // "tmp_1.png".
                    String dstPath = TextUtils.isEmpty(filePath) ? tmpFile.getName() : filePath;
                    File dstFile = appConfig.resolveRealFile(mContext, dstPath);
                    File dstFolder = dstFile.getParentFile();
                    if (!dstFolder.exists()) {
                        jsonObject.put("errMsg", String.format("fail no such file or directory %s", dstFolder.getAbsolutePath()));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                    } else if (!dstFolder.canWrite()) {
                        jsonObject.put("errMsg", String.format("fail permission denied, open %s", dstFolder.getAbsolutePath()));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                    } else {
                        FileUtil.renameFile(tmpFile.getAbsolutePath(), dstFile.getAbsolutePath());
                        iApiCallback.onResult(packageResultData(event, 0, null));
                    }
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Returns a "stats" object for an existing, readable path. The mode is 32 << 13 (262144) for
    // directories and 128 << 13 (1048576) for files. size is 0 for directories, dev is always 0,
    // and both time fields hold lastModified in seconds. With recursive on a directory, stats
    // instead maps each string from FileUtil.readdir to its own stat object.
    public void stat(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject stat = new JSONObject();
            // The zeroed stats are stored before params is parsed, so every failure reply below,
            // including the JSONException one, still carries stats with all five fields at 0.
            stat.put("mode", 0);
            stat.put("size", 0);
            stat.put("dev", 0);
            stat.put("lastAccessedTime", 0);
            stat.put("lastModifiedTime", 0);
            jsonObject.put("stats", stat);
            JSONObject jsOri = new JSONObject(params);
            String path = jsOri.optString("path");
            boolean recursive = jsOri.optBoolean("recursive", false);
            if (TextUtils.isEmpty(path)) {
                jsonObject.put("errMsg", String.format("path is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, path);
                if (!file.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory %s", path));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!file.canRead()) {
                    jsonObject.put("errMsg", String.format("fail permission denied, open %s", path));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    boolean isDirectory = file.isDirectory();
                    if (isDirectory) {
                        if (recursive) {
                            // Replaces the zeroed stats with a fresh object keyed by the strings
                            // readdir returns, for example {"a.txt": {...}, "sub": {...}}; each
                            // string is resolved against the directory with new File(file,
                            // filePath).
                            jsonObject.put("stats", stat = new JSONObject());
                            List<String> files = FileUtil.readdir(file, file.getAbsolutePath(), true);
                            for (String filePath : files) {
                                JSONObject fileStat = new JSONObject();
                                File f = new File(file, filePath);
                                if (f.isDirectory()) {
                                    // Directories get mode 262144 and size 0, the same values the
                                    // non-recursive directory branch uses.
                                    fileStat.put("mode", 32 << 13);
                                    fileStat.put("size", 0);
                                } else {
                                    // Regular files get mode 1048576 and their size from
                                    // FileUtil.getFileSize.
                                    fileStat.put("mode", 128 << 13);
                                    fileStat.put("size", FileUtil.getFileSize(f.getAbsolutePath()));
                                }
                                fileStat.put("dev", 0);
                                // Dividing by 1000 turns milliseconds into whole seconds and drops
                                // the remainder, so 5999 ms gives 5. lastAccessedTime reuses
                                // lastModified because File gives no access time.
                                fileStat.put("lastAccessedTime", f.lastModified()/1000l);
                                fileStat.put("lastModifiedTime", f.lastModified()/1000l);
                                stat.put(filePath, fileStat);
                            }
                        } else {
                            stat.put("mode", 32 << 13);
                            stat.put("size", 0);
                            stat.put("dev", 0);
                            stat.put("lastAccessedTime", file.lastModified()/1000l);
                            stat.put("lastModifiedTime", file.lastModified()/1000l);
                        }
                    } else {
                        stat.put("mode", 128 << 13);
                        stat.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                        stat.put("dev", 0);
                        stat.put("lastAccessedTime", file.lastModified()/1000l);
                        stat.put("lastModifiedTime", file.lastModified()/1000l);
                    }
                    iApiCallback.onResult(packageResultData(event, 0, jsonObject));
                }
            }
        } catch (JSONException e) {
            // Unlike the other methods, the JSON failure reply keeps jsonObject, so it still holds
            // the zeroed stats.
            iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            e.printStackTrace();
        }
    }

    // Deletes one regular file with File.delete and reports its boolean as the status. Directories
    // are refused with "operation not permitted", which leaves rmdir as their route, and a
    // read-only file is refused before any delete is tried.
    public void unlink(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String filePath = jsOri.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (file.isDirectory()) {
                    jsonObject.put("errMsg", String.format("fail operation not permitted, unlink %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!file.canWrite()) {
                    jsonObject.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    if (file.delete()) iApiCallback.onResult(packageResultData(event, 0, null));
                    else iApiCallback.onResult(packageResultData(event, 1, null));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Extracts a zip archive into targetPath. The plain ZipUtil.unzip runs first and its result
    // stands unless it returns false, in which case the retry below may still turn the reply into
    // status 0.
    public void unzip(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String zipFilePath = jsOri.optString("zipFilePath"), //
                    targetPath = jsOri.optString("targetPath");
            if (TextUtils.isEmpty(zipFilePath)) {
                jsonObject.put("errMsg", String.format("zipFilePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else if (TextUtils.isEmpty(targetPath)) {
                jsonObject.put("errMsg", String.format("targetPath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File zipFile = appConfig.resolveRealFile(mContext, zipFilePath);
                if (!zipFile.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory, unzip %s", zipFilePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    File dstFile = appConfig.resolveRealFile(mContext, targetPath);
                    // File.canWrite returns false for a path that does not exist, so the target
                    // directory must already exist; it is not created here.
                    if (!dstFile.canWrite()) {
                        jsonObject.put("errMsg", String.format("fail permission denied, unzip %s", targetPath));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                    } else {
                        boolean unzipped = ZipUtil.unzip(zipFile.getAbsolutePath(), dstFile.getAbsolutePath());
                        // on failure, retry with GBK-encoded entry names where the charset overload is available
                        if (!unzipped && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            unzipped = ZipUtil.unzipWithCharset(zipFile.getAbsolutePath(), dstFile.getAbsolutePath(), "gbk") || unzipped;
                        if (unzipped) iApiCallback.onResult(packageResultData(event, 0, null));
                        else iApiCallback.onResult(packageResultData(event, 1, null));
                    }
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Writes data to a file, creating missing parent directories first; unlike appendFile, the
    // file itself need not exist. It passes false as FileUtil.write's last argument where
    // appendFile passes true. Encoding has no default: an absent key gives "", which skips
    // validation and byte conversion and hands an empty charset name to FileUtil.write.
    public void writeFile(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String filePath = jsOri.optString("filePath"), //
                    data = jsOri.optString("data"), //
                    encoding = jsOri.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else if (TextUtils.isEmpty(data)) {
                jsonObject.put("errMsg", String.format("data is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                File file = appConfig.resolveRealFile(mContext, filePath);
                File parentDir = file.getParentFile();
                // Failures from mkdirs are swallowed; the exists check just below turns a parent
                // that could not be made into "no such file or directory".
                if (!parentDir.exists()) try {
                    parentDir.mkdirs();
                } catch (Throwable e) {
                }
                if (!parentDir.exists()) {
                    jsonObject.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!parentDir.isDirectory()) {
                    jsonObject.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else if (!parentDir.canWrite() || (file.exists() && !file.canWrite())) {
                    jsonObject.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                } else {
                    if (!TextUtils.isEmpty(encoding)) {
                        if (!encoding.equalsIgnoreCase("ascii") && !encoding.equalsIgnoreCase("base64") && !encoding.equalsIgnoreCase("binary") && !encoding.equalsIgnoreCase("hex") //
                                && !encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") //
                                && !encoding.equalsIgnoreCase("utf16le") && !encoding.equalsIgnoreCase("utf-16le") && !encoding.equalsIgnoreCase("utf-8") && !encoding.equalsIgnoreCase("utf8") && !encoding.equalsIgnoreCase("latin1")) {//
                            jsonObject.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                            return;
                        }

                        if (encoding.equalsIgnoreCase("ucs2") || encoding.equalsIgnoreCase("ucs-2") //
                                || encoding.equalsIgnoreCase("utf16le")) encoding = "utf-16le";
                        else if (encoding.equalsIgnoreCase("binary")) encoding = "ascii";
                    }

                    byte[] bytes = null;

                    // Decodes the same way as appendFile: base64 and hex become bytes and travel
                    // through an ISO-8859-1 string, so FileUtil.write receives them byte for byte.
                    if ("base64".equalsIgnoreCase(encoding)) bytes = Base64.decode(data, Base64.NO_WRAP);
                    else if ("hex".equalsIgnoreCase(encoding)) bytes = StringUtil.fromHex(data);

                    if (bytes != null) try {
                        data = new String(bytes, "iso-8859-1");
                        encoding = "iso-8859-1";
                    } catch (UnsupportedEncodingException e) {
                        jsonObject.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                        iApiCallback.onResult(packageResultData(event, 1, jsonObject));
                        return;
                    }

                    // The boolean from FileUtil.write alone decides the status, and a failure has
                    // no errMsg body.
                    boolean result = FileUtil.write(file.getAbsolutePath(), data, encoding, false);

                    if (result) iApiCallback.onResult(packageResultData(event, 0, null));
                    else iApiCallback.onResult(packageResultData(event, 1, null));
                }
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Maps filePath to a URL through AppConfig.resolveRealPathUrl and returns it under "url". The
    // file's existence is never checked, so a path that points at nothing still gets status 0 with
    // a URL.
    public void resolveUrl(String event, String params, IApiCallback iApiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsOri = new JSONObject(params);
            String filePath = jsOri.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                iApiCallback.onResult(packageResultData(event, 1, jsonObject));
            } else {
                jsonObject.put("url", appConfig.resolveRealPathUrl(mContext, filePath));
                iApiCallback.onResult(packageResultData(event, 0, jsonObject));
            }
        } catch (JSONException e) {
            iApiCallback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }
}
