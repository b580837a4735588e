/*
 * A horizontal list that spaces out its items and redraws them when a media-state event for its
 * own media type is posted. The constructor sets a horizontal LinearLayoutManager and reads the
 * spacing and media type from XML attributes. The view registers with the default EventBus when
 * attached to a window and unregisters on detach, so events arrive only while it is attached.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.MediaStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalizationRecycleView extends RecyclerView {

    /**
     * These are possible media type strings. onMediaStateChange compares event.type with mType
     * using equals, so the match is exact and case-sensitive.
     */
    public static final String VARIETY_TYPE = "variety";
    public static final String MOVIE_TYPE = "movie";
    public static final String TV_TYPE = "tv";
    public static final String MV_TYPE = "mv";
    public static final String MUSIC_TYPE = "music";

    private LinearLayoutManager layoutManager;
    /**
     * This holds the media_type attribute value and stays null when the attribute is not set in
     * XML.
     */
    private String mType;

    public PersonalizationRecycleView(Context context) {
        this(context, null);
    }

    public PersonalizationRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalizationRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        // attrs is null when the one-argument constructor is used; obtainStyledAttributes then
        // yields defaults, and the spacing falls back to 14 pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalizationRecycleView);
        // attribute index 1: item spacing, index 0: media type
        int spacing = typedArray.getDimensionPixelOffset(R.styleable.PersonalizationRecycleView_item_spacing, 14);
        mType = typedArray.getString(R.styleable.PersonalizationRecycleView_media_type);
        addItemDecoration(new SpacesItemDecoration(spacing));
        // A recycled TypedArray must not be read again, so the spacing and the type are both read
        // before this call.
        typedArray.recycle();

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here, and unregistering in onDetachedFromWindow, keeps the subscription tied
        // to attachment. Without the pair, a detached view would stay registered and keep
        // receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onMediaStateChange(MediaStateEvent event) {
        // A null mType never equals a non-null event type, so a view without media_type ignores
        // every event. The adapter check covers events that arrive before an adapter is set.
        if (event.type.equals(mType) && getAdapter() != null) {
            // A full data-set change rebinds every visible item.
            getAdapter().notifyDataSetChanged();
        }
    }

    public static class SpacesItemDecoration extends ItemDecoration {

        private int spacing;

        public SpacesItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Only the right edge gets the gap. With spacing 14, each item, including the last, is
            // followed by 14 px, and the first item has none before it.
            outRect.right = spacing;
        }

    }
}
