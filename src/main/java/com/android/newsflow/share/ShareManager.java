/*
 * Builds share Intents for a chosen target activity and orders share targets so that the apps
 * named in ShareUtils.mPriorShareApp come first. getExtraShareApps queries the activities for an
 * intent and puts the matches found by sortByPriority ahead of the rest. doShare then maps the
 * picked ResolveInfo to a platform id with getSharePriorAppId and settles the resource type. It
 * sets a component or action and fills the extras through setIntentValue. The instance field
 * useDirectComponent is shared by these steps: once doShare sets it, sortByPriority and
 * setIntentValue take their direct-component branches on that instance.
 */
package com.android.newsflow.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.util.BuildIconUtil;
import com.android.newsflow.util.LeProductConfig;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ShareUtils;
import com.android.newsflowcore.R;

import java.util.ArrayList;
import java.util.List;

// Share app ids: -1 other app, 0 WeChat, 1 WeChat moments, 2 QQ, 3 Qzone, 4 Weibo.
// Resource ids: -1 unknown, 1 text, 3 web url.
public class ShareManager {	
	/**
	 * Chooses between two paths: addressing the target activity by component with standard
	 * EXTRA_TEXT extras, or using a custom action with le* extras. It starts false and is only
	 * ever assigned true, in doShare, so every call on this instance after the first doShare sees
	 * true.
	 */
	boolean useDirectComponent = false;
	/**
	 * Fallback page that getBrowserUrl returns when the url is null or empty.
	 */
	public static final String HOME_URL = "http://www.shop.example/";
	public static final String PHONE_LE_MAX_URL="http://m.shop.example/phone/model_max.html";
	public static final String PHONE_LE1_URL="http://m.shop.example/phone/model_1.html";
	public static final String PHONE_LE1S_URL="http://m.shop.example/phone/model_1s.html";
	public static final String PHONE_LE1PRO_URL="http://m.shop.example/phone/model_1pro.html";


	private int getResourceId(String type,String webPageUrl,String text){
		int dataType = ShareUtils.RESOURCE_UNKNOWN;
		if(type.startsWith("text")){
			if(TextUtils.isEmpty(text)){
				if(!TextUtils.isEmpty(webPageUrl)){
					LogUtil.i.alwaysPrint("browser_share", "share  getResourceId= "+dataType+", text is null but webpageurl is"+webPageUrl);
					dataType = ShareUtils.RESOURCE_WEB_URL;
				}else{
					LogUtil.i.alwaysPrint("browser_share", "share  getResourceId= "+dataType+", text is null and webpageurl is null");
				}
			}else{
				LogUtil.i.alwaysPrint("browser_share", "share  getResourceId= "+dataType+", text ="+text);
				dataType = ShareUtils.RESOURCE_TEXT;
			}
		}
		return dataType;
	}
	
