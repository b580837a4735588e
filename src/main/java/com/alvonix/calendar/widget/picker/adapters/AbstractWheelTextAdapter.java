/*
 * Turns an index into a view for a wheel. getItem checks the index against getItemsCount, reuses
 * convertView or builds a view from itemResourceId, and finds the TextView to fill through
 * itemTextResourceId. It then writes the subclass's getItemText into that TextView. Views built
 * here as bare TextViews get a fixed default style, and configureTextView lets a subclass adjust
 * every item after its text is set.
 */
package com.alvonix.calendar.widget.picker.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter of text items. Each item is inflated from itemResource (0: a plain TextView);
 * its text goes into the TextView itemTextResource, or into the item itself when that is 0.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /**
     * Value for itemResourceId that makes getView create a TextView in code instead of inflating a
     * layout; it differs from NO_RESOURCE (0).
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * As itemResourceId, 0 makes getView return no view; as itemTextResourceId, 0 means the item
     * view is itself the TextView to fill.
     */
    protected static final int NO_RESOURCE = 0;
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * This class only stores it; setOritentation sets it for subclasses to read.
     */
    protected boolean isVertical = true;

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

    /** The text of the item at the index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index, such as 5 when getItemsCount() is 5, gets no view at all.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is kept as it is; only its text and style are written again below.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        // Null when the view holds no TextView to fill, and then the view is returned without
        // text.
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null text becomes empty, so a recycled view does not keep the text of the item it
            // showed before.
            textView.setText(text == null ? "" : text);
            // The default style goes only on views created here as bare TextViews; inflated
            // layouts keep the style from their XML.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                textView.setTextColor(DEFAULT_TEXT_COLOR);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(DEFAULT_TEXT_SIZE);
                textView.setLines(1);
                textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
            configureTextView(textView);
        }
        return convertView;
    }

    /** Lets a subclass style each item's text. */
    protected void configureTextView(TextView view) {
    }

    private TextView getTextView(View view, int textResource) {
        // Without a text id, the item view itself must be a TextView, otherwise there is nothing
        // to fill.
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            // The view with this id must be a TextView or the cast throws; when no such view
            // exists, findViewById gives null.
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        // A new view for itemResourceId: none for 0, a TextView for TEXT_VIEW_ITEM_RESOURCE, and
        // otherwise the inflated layout, which is not attached to parent so that the wheel can add
        // it itself.
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }
}
