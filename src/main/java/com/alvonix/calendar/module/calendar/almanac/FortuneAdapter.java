/*
 * Shows a list of AlmanacFortune entries in a RecyclerView, each as a name, a logo and a tappable
 * container. onCreateViewHolder inflates the item layout into a FortuneViewHolder, whose
 * constructor binds its view fields. onBindViewHolder casts the holder and fills it from the item
 * at that position. A tap opens PlayActivity with the item's jump URL and name. The list is kept
 * by reference, so changes to it appear only after the adapter is notified.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.browser.PlayActivity;

import java.util.List;

public class FortuneAdapter extends RecyclerView.Adapter {

    private static final String TAG = "FortuneAdapter";
    private List<AlmanacFortune> items;
    private Activity activity;

    public FortuneAdapter(Activity activity, List<AlmanacFortune> items) {
        this.activity = activity;
        this.items = items;
    }

    public FortuneViewHolder createFortuneViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fortune, null, false);
        return new FortuneViewHolder(view);
    }

    public void bindViewHolder(final FortuneViewHolder holder, int position) {
        final AlmanacFortune item = items.get(position);
        holder.mName.setText(item.getName());
        // Glide ties the load to the activity's lifecycle and center-crops the logo into the
        // ImageView.
        Glide.with(activity).load(item.getLogo()).apply(ImageOptions.centerCropOptions()).into(holder.mLogo);
        Log.d(TAG, "onBindViewHolder: " + item.getLogo());
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The item is captured at bind time, and its jump info is read only when the
                // container is tapped.
                AlmanacFortune.JumpInfo.Param params = item.getJumpInfo().getParams();
                PlayActivity.launch(activity, params.getUrl(), item.getName());
            }
        });
    }

    @Override public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a FortuneViewHolder.
        bindViewHolder((FortuneViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFortuneViewHolder(parent, viewType);
    }

    static class FortuneViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fortune_name_tv) TextView mName;
        @BindView(R.id.fortune_icon_iv) ImageView mLogo;
        @BindView(R.id.fortune_service_container) LinearLayout mContainer;

        public FortuneViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
