/*
 * A section of a sectioned list that shows one row per ComprehendBean, using the
 * item_note_comprehend layout. setData only stores the list and sends no change notice, so rows
 * change only when the list is next redrawn. Each bind puts the bean's content into the row and
 * hooks up a click that passes that same content to the current listener.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.ComprehendBean;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

/**
 * Rows of comprehend texts. A tap hands the row's text to the listener.
 */
public class ComprehendSection extends Section {

    public interface ContentClickListener {
        void onContentClick(String content);
    }

    private final Context mContext;
    private List<ComprehendBean> datas;
    private ContentClickListener listener;

    public ComprehendSection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_note_comprehend).build());
        this.mContext = context;
    }

    public void setData(List<ComprehendBean> datas) {
        this.datas = datas;
    }

    public void setListener(ContentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never reached for it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes datas is still the list that getItemCount counted.
        final ComprehendBean bean = datas.get(position);
        ((ItemViewHolder) holder).content.setText(bean.getContent());
        // A new click handler on every bind captures this row's bean, so a recycled view sends the
        // content it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time: one set after binding still gets clicks, and
                // with none a tap does nothing.
                if (listener != null) {
                    listener.onContentClick(bean.getContent());
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView content;

        ItemViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.comprehend_content);
        }
    }
}
