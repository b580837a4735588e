/*
 * Holds the settings of one running mini game and is passed between activities as a Parcelable.
 * The constructor sets only the app and user ids; setters fill the rest, and some getters supply a
 * default when a field is empty, such as the login token or portrait orientation. The path methods
 * map a game path to a file under one of three per-game folders that StorageUtil returns for the
 * app id. getLaunchInfo builds the JSON a game receives at launch. The parcel constructor and
 * writeToParcel must handle the fields in the same order.
 */
package com.vallavan.lib.leto.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * What a running mini game is: its id and user, how it was launched, its share and ad settings,
 * and where its files are. Game file urls ("wdfile://...") map to the game's temp and store
 * folders; other relative paths to its source folder.
 */
public class AppConfig implements Parcelable {
    /**
     * Prefix of game file urls; resolveRealPath strips it to get the file name.
     */
    public static final String FILE_SCHEME = "wdfile://";

    private String appId;
    private String userId;
    private String userToken;
    private String code;
    /**
     * Starts as an empty string, but setAppPath or a parcel can still make it null, which
     * getLaunchInfo turns back into an empty path.
     */
    private String appPath = "";
    private String srcAppId;
    private String srcAppPath = "";
    private boolean srcInGameBox;
    private int morePos;
    /**
     * Stored as given; getRequestedOrientation falls back to portrait when it is null or empty.
     */
    private String orientation = "portrait";
    public String mClientKey;
    private int scene;
    private int packageType;
    private String mgcGameVersion = "";
    private int compact;
    /**
     * Ads are on unless setAdEnabled turns them off.
     */
    private boolean adEnabled = true;
    private int highrewardcoin;
    private String gameName = "";
    private String iconUrl = "";
    private String shareTitle;
    private String shareMessage;
    private String shareUrl;
    private int shareType;
    private boolean withShareTicket;

