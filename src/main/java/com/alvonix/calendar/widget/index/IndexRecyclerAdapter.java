/*
 * Holds a flat list of IndexEntity rows and forwards holder creation and binding to an
 * IndexAdapter delegate. Each row's itemType becomes its view type, and a matching switch picks
 * the delegate method both when creating and when binding a holder. The delegate must be set
 * before the RecyclerView asks for holders.
 */
package com.alvonix.calendar.widget.index;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView adapter
 */

public class IndexRecyclerAdapter<T extends IndexItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This adapter owns its own list; setEntities replaces the list's contents instead of keeping
     * the caller's list.
     */
    private ArrayList<IndexEntity<T>> entities = new ArrayList<>();
    private IndexAdapter<T> delegate;

    // 设置置顶，页头，体，页脚的装载类
    public void setDelegate(IndexAdapter<T> delegate) {
        this.delegate = delegate;
    }

    // 设置数据
    public void setEntities(ArrayList<IndexEntity<T>> entities) {
        // Clears and refills the owned list, then redraws every row, with no finer-grained change
        // notification.
        this.entities.clear();
        this.entities.addAll(entities);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    ArrayList<IndexEntity<T>> getEntities() {
        return entities;
    }

    @Override
    public int getItemViewType(int position) {
        return entities.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown view type, and for the optional types when the delegate keeps
        // the default factories.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case IndexEntity.HEAD_TYPE:
                holder = delegate.createHeadViewHolder(parent);
                break;
            case IndexEntity.CONTENT_TYPE:
                holder = delegate.createContentViewHolder(parent);
                break;
            case IndexEntity.FOOTER_TYPE:
                holder = delegate.createFooterViewHolder(parent);
                break;
            case IndexEntity.SUB_HEAD_TYPE:
                holder = delegate.createSubHeadViewHolder(parent);
                break;
            case IndexEntity.SPECIAL_CONTENT_TYPE:
                holder = delegate.createSpecialContentViewHolder(parent);
                break;
            case IndexEntity.LINE_FOOTER_TYPE:
                holder = delegate.createLineFooterViewHolder(parent);
                break;
            default:
                break;
        }

        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw IndexEntity type makes data an Object, hence the casts through the raw
        // IndexAdapter; data must implement IndexItem or the cast throws.
        IndexEntity entity = entities.get(position);
        switch (getItemViewType(position)) {
            case IndexEntity.HEAD_TYPE:
                ((IndexAdapter) delegate).bindHead(holder, (IndexItem) entity.data);
                break;
            case IndexEntity.CONTENT_TYPE:
                ((IndexAdapter) delegate).bindContent(holder, (IndexItem) entity.data);
                break;
            case IndexEntity.FOOTER_TYPE:
                ((IndexAdapter) delegate).bindFooter(holder, (IndexItem) entity.data);
                break;
            case IndexEntity.SUB_HEAD_TYPE:
                ((IndexAdapter) delegate).bindSubHead(holder, (IndexItem) entity.data);
                break;
            case IndexEntity.SPECIAL_CONTENT_TYPE:
                ((IndexAdapter) delegate).bindSpecialContent(holder, (IndexItem) entity.data);
                break;
            case IndexEntity.LINE_FOOTER_TYPE:
                // Line footers are bound without any row data.
                delegate.bindLineFooter(holder);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }
}
