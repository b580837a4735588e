/*
 * Maps a numeric view type to the controller that inflates, holds and binds one kind of home-page
 * list item. Subclasses supply the layout id, view holder, binding and clicks, while this base
 * keeps the inflater and the item list that setData fills.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.data.homepage.ResourceItem;

import java.util.ArrayList;

public abstract class HolderController {
  protected ArrayList<ResourceItem> mInfos;
  protected Activity mContext;
  protected LayoutInflater mLayoutInflater;

  protected HolderController(Activity context) {
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
  }

  /**
   * 503 and 504 share the variety controller and 897 and 904 share the TV controller, each told
   * apart by viewType; 995 and 898 both give the wallpaper controller, and any other value throws.
   */
  public static ItemHolderController produceHolder(Activity context, int viewType) {
    ItemHolderController result;
    switch (viewType) {
      case 997:
        result = new AlbumHolderController(context, viewType);
        break;
      case 995:
        result = new WallpaperHolderController(context);
        break;
      case 996:
        result = new MediaHolderController(context);
        break;
      case 503:
      case 504:
        result = new VarietyMediaHolderController(context, viewType);
        break;
      case 897:
      case 904:
        result = new TVMediaHolderController(context, viewType);
        break;
      case 898:
        result = new WallpaperHolderController(context);
        break;
      default:
        throw new RuntimeException("invalid view type");
    }

    return result;
  }

  public View inflateItemView(ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout params and RecyclerView attaches the
    // view itself.
    return mLayoutInflater.inflate(getLayoutId(), parent, false);
  }

  public abstract RecyclerView.ViewHolder getItemViewHolder(ViewGroup itemView);

  public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

  public void setData(ArrayList<ResourceItem> infos) {
    // The list reference is stored as passed and stays null until this is called.
    this.mInfos = infos;
  }

  public abstract void handleClick(int position);

  public abstract int getLayoutId();
}
