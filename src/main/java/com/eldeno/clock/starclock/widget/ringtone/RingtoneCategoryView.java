/*
 * A LinearLayout that inflates the category summary layout into itself and looks up its container.
 * Its setters store a player callback, a download callback, the category data and the selected
 * ring id for later use. None of the setters changes what is shown.
 */
package com.eldeno.clock.starclock.widget.ringtone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.cache.RingtoneCache;
import com.eldeno.clock.starclock.ui.ringtone.CategoryData;
import com.eldeno.clock.starclock.ui.ringtone.RingtonePlayerFragment;

/**
 * 分类的View
 */
public class RingtoneCategoryView extends LinearLayout {
    private LayoutInflater mInflater;
    private LinearLayout categoryContainer;
    private Context mContext;
    private RecyclerView recyclerView;
    private RingtonePlayerFragment.PlayerCallback notifyMusicListener;
    private RingtoneCache.RingtoneCallback downloadListener;
    private CategoryData category;
    /**
     * Stays -1 until setSelectedRingId is called.
     */
    private int selectedRingId = -1;

    public void setSelectedRingId(int selectedRingId) {
        this.selectedRingId = selectedRingId;
    }

    public RingtoneCategoryView(Context context) {
        this(context,null);
    }

    public RingtoneCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Attaching to this view makes the inflated views its children, so the lookup on the next
        // line can find the container.
        mInflater.inflate(R.layout.lestar_category_summary, this, true);
        categoryContainer = (LinearLayout) findViewById(R.id.ringtone_category_container);

    }


    public void setNotifyMusic(RingtonePlayerFragment.PlayerCallback notifyMusic) {
        notifyMusicListener = notifyMusic;
    }

    public void setDownloadListener(RingtoneCache.RingtoneCallback downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setCaterory(CategoryData category) {
        this.category = category;
    }

    /**
     * Returns the recyclerView field as it stands; no code here assigns it.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
