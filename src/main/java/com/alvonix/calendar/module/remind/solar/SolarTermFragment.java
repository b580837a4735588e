/*
 * Shows one of the three lists in a 3-column grid, chosen by the DATA_TYPE argument. bindUI builds
 * the sectioned adapter and grid. initData uses both, so it relies on bindUI having run. initData
 * picks the decoration and section for the type, adds the section, and asks the presenter to load
 * that type. Loaded rows reach the screen through replaceItems, which refills the list the section
 * already holds.
 */
package com.alvonix.calendar.module.remind.solar;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.widget.GridItemDecoration;
import com.alvonix.calendar.widget.RecyclerViewDivider;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionLifecycle;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SolarTermFragment extends VLazyFragment {

    public static final String DATA_TYPE = "DATA_TYPE";

    // Indicates what kind of items we need to take care of.
    private int dataType = 0;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * The same list instance is shared with the section, so it is changed in place rather than
     * replaced.
     */
    private List<SolarDayInfo> items;
    private Section section;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_solar_term_list;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // Span sizes per position come from the section adapter, sized against the same 3 columns.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 3));

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(sectionAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        // Requires the arguments set by newInstance; the value selects the section below.
        dataType = getArguments().getInt(DATA_TYPE);

        // Add the relevant section to the list, according to the type of list.
        switch (dataType) {
            case 0:
                mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), 0));
                section = new FestivalSection(getActivity(), items);
                break;
            case 1:
                mRecyclerView.addItemDecoration(new GridItemDecoration(getContext(), 3));
                section = new SolarTermSection(items, getActivity());
                break;
            case 2:
                mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), 0));
                section = new HolidaySection(getContext(), items);
                break;
        }
        sectionAdapter.addSection(section);

        //do load data
        ((SolarTermPresenter) getP()).loadData(dataType);
    }

    /**
     * Keeps the list reference that the section holds and refreshes the whole adapter; for
     * example, ten new rows replace whatever was shown.
     */
    public void replaceItems(List<SolarDayInfo> dataList) {
        items.clear();
        items.addAll(dataList);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * newP returns this, which is why getP can be cast to SolarTermPresenter in initData.
     */
    public SolarTermPresenter createPresenter() {
        return new SolarTermPresenter();
    }

    @Override
    protected void onLazyDestroy() {

        // Stops any detail request the current section started, so its callbacks do not launch
        // pages after teardown.
        if (section != null) {
            ((SectionLifecycle) section).cancelRequest();
        }
        super.onLazyDestroy();
    }

    /**
     * Passing the type through arguments lets it survive fragment recreation.
     */
    public static SolarTermFragment newInstance(int dataType) {
        SolarTermFragment fragment = new SolarTermFragment();
        Bundle args = new Bundle();
        args.putInt(DATA_TYPE, dataType);
        fragment.setArguments(args);
        return fragment;
    }
}
