/*
 * Shows the step medals in a three-column grid. initData takes up to MEDAL_COUNT titles, and for
 * each index it picks the light or dark icon depending on whether StepMedalHelper reports the
 * medal as earned. It copies the results into fixed arrays that an inline adapter binds, then
 * sends an exposure event. Earned state is read only once, in initData, so the grid does not
 * change while the page stays open.
 */
package com.alvonix.calendar.module.note.ui.step;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

/**
 * The step medals page of the achievement hall: six medals in a grid of three, earned ones in
 * colour and the others dark.
 */
public class StepMedalFragment extends VLazyFragment {

    private RecyclerView mRecyclerView;

    public static StepMedalFragment newInstance() {
        return new StepMedalFragment();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_medal;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // Three columns, so six medals fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] titles = getResources().getStringArray(R.array.step_medal_entries);
        TypedArray light = getResources().obtainTypedArray(R.array.step_medal_light);
        TypedArray dark = getResources().obtainTypedArray(R.array.step_medal_dark);
        // The smaller of the two counts bounds the loop. For example, four titles give four
        // medals, and no index passes the end of the title array.
        int count = Math.min(StepMedalHelper.MEDAL_COUNT, titles.length);
        final String[] names = new String[count];
        final int[] icons = new int[count];
        for (int i = 0; i < count; i++) {
            names[i] = titles[i];
            // The light and dark icon arrays share the titles' order. A missing entry yields
            // resource id 0.
            icons[i] = StepMedalHelper.hasAchieved(i) ? light.getResourceId(i, 0) : dark.getResourceId(i, 0);
        }
        // The typed arrays are recycled once their ids are copied into plain ints, which the
        // adapter keeps using.
        light.recycle();
        dark.recycle();
        mRecyclerView.setAdapter(new RecyclerView.Adapter<MedalHolder>() {
            @Override
            public MedalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MedalHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_step_medal, parent, false));
            }

            @Override
            public void onBindViewHolder(MedalHolder holder, int position) {
                holder.title.setText(names[position]);
                holder.icon.setImageResource(icons[position]);
            }

            @Override
            public int getItemCount() {
                return names.length;
            }
        });
        // Sent every time initData runs, after the grid is filled.
        EventTracker.with("StepMedalExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    static class MedalHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MedalHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.medal_img);
            title = itemView.findViewById(R.id.medal_title);
        }
    }
}
