/*
 * Base fragment for the album pages of one content type. createFragment picks a subclass by type
 * and stores the type and tag id in its arguments. initData reads both back before the parent
 * setup runs. Its own loading and list setup do nothing. When the view is torn down, it empties
 * the section adapter and disposes the subscriptions held in disposables.
 */
package com.alvonix.calendar.module.follow.more;

import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

public class AlbumFragment extends AbstractFragment {
    protected CompositeDisposable disposables = new CompositeDisposable();

    protected int tagId;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Requires the arguments set by createFragment; without them, getArguments returns null
        // and this line throws.
        categoryType = arguments.getInt(CATEGORY_ID);
        tagId = arguments.getInt(TAG_ID);
        // Both fields are set before the parent's initialisation runs.
        super.initData(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupRecyclerView() {

    }

    @Override
    protected void onDestroyView2() {
        if (sectionAdapter != null) {
            sectionAdapter.removeAllSections();
            sectionAdapter.notifyDataSetChanged();
        }
        // clear disposes every subscription added so far but leaves the container usable if the
        // view is created again.
        disposables.clear();
        super.onDestroyView2();
    }

    /**
     * Only types 3, 4, 5 and 7 have a matching subclass: movie, TV, variety and MV.
     */
    public static AbstractFragment createFragment(int type, int tagId) {
        AlbumFragment fragment = null;
        switch (type) {
            case 3:
                fragment = new AlbumMovieFragment();
                break;
            case 4:
                fragment = new AlbumTVFragment();
                break;
            case 5:
                fragment = new AlbumVarietyFragment();
                break;
            case 7:
                fragment = new AlbumMVFragment();
                break;
            default:
                break;
        }
        Bundle arguments = new Bundle();
        arguments.putInt(CATEGORY_ID, type);
        arguments.putInt(TAG_ID, tagId);
        fragment.setArguments(arguments);
        return fragment;
    }
}