    /**
     * Every other field keeps its default until a setter or the parcel constructor fills it.
     */
    public AppConfig(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the token set on this config if there is one, else LoginManager's token for the
     * context; null and empty both count as unset.
     */
    public String getUserToken(Context context) {
        return TextUtils.isEmpty(userToken) ? LoginManager.getUserToken(context) : userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getSrcAppId() {
        return srcAppId;
    }

    public void setSrcAppId(String srcAppId) {
        this.srcAppId = srcAppId;
    }

    public String getSrcAppPath() {
        return srcAppPath;
    }

    public void setSrcAppPath(String srcAppPath) {
        this.srcAppPath = srcAppPath;
    }

    public boolean isSrcInGameBox() {
        return srcInGameBox;
    }

    public void setSrcInGameBox(boolean srcInGameBox) {
        this.srcInGameBox = srcInGameBox;
    }

    public int getMorePos() {
        return morePos;
    }

    public void setMorePos(int morePos) {
        this.morePos = morePos;
    }

    /** "portrait" or "landscape". */
    public String getRequestedOrientation() {
        // Null or empty gives portrait; any other value is returned unchanged, so callers still
        // compare it themselves.
        return TextUtils.isEmpty(orientation) ? "portrait" : orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public void setClientKey(String clientKey) {
        this.mClientKey = clientKey;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getMgcGameVersion() {
        return mgcGameVersion;
    }

    /**
     * Sets the field read by getMgcGameVersion; the setter and getter names differ.
     */
    public void setMgcVersion(String version) {
        this.mgcGameVersion = version;
    }

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public int getHighrewardcoin() {
        return highrewardcoin;
    }

    public void setHighrewardcoin(int highrewardcoin) {
        this.highrewardcoin = highrewardcoin;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /** 1 shares through the platform dialog; anything else opens the share page. */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    /** What the game hears in onAppShow: its path, scene and the app it came from. */
    public JSONObject getLaunchInfo() {
        // Example: appPath null, scene 1001, srcAppId "g2" gives
        // {"path":"","scene":1001,"query":{},"referrerInfo":{"appId":"g2"}}; with no srcAppId the
        // referrerInfo key is left out, and query is always an empty object.
        JSONObject info = new JSONObject();
        try {
            info.put("path", appPath == null ? "" : appPath);
            info.put("scene", scene);
            info.put("query", new JSONObject());
            if (!TextUtils.isEmpty(srcAppId)) {
                JSONObject referrer = new JSONObject();
                referrer.put("appId", srcAppId);
                info.put("referrerInfo", referrer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * StorageUtil gets only the context and appId, so the folder depends on nothing else in this
     * config.
     */
    public String getMiniAppSourcePath(Context context) {
        return StorageUtil.getMiniAppSourceDir(context, appId).getAbsolutePath();
    }

    public String getMiniAppStorePath(Context context) {
        return StorageUtil.getMiniAppStoreDir(context, appId).getAbsolutePath();
    }

    public String getMiniAppTempPath(Context context) {
        return StorageUtil.getMiniAppTempDir(context, appId).getAbsolutePath();
    }

    /**
     * The file on disk of a game path: "wdfile://tmp_x" in the temp folder, any other
     * "wdfile://x" in the store, an absolute path as it is, a relative one in the source.
     */
    public String resolveRealPath(Context context, String path) {
        // Null and empty paths both resolve to an empty string, not to a folder.
        if (TextUtils.isEmpty(path)) return "";
        if (path.startsWith(FILE_SCHEME)) {
            String name = path.substring(FILE_SCHEME.length());
            if (name.startsWith("tmp_")) {
                return new File(getMiniAppTempPath(context), name).getAbsolutePath();
            }
            return new File(getMiniAppStorePath(context), name).getAbsolutePath();
        }
        // Absolute paths are returned as given, while e.g. "img/b.png" becomes <source
        // folder>/img/b.png below.
        if (path.startsWith("/")) return path;
        return new File(getMiniAppSourcePath(context), path).getAbsolutePath();
    }

    /**
     * Resolves the path the same way as resolveRealPath and wraps it in a File; it does not check
     * that the file exists.
     */
    public File resolveRealFile(Context context, String path) {
        return new File(resolveRealPath(context, path));
    }

    /** The file url ("file://...") of a game path, for the web view. */
    public String resolveRealPathUrl(Context context, String path) {
        return "file://" + resolveRealPath(context, path);
    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go in the
     * same place in both, or every later field is read wrong.
     */
    protected AppConfig(Parcel in) {
        appId = in.readString();
        userId = in.readString();
        userToken = in.readString();
        code = in.readString();
        appPath = in.readString();
        srcAppId = in.readString();
        srcAppPath = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false.
        srcInGameBox = in.readByte() != 0;
        morePos = in.readInt();
        orientation = in.readString();
        mClientKey = in.readString();
        scene = in.readInt();
        packageType = in.readInt();
        mgcGameVersion = in.readString();
        compact = in.readInt();
        adEnabled = in.readByte() != 0;
        highrewardcoin = in.readInt();
        gameName = in.readString();
        iconUrl = in.readString();
        shareTitle = in.readString();
        shareMessage = in.readString();
        shareUrl = in.readString();
        shareType = in.readInt();
        withShareTicket = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes strings, ints and bytes in the order the Parcel constructor reads them back.
        dest.writeString(appId);
        dest.writeString(userId);
        dest.writeString(userToken);
        dest.writeString(code);
        dest.writeString(appPath);
        dest.writeString(srcAppId);
        dest.writeString(srcAppPath);
        dest.writeByte((byte) (srcInGameBox ? 1 : 0));
        dest.writeInt(morePos);
        dest.writeString(orientation);
        dest.writeString(mClientKey);
        dest.writeInt(scene);
        dest.writeInt(packageType);
        dest.writeString(mgcGameVersion);
        dest.writeInt(compact);
        dest.writeByte((byte) (adEnabled ? 1 : 0));
        dest.writeInt(highrewardcoin);
        dest.writeString(gameName);
        dest.writeString(iconUrl);
        dest.writeString(shareTitle);
        dest.writeString(shareMessage);
        dest.writeString(shareUrl);
        dest.writeInt(shareType);
        dest.writeByte((byte) (withShareTicket ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Parcelable requires this field to rebuild an AppConfig from a parcel, e.g. from the
     * app_config extra the activities here put.
     */
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
