/*
 * Shows one view per share target in a horizontal row and loads each target's icon in the
 * background. getView inflates or reuses a row, picks _night or normal resources from
 * SettingsManager.isFlagOne and the two launch flags, sets the label, and shows the icon already
 * stored on the ShareItem. If the item has no icon yet, getView queues a LoadIconTask on the
 * adapter's thread pool. The task runs loadIcon, stores the Drawable on the ShareItem, and then
 * finds the row by position in inflatedViews to show it. release shuts the pool down and sets it
 * to null, so the adapter loads no icons after that.
 */
package com.android.newsflow.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ReflectUtils;
import com.android.newsflow.util.ShareUtils;
import com.android.newsflowcore.R;
import com.android.utility.volleyplus.misc.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShareMenuAdapter extends BaseAdapter {
    /**
     * Core and maximum pool size are both this value, so at most five icon loads run at once and
     * the rest wait in the unbounded queue.
     */
    private static final int THREAD_COUNT = 5;
    private List<ShareItem> items;
    private boolean isFromOwnApp = false; // true if share launched from our app
    private boolean isFollowBrowser = false; // true if share launched from Browser
    private Context context;
    private PackageManager packageManager;
    private LayoutInflater inflater = null;

    /**
     * Public so the owner can detect a released adapter by a null value, since release sets it to
     * null. The 1-second keep-alive only affects threads above the core size, and here core equals
     * maximum.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Every view returned by getView is appended here in call order, including reused ones.
     * LoadIconTask.setIcon reads it back by row position.
     */
    private List<View> inflatedViews = new ArrayList<View>();

    public ShareMenuAdapter(Context context, List<ShareItem> items, boolean isFromOwnApp, boolean isFollowBrowser) {
        this.context = context;
        this.items = items;
        this.packageManager = context.getPackageManager();
        this.inflater = LayoutInflater.from(context);
        this.isFromOwnApp = isFromOwnApp;
        this.isFollowBrowser = isFollowBrowser;
    }

    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    public int getCount() {
        // A null list and an empty list both give 0.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public Object getItem(int position) {
        // Gives null for a null or empty list. Otherwise a position outside the list throws from
        // List.get.
        return (items != null && items.size() > 0) ? items.get(position)
                : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A convertView is treated as reusable only through the ViewHolder stored under the
     * menu_item_text key, which the inflate branch sets.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.news_flow_share_menu_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.menu_item_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.menu_item_image);
            // The holder goes under a resource-id key rather than the plain tag, because
            // SharePanel sets the plain tag to the row's Integer index.
            convertView.setTag(R.id.menu_item_text, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.menu_item_text);
        }
        inflatedViews.add(convertView);

        ShareItem item = items.get(position);
        float alpha = 1f;
        int shareBackground = 0;
        int textColor = 0;

        // The _night selector, night text color and 0.7 icon alpha apply only when isFlagOne is
        // true and the share came from this app or from the browser. Any other caller gets the
        // normal selector, text color and full alpha.
        if (SettingsManager.getInstance().isFlagOne() && (isFromOwnApp || isFollowBrowser)) {
            shareBackground = R.drawable.news_flow_menu_window_share_item_selector_night;
            textColor = R.color.news_flow_menu_window_item_night;
            alpha = 0.7f;
        } else {
            shareBackground = R.drawable.news_flow_menu_window_share_item_selector;
            textColor = R.color.news_flow_menu_item_text_color;
            alpha = 1.0f;
        }
        convertView.setBackgroundResource(shareBackground);
        holder.icon.setAlpha(alpha);
        holder.title.setTextColor(context.getResources().getColor(textColor));

        ResolveInfo resolveInfo = item.resolveInfo;
        // The cast requires the adapter's Context to be an Activity, otherwise it throws
        // ClassCastException.
        holder.title.setText(ShareUtils.replaceChar(resolveInfo.loadLabel(
                context.getPackageManager()), (Activity) context));
        // An icon loaded earlier stays on the ShareItem, so a later getView shows it at once and
        // starts no task. During a load the row shows a null drawable until the task's result
        // replaces it.
        if (item.icon == null) {
            LoadIconTask loadIconTask = new LoadIconTask();
            loadIconTask.setPosition(position);
            loadIconTask.executeOnExecutor(executor, item);
        }
        holder.icon.setImageDrawable(item.icon);

        return convertView;
    }

    /**
     * Tries three sources in order and returns the first non-null result. First the icon in
     * resolvePackageName's resources, then getIconResource from the activity's own package
     * (possibly clipped by a theme helper), then ResolveInfo.loadIcon. A NameNotFoundException
     * from either package lookup is logged and skips straight to the last step.
     */
    Drawable loadIcon(final ResolveInfo info) {
        Drawable dr = null;
        try {
            if (info.resolvePackageName != null && info.icon != 0) {
                dr = loadDrawable(
                        packageManager.getResourcesForApplication(info.resolvePackageName),
                        info.icon);
                if (dr != null) {
                    return dr;
                }
            }
            final int iconResourceId = info.getIconResource();
            if (iconResourceId != 0) {
                Drawable d = loadDrawable(
                        packageManager.getResourcesForApplication(info.activityInfo.packageName),
                        iconResourceId);

                if (d != null) {
                    LogUtil.d.print(
                            "browser_share",
                            "loadIconForResolveInfo " + info);
                    // The theme clip is attempted only when the resolved icon differs from the
                    // application's own icon; otherwise d is returned as loaded.
                    if (iconResourceId != info.activityInfo.applicationInfo.icon) {
                        Class[] argsClass = new Class[1];
                        argsClass[0] = Resources.class;
                        Object[] args = new Object[1];
                        args[0] = packageManager
                                .getResourcesForApplication(info.activityInfo.packageName);
                        boolean hasTheme = false;
                        try {
                            // Both reflective calls swallow every exception. A missing helper or a
                            // failed call leaves hasTheme false or drClip null, so the unclipped
                            // drawable is returned.
                            hasTheme = (Boolean) ReflectUtils.invokeMethod(
                                    "android.content.res.theme.LeIconCustomHelper",
                                    "haveThemeTemplateFile", argsClass, args);
                        } catch (Exception e) {
                        }
                        if (hasTheme) {
                            argsClass = new Class[2];
                            argsClass[0] = Drawable.class;
                            argsClass[1] = Resources.class;
                            args = new Object[2];
                            args[0] = d;
                            args[1] = packageManager
                                    .getResourcesForApplication(info.activityInfo.packageName);
                            Drawable drClip = null;
                            try {
                                drClip = (Drawable) ReflectUtils.invokeMethod(
                                        "android.content.res.theme.LeIconCustomHelper",
                                        "getClipDrawable", argsClass, args);
                            } catch (Exception e) {
                            }
                            if (drClip != null) {
                                LogUtil.d.print(
                                        "browser_share",
                                        "loadIconForResolveInfo drClip : "
                                                + drClip);
                                d = drClip;
                            }
                        }
                    }
                    return d;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d.print("browser_share",
                    "Couldn't find resources in loadIconForResolveInfo : = "
                            + e.toString());
        }

        // The fallback, also reached when both resource lookups give null drawables.
        return info.loadIcon(packageManager);
    }

    /**
     * Returns null instead of throwing when resourceId is not found in r.
     */
    Drawable loadDrawable(Resources r, int resourceId) {
        Drawable dr = null;
        try {
            dr = r.getDrawable(resourceId);
        } catch (Resources.NotFoundException nfe) {
            LogUtil.d.print("browser_share",
                    "Couldn't find resources for package in getIcon : ="
                            + nfe.toString());
        }
        return dr;
    }

    /**
     * Runs on the adapter's executor. setPosition must be called before execution, because
     * position decides which recorded view receives the icon.
     */
    class LoadIconTask extends AsyncTask<ShareItem, Void, ShareItem> {
        int position;

        protected ShareItem doInBackground(ShareItem... infos) {
            final ShareItem info = infos[0];
            LogUtil.d.print("browser_share",
                    "LoadIconTask doInBackground info : " + info);
            // Checked again here because two getView calls for the same item can queue two tasks
            // before either one finishes.
            if (info.icon == null) {
                info.icon = loadIcon(info.resolveInfo);
            }
            LogUtil.d.print("browser_share",
                    "LoadIconTask doInBackground loadicontask compelted: "
                            + info + ", displayIcon = " + info.icon);
            return info;

        }

        @Override
        protected void onPostExecute(ShareItem result) {
            setIcon(result);
        }

        protected void setIcon(ShareItem resultShareItem) {
           // Takes the view at index position of inflatedViews, so this relies on the nth recorded
           // view being row n.
           ViewHolder holder = (ViewHolder) inflatedViews.get(position).getTag(R.id.menu_item_text);
           holder.icon.setImageDrawable(resultShareItem.icon);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * shutdownNow interrupts running loads and drops queued ones. Because executor is then null, a
     * second release throws NullPointerException, which the catch only logs.
     */
    public void release() {
        try {
            executor.shutdownNow();
            executor = null;
        } catch (Exception e) {
            LogUtil.e.print("browser_share", "sharelistadapter.release():" + e.toString());
        }
    }

    /**
     * Caches the row's two child views so a reused row skips findViewById.
     */
    public static class ViewHolder {
        TextView title;
        ImageView icon;
    }

}
