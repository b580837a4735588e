package com.android.newsflow.home;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**newsFlowView adapter
 */
public class LeViewPagerAdapter extends PagerAdapter{
	
	
	private List<View> views = new ArrayList<View>();
	private static final String logTag = "LeViewPagerAdapter";
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // Missing views return POSITION_NONE, so ViewPager drops them on notifyDataSetChanged.
	    // LeViewPager also uses this value directly as a list index.
	    int index = views.indexOf(object);
	    if (object == null || index == -1) {
	       return POSITION_NONE;
	    } else {
	       return index;
	    }
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		assert position >= 0 && position < views.size();
		// A view can have only one parent, so each listed view must not already be attached
		// elsewhere.
		container.addView(views.get(position));
        return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
     * Gets the view.
     *
     * @param position the position
     * @return the view
     */
    public View getView(int position) {
        if (position >= 0 && position < views.size()) {
            return views.get(position);
        }
        Log.e(logTag, "Invalid position:" + position + " mViews size:" + views.size());
        return null;
    }

    /**
     * Adds the view.
     *
     * @param view the view
     */
    public void addView(View view) {
        views.add(view);
    }

    /**
     * Insert view.
     *
     * @param position the position
     * @param view     the view
     */
    public void insertView(int position, View view) {
        // Like the other mutators, this does not notify. The caller must call notifyDataSetChanged
        // afterwards.
        views.add(position, view);
    }

    /**
     * Adds the views.
     *
     * @param addViews the add views
     */
    public void addAllViews(List<View> addViews) {
        views.addAll(addViews);
    }

    
    /**
     * Removes the view.
     *
     * @param position the position
     * @return the view
     */
    public View removeView(int position) {
        if (position >= 0 && position < views.size()) {
            return views.remove(position);
        } else {
            Log.e(logTag, "Invalid position:" + position + " mViews size:" + views.size());
            return null;
        }
    }

    /**
     * Gets the views.
     *
     * @return the views
     */
    public List<View> getViews() {
        // This returns the live list, so changes made through it also need notifyDataSetChanged.
        return views;
    }
    
}
