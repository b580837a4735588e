/*
 * Shows the avatars stored in the local LitePal database that have been used before, in a
 * four-column grid. loadData puts the avatar whose id came in the arguments first, if it has a
 * nonzero last_used_time, then the other used avatars, most recent first. refresh reloads from the
 * database, and the adapter is destroyed in onDestroy.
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
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.ui.adapter.MineAvatarAdapter;
import com.eldeno.clock.starclock.widget.StarResItemDecoration;

import java.util.List;

import org.litepal.LitePal;

public class MineAvatarFragment extends Fragment {

  private RecyclerView mRecyclerView;
  private MineAvatarAdapter adapter;
  private int avatarId;

  public static MineAvatarFragment newInstance(Bundle bundle) {
    MineAvatarFragment fragment = new MineAvatarFragment();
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
      avatarId = bundle.getInt("avatar_id", 0);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.star_res_avatar_fragment,
        container, false);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.star_res_list);
    final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new StarResItemDecoration(4, true));
    adapter = new MineAvatarAdapter(getActivity(), avatarId);
    mRecyclerView.setAdapter(adapter);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Footer positions take all four columns, and every other item takes one cell.
        return adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
      }
    });
    loadData();
    // The event is sent each time the view is created.
    EventTracker.create("SCRhListPageClk",
        AnalyticsConstants.EventKey.AVATAR_LIST)
        .param("from", "我的头像")
        .send();
    return rootView;
  }

  public void loadData() {
    StarMedia defaultAvatar = LitePal.find(StarMedia.class, avatarId);
    // Rows with last_used_time 0 are left out, and avatarId is bound as a string to the ?
    // placeholder so that avatar is not listed twice; with id 3 at time 50, id 5 at time 90, id 7
    // at time 0 and avatarId 3, the result is [3, 5].
    List<StarMedia> avatars =
        LitePal.where("last_used_time != 0 and id != ?", Integer.toString(avatarId))
            .order("last_used_time desc")
            .find(StarMedia.class);

    if (defaultAvatar != null && defaultAvatar.getLast_used_time() != 0) {
      avatars.add(0, defaultAvatar);
    }
    // setData is given the whole list from the query, then the grid is redrawn.
    adapter.setData(avatars);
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
