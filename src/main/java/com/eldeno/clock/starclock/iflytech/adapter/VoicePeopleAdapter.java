/*
 * Lists voice people in a RecyclerView as round avatars with names, and marks the selected one
 * with mask and border views. Glide loads each avatar from the item's icon. When that icon is
 * empty, Glide loads a default resource found by the item's value in a map, which is filled at
 * construction from two resource arrays matched by index. A tap reports an analytics event, tells
 * the listener and moves the selection. setIconDisabled hides the selection marks and makes
 * avatars unclickable and half-transparent on their next bind.
 */
package com.eldeno.clock.starclock.iflytech.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.iflytech.model.VoicePeople;
import com.eldeno.clock.starclock.ui.adapter.BaseAdapter;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.GlideOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class VoicePeopleAdapter extends BaseAdapter<VoicePeople, RecyclerView.ViewHolder, Object> {

    private int selectedPosition = 0;
    private VoicePeopleSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindVoicePeople((VoicePeopleHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createVoicePeopleHolder(parent, viewType);
    }

    public VoicePeopleAdapter(Activity activity, VoicePeopleSelectListener listener) {
        super(activity);
        this.listener = listener;
        this.borderWidth = DensityUtil2.dp2px(1.0f);
        // Reads resources through activity, so this call stays after the super call that receives
        // the activity.
        loadDefaultIcons();
        // colorMatrix is set by a field initializer, so it already exists here. A saturation of 0
        // makes the resulting filter draw in grayscale.
        this.colorMatrix.setSaturation(0);
        this.grayFilter = new ColorMatrixColorFilter(colorMatrix);
    }


    @NonNull
    public VoicePeopleHolder createVoicePeopleHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.voice_people_item, parent, false);
        return new VoicePeopleHolder(itemView);
    }


    /**
     * When true, binding hides the marks even on the selected row and makes every avatar
     * unclickable at half alpha.
     */
    private boolean iconDisabled;
    private int borderWidth;
    ColorMatrixColorFilter grayFilter;

    public void bindVoicePeople(@NonNull final VoicePeopleHolder holder, final int position) {
        final VoicePeople item = items.get(position);
        holder.nameView.setText(item.getShow_name());
        // Selected and enabled shows both mask and border. Selected and disabled hides both. Any
        // other row also hides both and gets a zero border width, which resets recycled views.
        if (selectedPosition == position) {
            if (!iconDisabled) {
                holder.maskView.setVisibility(View.VISIBLE);
                holder.borderView.setVisibility(View.VISIBLE);
            } else {
                holder.borderView.setVisibility(View.GONE);
                holder.maskView.setVisibility(View.GONE);
            }
        } else {
            holder.avatarView.setBorderWidth(0);
            holder.maskView.setVisibility(View.GONE);
            holder.borderView.setVisibility(View.GONE);
        }

        // A null or empty icon falls back to the default resource for the item's value. A value
        // missing from voicer_cloud_values makes the lookup return null.
        if (TextUtils.isEmpty(item.getIcon())) {
            Glide.with(activity)
                    .load(iconResIds.get(item.getValue()))
                    .into(holder.avatarView);
        } else {
            Glide.with(activity)
                    .load(item.getIcon())
                    .apply(GlideOptions.getDefaultIconOptions())
                    .into(holder.avatarView);
        }

        // The event is reported on every tap, even with no listener. The listener is called even
        // when the current row is tapped again, but the visuals change only for a new row. For
        // example, tapping row 2 while row 0 is selected shows the marks on row 2 directly and
        // redraws row 0 unselected, without rebinding row 2.
        holder.avatarView.setOnClickListener(view -> {
            EventTracker.event("SCDIYRtF2SInformantClk", AnalyticsConstants.EventKey.VOICE_CLICK).put("from", item.getShow_name()).report();
            if (listener != null) {
                listener.onPeopleSelected(item.getValue());
                if (position != selectedPosition) {
                    holder.maskView.setVisibility(View.VISIBLE);
                    holder.borderView.setVisibility(View.VISIBLE);
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                }
            }
        });

        // Applied on every bind, so a recycled view picks up the current disabled state.
        if (iconDisabled) {
            holder.avatarView.setClickable(false);
            holder.avatarView.setAlpha(0.5f);
            Log.d("testVoicePeople", "setColorFilter");
        } else {
            holder.avatarView.setClickable(true);
            holder.avatarView.setAlpha(1f);
            Log.d("testVoicePeople", "remove setColorFilter");
        }
    }

    /**
     * Only stores the flag. Rows already on screen keep their look until they are rebound.
     */
    public void setIconDisabled(boolean disabled) {
        this.iconDisabled = disabled;
        Log.d("testVoicePeople", "IconDisable = " + this.iconDisabled);
    }

    private ColorMatrix colorMatrix = new ColorMatrix();

    /**
     * Maps each voicer value to its default icon resource.
     */
    public void loadDefaultIcons() {

        // Matches the arrays by index: the i-th voicer value gets the i-th icon resource, or 0 if
        // that slot holds none. The loop runs over the value array, so any extra entries in
        // voice_default_icon are ignored.
        String[] voicerDomains = activity.getResources().getStringArray(R.array.voicer_cloud_values);
        TypedArray array = activity.getResources().obtainTypedArray(R.array.voice_default_icon);
        for (int i = 0; i < voicerDomains.length; i++) {
            int id = array.getResourceId(i, 0);
            iconResIds.put(voicerDomains[i], id);
        }
        // Releases the TypedArray once the map is filled.
        array.recycle();
    }

    public interface VoicePeopleSelectListener {
        void onPeopleSelected(String type);
    }


    /**
     * Field initializers run before the constructor body, so this map already exists when
     * loadDefaultIcons fills it, even though it is declared further down.
     */
    private Map<String, Integer> iconResIds = new HashMap<>();

    protected static class VoicePeopleHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CircleImageView avatarView;
        CircleImageView maskView;
        CircleImageView borderView;

        public VoicePeopleHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.people_item_name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.people_item_img);
            maskView = (CircleImageView) itemView.findViewById(R.id.people_item_mask);
            borderView = (CircleImageView) itemView.findViewById(R.id.people_item_border);
        }
    }
}