	/**
	 * Maps a resolved activity to a platform id by comparing its class name with fixed slots of
	 * mPriorShareApp: slot 0 gives WECHAT_FRIEND, 1 gives WECHAT_FRIEND_GROUP, 4 or any activity
	 * in the com.sina.weibo package gives SINA, 2 gives QQ and 3 gives QQ_ZONE. Anything else is
	 * PLAT_ID_NATIVE. Because && binds tighter than ||, the package test on the SINA branch stands
	 * on its own even when className is null.
	 */
	private int getSharePriorAppId(ResolveInfo app){
	    String className = app.activityInfo.name;
	    String packageName = app.activityInfo.packageName;
	    int which = ShareUtils.PLAT_ID_NATIVE;
	    if(className !=null && className.equals(ShareUtils.mPriorShareApp[0])) {
	        which = ShareUtils.PLAT_ID_WECHAT_FRIEND;
	    } else if(className !=null && className.equals(ShareUtils.mPriorShareApp[1])) {
	        which = ShareUtils.PLAT_ID_WECHAT_FRIEND_GROUP;
	    } else if(className !=null && className.equals(ShareUtils.mPriorShareApp[4]) ||
	            packageName != null && packageName.equals("com.sina.weibo") ) {
	        which = ShareUtils.PLAT_ID_SINA;
	    } else if(className !=null && className.equals(ShareUtils.mPriorShareApp[2])) {
	        which = ShareUtils.PLAT_ID_QQ;
	    } else if(className !=null && className.equals(ShareUtils.mPriorShareApp[3])) {
	        which = ShareUtils.PLAT_ID_QQ_ZONE;
	    }
	    LogUtil.i.alwaysPrint("browser_share", "--------->>>getSharePriorAppId : "+ShareUtils.platIdToString(which));
	    return which;
	}
	/**
	 * Returns the le.x6m-prefixed action for a platform id. Both WeChat ids share one action, and
	 * PLAT_ID_NATIVE or any unlisted id gets the empty string.
	 */
	private String getX6mShareAction(int which){
		String ret ="";
		switch (which) {
		case ShareUtils.PLAT_ID_QQ:
			ret = "le.x6m.share_to_qq";
			break;
		case ShareUtils.PLAT_ID_QQ_ZONE:
			ret = "le.x6m.share_to_qzone";
			break;
		case ShareUtils.PLAT_ID_WECHAT_FRIEND:
		case ShareUtils.PLAT_ID_WECHAT_FRIEND_GROUP:
			ret = "le.x6m.share_to_wechat";
			break;
		case ShareUtils.PLAT_ID_SINA:
			ret = "le.x6m.share_to_weibo";
			break;

		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Same mapping as the other two action tables, with the plain le. prefix; unlisted ids give
	 * the empty string.
	 */
	private String getShareAction(int which){
		String ret ="";
		switch (which) {
		case ShareUtils.PLAT_ID_QQ:
			ret = "le.share_to_qq";
			break;
		case ShareUtils.PLAT_ID_QQ_ZONE:
			ret = "le.share_to_qzone";
			break;
		case ShareUtils.PLAT_ID_WECHAT_FRIEND:
		case ShareUtils.PLAT_ID_WECHAT_FRIEND_GROUP:
			ret = "le.share_to_wechat";
			break;
		case ShareUtils.PLAT_ID_SINA:
			ret = "le.share_to_weibo";
			break;

		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Same mapping with the le.x6plus prefix; unlisted ids give the empty string.
	 */
	private String getX6plusShareAction(int which){
		String ret ="";
		switch (which) {
		case ShareUtils.PLAT_ID_QQ:
			ret = "le.x6plus.share_to_qq";
			break;
		case ShareUtils.PLAT_ID_QQ_ZONE:
			ret = "le.x6plus.share_to_qzone";
			break;
		case ShareUtils.PLAT_ID_WECHAT_FRIEND:
		case ShareUtils.PLAT_ID_WECHAT_FRIEND_GROUP:
			ret = "le.x6plus.share_to_wechat";
			break;
		case ShareUtils.PLAT_ID_SINA:
			ret = "le.x6plus.share_to_weibo";
			break;

		default:
			break;
		}
		return ret;
	}
	
    /**
     * Picks the action table by the product config type: 1 selects the x6plus table, 2 the x6m
     * table, and any other value the plain table. For example, type 2 with PLAT_ID_QQ returns
     * "le.x6m.share_to_qq". The result is never null, only possibly empty.
     */
    public String getShareIntentAction(int which) {
        String action=null;
        if (LeProductConfig.getProductConfigType() == 1) {
        	action = getX6plusShareAction(which);
		} else if (LeProductConfig.getProductConfigType() == 2) {
			action = getX6mShareAction(which);
		}else{
			action = getShareAction(which);
		}
        LogUtil.i.alwaysPrint("browser_share", "--------->>>getShareIntentAction : "+action);
        return action;
    }
    
    
    /**
	 * search the prior share apps, and sort by their order in the prior app list
	 */
	public List<ResolveInfo> sortByPriority(Context context, List<ResolveInfo> shareApps){
		// The result holds at most one entry per mPriorShareApp slot, ordered by slot rather than
		// by the order of shareApps.
		List<ResolveInfo> priorShareApps = new ArrayList<ResolveInfo>();
		final PackageManager packageManager = context.getPackageManager();
		// A generic image-share query supplies extra candidates, so a prior app can be found even
		// when shareApps lacks it.
		Intent share = new Intent(Intent.ACTION_SEND, null);
		share.addCategory(Intent.CATEGORY_DEFAULT);
		share.setType("image/*");

		List<ResolveInfo> allShareApps = packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
		// The caller's entries go after the image-share results, so when a class name appears in
		// both lists, the inner loop takes whichever copy comes first in allShareApps.
		allShareApps.removeAll(shareApps);
		allShareApps.addAll(shareApps);
		for(int i = 0; i < ShareUtils.mPriorShareApp.length; i++){
			String priorApp = ShareUtils.mPriorShareApp[i];
			// Once doShare has set useDirectComponent, the moments timeline activity is left out
			// of the priority list; before that it is included like any other slot.
			if(useDirectComponent && "com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(priorApp))continue;
			for(int j = 0; j < allShareApps.size(); j++){
				// Matching is by activity class name only; the package name is not compared.
				if(priorApp.equals(allShareApps.get(j).activityInfo.name)){
					priorShareApps.add(allShareApps.get(j));
					break;
				}
			}
		}
		return priorShareApps;
	}
    /**
     * order the shareapps, prior shareapps insert in the first position
     */
	public List<ResolveInfo> getExtraShareApps(Intent intent, Context context) {
        // The result lists the priority apps first, then each query entry not matched by class
        // name to a priority app, in query order. For example, a query returning [A, P2, B, P1],
        // where P1 and P2 fill prior slots 0 and 1, yields [P1, P2, A, B]. A priority entry may
        // come from the image-share query alone, so it can appear even though this intent's query
        // did not return it.
        List<ResolveInfo> orderShareApps = new ArrayList<ResolveInfo>();
        
        List<ResolveInfo> appQueryByIntent = queryActivities(intent, context);
		List<ResolveInfo> priorShareApps = sortByPriority(context, appQueryByIntent);
		orderShareApps.addAll(priorShareApps);
		
        for(int i=0; i< appQueryByIntent.size(); i++) {
			boolean handled = false;
			for(int j=0; j < priorShareApps.size(); j++) {
				if(priorShareApps.get(j).activityInfo.name.equals(appQueryByIntent.get(i).activityInfo.name)) {
					handled = true;
					break;
				}
			}
			if(!handled) orderShareApps.add(appQueryByIntent.get(i));
		}

        return orderShareApps;
    }
	
	/**
	 * Builds an ACTION_SEND intent aimed at the chosen app and returns it for the caller to start.
	 * It returns null only when a prior share app is picked with RESOURCE_UNKNOWN and the content
	 * cannot be classified. An exception thrown anywhere in the body is logged, and the partly
	 * filled intent is still returned.
	 */
	public Intent doShare(Context context, ResolveInfo app, String mimeType, String uri, String text, String title, int shareType, boolean enableBrowser, String type){
		Intent intent = new Intent();
		try {
			// Set first, so the switch below and setIntentValue see true for this call and for
			// later calls on the instance.
			useDirectComponent = true;
			
			int source = getSharePriorAppId(app);
			// Only prior apps need a known resource type; a native target keeps whatever shareType
			// the caller passed, including RESOURCE_UNKNOWN.
			if(source != ShareUtils.PLAT_ID_NATIVE && shareType == ShareUtils.RESOURCE_UNKNOWN){
			    shareType = getResourceId(mimeType, uri, text);
			    if(shareType == ShareUtils.RESOURCE_UNKNOWN){
			        LogUtil.i.alwaysPrint("browser_share", "doShare error because is resourceid is RESOURCE_UNKNOWN ");
			        return null;
			    }
			}
		
			// Set before the switch. Branches that add a component keep ACTION_SEND, and the
			// component then picks the exact target activity.
			intent.setAction(Intent.ACTION_SEND);
            String shareAction = getShareIntentAction(source);
		    switch (source){
                case ShareUtils.PLAT_ID_WECHAT_FRIEND:
                case ShareUtils.PLAT_ID_WECHAT_FRIEND_GROUP:
                    if(useDirectComponent){
                        ComponentName cn = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                        intent.setComponent(cn);
                    }else{
                        intent.setAction(shareAction);
                    }
                    setIntentValue(context, intent, source, shareType, mimeType, title, uri, text, enableBrowser,type);
                    break;
                case ShareUtils.PLAT_ID_SINA:
                    if(useDirectComponent){
                        ComponentName cn = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                        intent.setComponent(cn);
                    }else{
                        intent.setAction(shareAction);
                    }
                    
                    setIntentValue(context, intent, source, shareType, mimeType, title, uri, text, enableBrowser,type);
                    break;
                case ShareUtils.PLAT_ID_QQ:
                    if(useDirectComponent ){
                        ComponentName cn = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                        intent.setComponent(cn);
                    }else if(shareType == ShareUtils.RESOURCE_TEXT){
                        ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                        intent.setComponent(cn);
                    }else{
                        intent.setAction(shareAction);
                    }
                    setIntentValue(context, intent, source, shareType, mimeType, title, uri, text, enableBrowser,type);
                    break;
                case ShareUtils.PLAT_ID_QQ_ZONE:
                    // QQ_ZONE and NATIVE target the chosen activity by component whatever
                    // useDirectComponent holds.
                    ComponentName cn = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                    intent.setComponent(cn);
                    setIntentValue(context, intent, source, shareType, mimeType, title, uri, text, enableBrowser,type);
                    break;
                case ShareUtils.PLAT_ID_NATIVE:
                    ComponentName cn1 = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                    intent.setComponent(cn1);
                    setIntentValue(context, intent, source, shareType, mimeType, title, uri, text, enableBrowser,type);
                    break;
                default:
                    break;
            }
            
		    // Reporting runs after the intent is filled. context must be an Activity for this
		    // cast; otherwise the ClassCastException is caught below and the filled intent is
		    // still returned.
		    CharSequence label = app.loadLabel(context.getPackageManager());
		    String resultRealLabel = (String) ShareUtils.replaceChar(label, (Activity) context);
		    AgnesTracker.getInstance().reportShareInfo(app.activityInfo.packageName, text, uri, resultRealLabel, "5_1");
        } catch (Exception e) {
            LogUtil.e.alwaysPrint("browser_share", "doShare not found component : "+ e.toString());
        }	
		return intent;
	}
	
	/**
	 * Fills the intent's type, category and extras for one platform. For web-url shares, the title
	 * and text are first rewritten from string resources. They then go either into standard extras
	 * or into the le* extras, depending on source and useDirectComponent.
	 */
	private void setIntentValue(Context context, Intent intent, int source, int shareType, 
	        String mimeType, String title, String uri, String text, boolean enableBrowser,String type) {
	    // For a web url with enableBrowser set, the caller's text is replaced by a string
	    // resource. The resource is formatted with the title when the title is non-empty.
	    if(shareType == ShareUtils.RESOURCE_WEB_URL && enableBrowser && uri != null) {
	        if(isCommonShare(type)){
	            title=context.getString(R.string.news_flow_common_share_title);
	        	text=context.getString(R.string.news_flow_common_share_text);
	        } else if(title != null && title.isEmpty() == false){
	            text=context.getString(R.string.news_flow_url_share_text, title);
	        }else {
	            text=context.getString(R.string.news_flow_url_share_text);
	        }
	        if(!useDirectComponent) {
	        }
	    }
	    // Native targets get the url appended with no separator; for example, text "Read " and uri
	    // "x/y" give "Read x/y". The other platforms join text and url in their own branches
	    // below.
	    if(source == ShareUtils.PLAT_ID_NATIVE && !TextUtils.isEmpty(uri) && shareType == ShareUtils.RESOURCE_WEB_URL) {
	        text=text + uri;
	    }
	    LogUtil.d.print("browser_share", "--------->>>setIntentValue shareTitle: "+title);
	    LogUtil.d.print("browser_share", "--------->>>setIntentValue shareText: "+text);
	    LogUtil.d.print("browser_share", "--------->>>setIntentValue shareUrl: "+uri);
	    switch (source){
            case ShareUtils.PLAT_ID_WECHAT_FRIEND:
                // On the direct path, text and url go into EXTRA_TEXT separated by one space.
                // Nothing is put when uri is null.
                if(useDirectComponent) {
                    if(uri != null) {
                        if(text != null)intent.putExtra(Intent.EXTRA_TEXT, text + " "+uri);
                        else intent.putExtra(Intent.EXTRA_TEXT, uri);
                    }
                }else{
                    if(shareType == ShareUtils.RESOURCE_WEB_URL) {
                        intent.putExtra("leWebUrl", uri);
                    }
                    intent.putExtra("isFriendGroup", false);
                    intent.putExtra("dataType", shareType);
                    intent.putExtra("leTitle", title);
                    intent.putExtra("leText", text);
                }
                break;
            case ShareUtils.PLAT_ID_WECHAT_FRIEND_GROUP:
                // Unlike PLAT_ID_WECHAT_FRIEND, moments always uses the le* extras even on the direct-component
                // path, with isFriendGroup true to tell it apart from a WeChat chat.
                if(shareType == ShareUtils.RESOURCE_WEB_URL) {
                    intent.putExtra("leWebUrl", uri);
                }
                intent.putExtra("isFriendGroup", true);
                intent.putExtra("dataType", shareType);
                intent.putExtra("leTitle", title);
                intent.putExtra("leText", text);
                
                break;
            case ShareUtils.PLAT_ID_SINA:
                if(useDirectComponent) {
                    if(uri != null) {
                        // When the text is exactly the url, it is blanked so the url is not
                        // repeated: text "x/y" with uri "x/y" becomes " x/y".
                        if(uri.equals(text)) text = "";
                        text = text + " " + uri;
                    }
                    if(text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
                    else intent.putExtra(Intent.EXTRA_TEXT, "");
                }else{
                    String weiboText = (text.equals(uri) ? "" : text) + " " + uri;
                    if(shareType == ShareUtils.RESOURCE_WEB_URL) {
                        intent.putExtra("leWebUrl", uri);
                    }
                    intent.putExtra("dataType", 0);
                    intent.putExtra("leTitle", title);
                    intent.putExtra("leText", weiboText);
                }
                break;
            case ShareUtils.PLAT_ID_QQ:
                if(useDirectComponent) {
                    // QQ on the direct path uses text/plain and always sets EXTRA_TEXT. It tries
                    // text plus url first, then url alone, then text alone, and finally the empty
                    // string.
                    intent.setType("text/plain");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    if(uri != null) {
                        if(text != null)intent.putExtra(Intent.EXTRA_TEXT, text + " "+uri);
                        else intent.putExtra(Intent.EXTRA_TEXT, uri);
                    }else if(text != null){
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    }else{
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                    }
                }else{
                    // Plain text goes out through standard extras; other types use the le* extras
                    // read with the custom action.
                    if(shareType == ShareUtils.RESOURCE_TEXT) {
                        intent.setType("text/plain");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra(Intent.EXTRA_TITLE, title);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    } else {
                        if(shareType == ShareUtils.RESOURCE_WEB_URL) {
                            intent.putExtra("leWebUrl", uri);
                        }
                        intent.putExtra("dataType", shareType);
                        intent.putExtra("leTitle", title);
                        intent.putExtra("leText", text);
                    }
                }
                break;
            case ShareUtils.PLAT_ID_QQ_ZONE:
                // QQ_ZONE follows the same EXTRA_TEXT fallback order as the QQ direct path,
                // independent of useDirectComponent.
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                if(uri != null) {
                    if(text != null)intent.putExtra(Intent.EXTRA_TEXT, text + " "+uri);
                    else intent.putExtra(Intent.EXTRA_TEXT, uri);
                }else if(text != null){
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }else{
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                }
                break;
            case ShareUtils.PLAT_ID_NATIVE:
                // Native targets get the title in both EXTRA_TITLE and EXTRA_SUBJECT, so receivers
                // reading either key see it.
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                break;
            default:
                break;
        }
	}
	
	/**
	 * set default value to uri, if uri is null or empty
	 * @param uri can be null
	 */
	public String getBrowserUrl(String uri) {
	    // A null or empty url falls back to HOME_URL. Any other value, including whitespace, is
	    // returned unchanged.
	    if (uri == null || uri.length() == 0){
            LogUtil.i.alwaysPrint("browser_share", "ShareManagerNew.getBrowserUrl() but page is null return default");
            uri = HOME_URL;
        }
	    return uri;
	}
	/**
	 * whether the common share title and text are used instead of the page title
	 */
	public boolean isCommonShare(String title){
		// Returns false for every title, so setIntentValue uses the title-based url text.
		return false;
	}
	/**
	 * puts the share icon into the intent when a web url is shared to a prior share app
	 * @param forceCommon if true the launcher icon is used, otherwise an icon is built from the title
	 */
	private void putShareBitmap(boolean forceCommon, int source,String title,
			Bundle bundle, Intent shareIntent, int type,Resources ir) {
		// Only prior apps sharing a web url get a bitmap. The bitmap is stored in the given bundle
		// under leBitmap, and that bundle is put into the intent under the same key, so a receiver
		// reads a Bundle rather than a Bitmap.
		if(source != ShareUtils.PLAT_ID_NATIVE && (type == ShareUtils.RESOURCE_WEB_URL )){
			Bitmap sharedBitmap;
			if(forceCommon){
				//common share
				sharedBitmap = BitmapFactory.decodeResource(ir, R.drawable.news_flow_ic_launcher_browser);
			}else{
				Bitmap bitmap = null;
				// The per-title icon layers a generated title image over a solid background colour
				// derived from the same title.
				bitmap = BuildIconUtil.generateIcon(title);
				int backgroundColor = BuildIconUtil.getShareIconBackground(title);
				Drawable colorDrawable = new ColorDrawable(backgroundColor);
				Drawable iconTextDrawable = new BitmapDrawable(ir, bitmap);
				sharedBitmap = BuildIconUtil.buildLayerBitmap(colorDrawable, iconTextDrawable);
			}
			bundle.putParcelable("leBitmap", sharedBitmap);
			shareIntent.putExtra("leBitmap", bundle);
		}
	}

	/**
	 * query the activities that can handle the share intent
	 */
	public List<ResolveInfo> queryActivities(Intent share, Context context){
		// MATCH_DEFAULT_ONLY limits the results to activities declaring CATEGORY_DEFAULT, the ones
		// startActivity can resolve for an implicit intent.
		final PackageManager packageManager = context.getPackageManager();
		return packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
	}
}
