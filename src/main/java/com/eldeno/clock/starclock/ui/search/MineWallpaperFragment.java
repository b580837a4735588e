/*
 * Shows the wallpapers stored in the local LitePal database that have been used before, in a
 * three-column grid. loadData puts the wallpaper whose id came in the arguments first, if it has a
 * nonzero last_used_time, then the other used wallpapers, most recent first. refresh reloads from
 * the database, and the adapter is destroyed in onDestroy.
 */
package com.eldeno.clock.starclock.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.ui.adapter.MineWallpaperAdapter;
import com.eldeno.clock.starclock.widget.WallpaperItemDecoration;

import java.util.List;

import org.litepal.LitePal;

public class MineWallpaperFragment extends Fragment {

  private RecyclerView mRecyclerView;
  private MineWallpaperAdapter adapter;
  private int wallpaperId;

  public static MineWallpaperFragment newInstance(Bundle bundle) {
    MineWallpaperFragment fragment = new MineWallpaperFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Falls back to 0 when the key is missing; this id is excluded from the query and then put
      // at the front.
      wallpaperId = bundle.getInt("wallpaper_id", 0);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.star_res_fragment, container, false);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.star_res_list);
    final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new WallpaperItemDecoration(3, true));
    adapter = new MineWallpaperAdapter(getActivity(), wallpaperId);
    mRecyclerView.setAdapter(adapter);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Footer positions take the full span count, three columns here, and every other item
        // takes one cell.
        return adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
      }
    });
    loadData();
    // The event is sent each time the view is created.
    EventTracker.create("SCRpListPageClk",
        AnalyticsConstants.EventKey.WALLPAPER_LIST)
        .param("from", "我的图片")
        .send();
    return rootView;
  }

  public void loadData() {
    WallPaper defaultWallpaper = LitePal.find(WallPaper.class, wallpaperId);
    // Rows with last_used_time 0 are dropped, and wallpaperId is excluded so it appears only once;
    // with id 2 at time 10, id 4 at time 30 and wallpaperId 2, the order is [2, 4].
    List<WallPaper> list =
        LitePal.where("last_used_time != 0 and id != ?", Integer.toString(wallpaperId))
            .order("last_used_time desc")
            .find(WallPaper.class);
    if (defaultWallpaper != null && defaultWallpaper.getLast_used_time() != 0) {
      list.add(0, defaultWallpaper);
    }
    // setData is given the whole list from the query, then the grid is redrawn.
    adapter.setData(list);
    adapter.notifyDataSetChanged();
  }

  public void refresh() {
    loadData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    adapter.destroy();
  }
}
