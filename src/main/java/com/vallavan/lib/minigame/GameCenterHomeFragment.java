/*
 * Lists the server's games in rows built in code and starts a game when its row is tapped.
 * onCreateView builds the list and a full-size text overlay; loadGames fetches through
 * GameListInteract, and its callback fills the shared games list, refreshes the adapter and hides
 * or relabels the overlay. Loading starts when the view is made while the page is visible, or
 * later when setUserVisibleHint reports it visible. The loading and loaded flags keep one request
 * in flight and stop repeat loads once a list has arrived.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.interact.GameListInteract;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of the game center: the games of the server, each started with a tap. The list is
 * loaded when the page is first shown to the user.
 */
public class GameCenterHomeFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    /**
     * Shared by the adapter and the load callback; replaced as a whole on each successful load and
     * handed out live by getGames.
     */
    private final List<GameModel> games = new ArrayList<>();
    private RecyclerView listView;
    private TextView emptyView;
    /**
     * loaded turns true only on success, so a failed load runs again the next time the page
     * becomes visible; loading blocks a second request while one is pending.
     */
    private boolean loaded = false;
    private boolean loading = false;

    public static GameCenterHomeFragment getInstance(int position) {
        GameCenterHomeFragment fragment = new GameCenterHomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new GameAdapter());
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("加载中…");
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGames();
            }
        });
        // setUserVisibleHint may have fired before the view existed, when listView was still null
        // and loading was skipped, so a page already visible loads here.
        if (getUserVisibleHint()) loadGames();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The listView check skips calls that come before onCreateView, since loadGames writes to
        // emptyView; the loaded check stops a reload each time the page becomes visible again.
        if (isVisibleToUser && !loaded && listView != null) loadGames();
    }

    /**
     * Does nothing without a context (fragment not attached) or while a request is pending; Leto
     * is set up first if it has no instance yet.
     */
    void loadGames() {
        final Context context = getContext();
        if (context == null || loading) return;
        if (Leto.getInstance() == null) Leto.init(context);
        loading = true;
        emptyView.setText("加载中…");
        GameListInteract.getGameList(context, null, new GameListInteract.GameListListener() {
            @Override
            public void onSuccess(List<GameModel> list) {
                loading = false;
                // Marked loaded before the view check, so a result that arrives after the view is
                // gone still counts and is kept in games.
                loaded = true;
                games.clear();
                games.addAll(list);
                if (listView == null) return;
                listView.getAdapter().notifyDataSetChanged();
                // The overlay stays only for an empty list, then showing the no-games text; with
                // items it is hidden.
                emptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
                emptyView.setText("暂无游戏");
            }

            @Override
            public void onFail(String code, String msg) {
                loading = false;
                // On failure the overlay shows the retry text and stays visible, and its click
                // listener calls loadGames again.
                if (emptyView == null) return;
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("加载失败，点击重试");
            }
        });
    }

    public List<GameModel> getGames() {
        return games;
    }

    private class GameAdapter extends RecyclerView.Adapter<GameHolder> {
        @NonNull
        @Override
        public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull GameHolder holder, int position) {
            holder.bind(games.get(position));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }

    private class GameHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView desc;

        GameHolder(Context context) {
            // A row made in code has no layout params, so these make it span the list width and be
            // as tall as its content.
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = DensityUtil.dip2px(context, 12);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            icon = new ImageView(context);
            int size = DensityUtil.dip2px(context, 56);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            name = new TextView(context);
            name.setTextSize(16);
            desc = new TextView(context);
            desc.setMaxLines(1);
            texts.addView(name);
            texts.addView(desc);
            // Zero width with weight 1 lets the text column take all the width left after the 56dp
            // icon and the 12dp paddings.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        void bind(final GameModel game) {
            name.setText(game.getName());
            // A missing publicity text is set as empty so a recycled row does not keep the
            // previous game's text.
            desc.setText(TextUtils.isEmpty(game.getPublicity()) ? "" : game.getPublicity());
            GlideUtil.loadRoundedCorner(itemView.getContext(), game.getIcon(), icon, 12);
            // Set on every bind so a recycled row opens the game it now shows; the numeric id is
            // passed as a string with the game-center scene.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (Leto.getInstance() == null) Leto.init(context);
                    Leto.getInstance().jumpMiniGameWithAppId(context, String.valueOf(game.getId()), LetoScene.GAMECENTER, null);
                }
            });
        }
    }
}
