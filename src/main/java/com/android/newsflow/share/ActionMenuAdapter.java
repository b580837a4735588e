/*
 * Supplies the icon-and-label cells for a row of share entries, drawn from a list of ShareItem
 * objects that setItems can replace. getView reuses a cell's ViewHolder through a keyed tag, fills
 * the label and icon, then picks night or normal colors from a settings flag combined with the
 * own-app and follow-browser choices given at construction. loadIcon finds an app icon for a
 * ResolveInfo by falling through several resource sources. IconLoadTask runs that lookup off the
 * main thread for one item.
 */
package com.android.newsflow.share;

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
import com.android.newsflowcore.R;
import com.android.utility.volleyplus.misc.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ActionMenuAdapter extends BaseAdapter {
    private PackageManager packageManager;
    private Context context;
    private List<ShareItem> items;
    private LayoutInflater inflater;
    /**
     * Together with the settings flag, either of these two flags being true switches getView to
     * the night colors.
     */
    private boolean isOwnApp = false;
    /**
     * getView appends every cell it returns here, so a cell reused across calls is added once per
     * call.
     */
    private List<View> inflatedViews = new ArrayList<View>();
    private boolean followBrowser = false;

    public ActionMenuAdapter(Context context, List<ShareItem> items,boolean isOwnApp,boolean followBrowser) {
        this.context = context;
        this.items = items;
        this.packageManager = context.getPackageManager();
        this.inflater = LayoutInflater.from(context);
        this.isOwnApp = isOwnApp;
        this.followBrowser = followBrowser;
    }

    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero items, so the activity's fill loops
        // draw nothing.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise position must lie in 0..size-1 or get
        // throws.
        return (items != null && items.size() > 0) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        // A fresh cell is inflated without a parent. Its holder is stored under the menu_item_text
        // id key, which keeps it apart from the plain tag that ShareActivity sets to the cell's
        // Integer position.
        if(convertView == null){
            view = new ViewHolder();
            convertView = inflater.inflate(R.layout.news_flow_share_menu_item, null);
            view.titleView = (TextView) convertView.findViewById(R.id.menu_item_text);
            view.iconView = (ImageView) convertView.findViewById(R.id.menu_item_image);
            convertView.setTag(R.id.menu_item_text, view);
        } else {
            // A recycled cell must have been inflated here earlier, otherwise the keyed tag is
            // absent and the holder is null.
            view = (ViewHolder) convertView.getTag(R.id.menu_item_text);
        }
        inflatedViews.add(convertView);

        // Reads the list directly; callers only pass positions below getCount.
        final ShareItem item = items.get(position);
        view.titleView.setText(item.label);
        view.iconView.setImageResource(item.iconResId);

        int drawableResId;
        int textColorId;
        // Night resources apply only when the settings flag is on and the sheet is this app's own
        // or follows the browser. For example, flag on with isOwnApp false and followBrowser false
        // gives the normal selector.
        if (SettingsManager.getInstance().isFlagOne() && (isOwnApp || followBrowser)) {
            textColorId = R.color.news_flow_menu_window_item_night;
            drawableResId = R.drawable.news_flow_menu_window_item_selector_night;
        } else {
            drawableResId = R.drawable.news_flow_menu_window_item_selector;
            textColorId = R.color.news_flow_menu_item_text_color;
        }
        // The selector background goes on the icon view, not on the whole cell.
        view.iconView.setBackgroundResource(drawableResId);
        view.titleView.setTextColor(context.getResources().getColor(textColorId));

        return convertView;
    }

    /**
     * Tries three sources in order and returns the first non-null drawable: rInfo.icon from the
     * resolvePackageName resources, then getIconResource() from the activity's package, then
     * ResolveInfo.loadIcon. A NameNotFoundException from either lookup skips straight to the last
     * source.
     */
    Drawable loadIcon(ResolveInfo rInfo){
        Drawable icon = null;
        try {
            if (rInfo.resolvePackageName != null && rInfo.icon != 0) {
                icon = loadResourceIcon(packageManager.getResourcesForApplication(rInfo.resolvePackageName), rInfo.icon);
                if (icon != null)
                    return icon;
            }

            int iconId = rInfo.getIconResource();
            if (iconId != 0) {
                icon = loadResourceIcon(packageManager.getResourcesForApplication(rInfo.activityInfo.packageName), iconId);
                if (icon != null) {
                    LogUtil.d.print("browser_share", "loadIconForResolveInfo " + rInfo.toString());
                    return icon;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d.print("browser_share", "Couldn't find resources in loadIconForResolveInfo : = " + e.toString());
        }

        return rInfo.loadIcon(packageManager);
    }

    /**
     * Returns null instead of throwing when the id is absent, which lets loadIcon fall through to
     * its next source.
     */
    Drawable loadResourceIcon(Resources resources, int iconId){
        Drawable icon = null;
        try {
            icon = resources.getDrawable(iconId);
        } catch (Resources.NotFoundException e) {
           LogUtil.d.print("browser_share", "Couldn't find resources for package in getIcon : =" + e.toString());
        }

        return icon;
    }

    /**
     * Holds the two child views, looked up once when the cell is inflated.
     */
    public static class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    /**
     * Fills ShareItem.icon for the first item passed to execute in the background, then hands that
     * item to onIconLoaded on the main thread. index is plain storage for the caller.
     */
    class IconLoadTask extends AsyncTask
    {
        int index;

        @Override
        protected Object doInBackground(Object[] params)
        {
            return loadIcon((ShareItem[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onIconLoaded((ShareItem)result);
        }

        protected ShareItem loadIcon(ShareItem... params)
        {
            ShareItem info = params[0];
            LogUtil.d.print("browser_share", "LoadIconTask doInBackground info : " + info);
            // An icon is loaded only once per item; an icon that is already set is kept.
            if (info.icon == null) {
                info.icon = ActionMenuAdapter.this.loadIcon(info.resolveInfo);
            }
            LogUtil.d.print("browser_share", "LoadIconTask doInBackground loadicontask compelted: " + info
                    + ", displayIcon = " + info.icon);
            return info;
        }

        /**
         * Empty hook; a subclass overrides it to use the loaded item.
         */
        protected void onIconLoaded(ShareItem info)
        {
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public int getIndex()
        {
            return index;
        }
    }
}
