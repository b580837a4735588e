/*
 * Feeds a Section with search-history records. Each record's key becomes a keyword row, and a
 * header with a clear button appears only while there are records. Row taps and the clear button
 * both go to one HistoryClickListener, which decides what to do. The section itself changes its
 * records only through setData.
 */
package com.alvonix.calendar.module.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, two keywords to a row under a header with a clear button; a tap searches
 * the keyword again. The section hides while there is no history.
 */
public class HistorySection extends Section {
    private final Activity activity;
    private List<HistoryRecord> records = new ArrayList<>();
    private HistoryClickListener clickListener;

    public HistorySection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_search_keyword)
                .headerResourceId(R.layout.item_search_history_header).build(), 2);
        this.activity = activity;
        // The header stays hidden until setData brings at least one record.
        setHasHeader(false);
    }

    public void setClickListener(HistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<HistoryRecord> records) {
        // null becomes an empty list, so getItemCount and bindItem never meet null. For example,
        // setData(null) gives zero rows and hides the header.
        this.records = records == null ? new ArrayList<HistoryRecord>() : records;
        setHasHeader(!this.records.isEmpty());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The keyword is read at bind time and captured as final, so the listener below reports
        // the row's current keyword even when the view is reused.
        final String keyword = records.get(position).key;
        TextView keywordView = (TextView) holder.itemView.findViewById(R.id.search_keyword);
        keywordView.setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setClickListener is called, or while the listener is null, are
                // ignored.
                if (clickListener != null) {
                    clickListener.setKeyword(keyword);
                }
            }
        });
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        holder.itemView.findViewById(R.id.search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Clearing is left to the listener. The records and the header stay until
                    // setData is called again.
                    clickListener.clearHistory();
                }
            }
        });
    }

    public interface HistoryClickListener {
        void setKeyword(String keyword);

        void clearHistory();
    }
}
