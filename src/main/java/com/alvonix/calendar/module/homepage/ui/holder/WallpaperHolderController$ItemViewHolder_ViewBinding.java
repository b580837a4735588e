/*
 * Fills the wallpaper holder's one image field from the wallpaper_iv id in the source view, and
 * clears it in unbind.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class WallpaperHolderController$ItemViewHolder_ViewBinding implements Unbinder {
    private WallpaperHolderController.ItemViewHolder target;

    @UiThread
    public WallpaperHolderController$ItemViewHolder_ViewBinding(WallpaperHolderController.ItemViewHolder target, View source) {
        this.target = target;

        // Throws if wallpaper_iv is missing from the inflated layout or is not an ImageView.
        target.wallpaperIv = Utils.findRequiredViewAsType(source, R.id.wallpaper_iv, "field 'wallpaperIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WallpaperHolderController.ItemViewHolder target = this.target;
        // Clearing target first makes any second unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wallpaperIv = null;
    }
}
