/*
 * Supplies a wheel with TextView-based items. getItem creates or reuses a view according to the
 * item resource, finds its TextView and fills it with the subclass's getItemText. Out-of-range
 * indexes and the empty filler give null, which WheelView treats as a blank slot. A text-view
 * height, once set, is applied to every item filled after that.
 */
package com.letv.shared.widget.picker.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter of text items. Each item is inflated from itemResource (TEXT_VIEW_ITEM_RESOURCE:
 * a plain TextView); its text goes into the TextView itemTextResource, or into the item itself
 * when that is 0. The text size and colour are the wheel's: it styles the middle item apart.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected boolean isVertical = true;
    // the height (px) of each item's text view; 0 leaves it to the text
    private int textViewHeight;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Whether the items stand in a vertical wheel. */
    protected void setOritentation(boolean isVertical) {
        this.isVertical = isVertical;
    }

    /** Gives every item's text view this height (px). */
    public void setTextViewHeight(int height) {
        textViewHeight = height;
    }

    /** The text of the item at the index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0 to getItemsCount() - 1 give no view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // A recycled view is kept as it is; only its text, and its height if one is set, are
            // applied again.
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // Only the built-in TextView is centred and held to one line; an inflated layout keeps
            // its own settings.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
            }
            // Applied on every fill, so a height set later also reaches recycled views.
            if (textViewHeight > 0) {
                textView.setHeight(textViewHeight);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // No filler view, so WheelView leaves the slots past the ends of a non-cyclic wheel blank.
        return null;
    }

    private TextView getTextView(View view, int textResource) {
        // With no text id the item itself must be a TextView, or no text is set; with a text id
        // the TextView is looked up inside the item.
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                // No view at all, so getItem returns null for every index.
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                // attachToRoot is false because WheelView adds the view itself with its own layout
                // params.
                return inflater.inflate(resource, parent, false);
        }
    }
}
