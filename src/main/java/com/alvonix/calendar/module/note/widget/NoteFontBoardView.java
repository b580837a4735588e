/*
 * A horizontal font-size list, a font-color list and any FontBoardItem views in the inflated
 * layout are wired so that taps report either a type code with a value or a span type to one
 * FontChangeListener. Size and color selection are each kept both as a list index and as a chosen
 * value. Binding a row reconciles the two, which lets applyFontStatus and reset set the value,
 * clear the index and then rebind. FontBoardItems with span types 0 to 5 form one group in which a
 * tap leaves only items of the tapped type selected. Taps do nothing until
 * setFontItemClickListener has supplied a listener.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.rtf.RtfFontBoardInfo;
import com.alvonix.calendar.module.note.ui.NoteFontItemDecoration;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class NoteFontBoardView extends LinearLayout {

    private RecyclerView sizeRecycler;
    private RecyclerView colorRecycler;
    private FontChangeListener fontChangeListener;
    /**
     * Filled by setFontItemClick with every FontBoardItem whose span type is 0 to 5. Used for
     * group selection, by applyFontStatus and by reset.
     */
    private List<FontBoardItem> exclusiveItems = new ArrayList<>();
    /**
     * Position of the highlighted size row, or -1 when unknown. onBindViewHolder fills it in by
     * matching currentSize.
     */
    private int selectedSizeIndex = -1;
    private int selectedColorIndex = -1;
    /**
     * Chosen size value. 0 matches only a row whose array entry is 0.
     */
    private int currentSize = 0;
    /**
     * Chosen color value, handled like currentSize.
     */
    private int selectedColor = 0 ;


    public NoteFontBoardView(Context context) {
        this(context , null);
    }

    public NoteFontBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from the two-argument constructor, which the one-argument constructor also reaches.
     * Inflating with attach set to true makes the layout's views children of this board, and the
     * closing setFontItemClick walk relies on that.
     */
    public void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.note_font_board, this, true);
        sizeRecycler = (RecyclerView) findViewById(R.id.font_size);
        colorRecycler = (RecyclerView) findViewById(R.id.font_color);
        LinearLayoutManager sizeLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        sizeRecycler.setLayoutManager(sizeLayoutManager);
        sizeRecycler.addItemDecoration(new NoteFontItemDecoration());

        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.addItemDecoration(new NoteFontItemDecoration());

        // The item counts come from these array lengths, and adapter positions index straight into
        // the arrays.
        final int[] fontSizes = getResources().getIntArray(R.array.note_font_size);
        final int[] fontColors = getResources().getIntArray(R.array.note_font_color);


        sizeRecycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_font_size, parent, false);
                return new SizeViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                ((SizeViewHolder) holder).size.setText(String.valueOf(fontSizes[position]));
                // A row is highlighted when its position is the stored index or its value equals
                // currentSize, and a match rewrites selectedSizeIndex. For example, with sizes
                // {14, 16, 18} and currentSize 18, position 2 gets the background and the index
                // becomes 2.
                if (selectedSizeIndex == position || currentSize == fontSizes[position]) {
                    ((SizeViewHolder) holder).size.setBackgroundResource(R.drawable.bg_font_item);
                    selectedSizeIndex =  position ;
                }else{
                    ((SizeViewHolder) holder).size.setBackground(null);
                }


                ((SizeViewHolder) holder).size.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fontChangeListener != null) {
                            // 14: font size change
                            fontChangeListener.onFontValueChanged(14, fontSizes[position]);
                            // The old index is notified before it is overwritten, since it is lost
                            // afterwards. When both rows rebind, the old row matches neither index
                            // nor value and loses its background, while the new row gains it.
                            notifyItemChanged(selectedSizeIndex);
                            selectedSizeIndex = position;
                            currentSize = fontSizes[position];
                            notifyItemChanged(selectedSizeIndex);
                            EventTracker.with("NpEditFontSetClk", TrackingConstants.EventTypeNames.CLICK)
                                    .addProp("type", "字号")
                                    .send();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return fontSizes.length;
            }
        });
        colorRecycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // viewType equals the position (see getItemViewType), so each FontColorItem is
                // built for its own color and a holder is never rebound to a different color.
                FontColorItem fontColorItem = new FontColorItem(context, fontColors[viewType]);
                return new ColorViewHolder(fontColorItem);
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                ((ColorViewHolder) holder).colorItem.setSelected((selectedColorIndex == position || fontColors[position] == selectedColor));
                if(fontColors[position] == selectedColor){
                    selectedColorIndex = position ;
                }
                ((ColorViewHolder) holder).colorItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fontChangeListener != null) {
                            // 15: font color change
                            fontChangeListener.onFontValueChanged(15, fontColors[position]);
                            // As with sizes, the previous row is notified before the index moves
                            // so that it rebinds unselected.
                            notifyItemChanged(selectedColorIndex);
                            selectedColorIndex = position;
                            selectedColor = fontColors[position] ;
                            notifyItemChanged(selectedColorIndex);
                            EventTracker.with("NpEditFontSetClk", TrackingConstants.EventTypeNames.CLICK)
                                    .addProp("type", "字颜色")
                                    .send();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return fontColors.length;
            }


            @Override
            public int getItemViewType(int position) {
                // Giving each position its own view type is what lets onCreateViewHolder index
                // fontColors by viewType.
                return position;
            }
        });

        // Registers the FontBoardItems found anywhere in the freshly inflated layout.
        setFontItemClick(this);
    }

    /**
     * Walks the view tree depth first. Each FontBoardItem gets a click listener and is appended to
     * exclusiveItems when its span type is 0 to 5, and any other ViewGroup is searched
     * recursively.
     */
    public void setFontItemClick(ViewGroup parentView) {
        int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parentView.getChildAt(i);
            if (child instanceof FontBoardItem) {
                final FontBoardItem fontItem = (FontBoardItem) child;
                int spanType = fontItem.getSpanType();
                if (isExclusiveSpan(spanType)) {
                    exclusiveItems.add(fontItem);
                } else if (isParagraphSpan(spanType)) {

                } else if (spanType == 16) {
                }
                fontItem.setItemClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fontChangeListener != null) {
                            // The span type is read again at tap time rather than taken from
                            // registration.
                            int spanType = fontItem.getSpanType();
                            // The listener hears every tap before any selection changes. Paragraph
                            // types 10 to 12 get no selection change at all.
                            fontChangeListener.onSpanClicked(spanType);
                            // 16: toggleable item
                            if (spanType == 16) {
                                // Type 16 toggles only this item and leaves the other items
                                // untouched.
                                if (!fontItem.isItemSelected()) {
                                    fontItem.setSelected(true);
                                } else {
                                    fontItem.setSelected(false);
                                }
                            } else if (isParagraphSpan(spanType)) {

                            } else if (isExclusiveSpan(spanType)) {
                                // Each grouped item, the tapped one included, is selected only if
                                // its span type equals the tapped one. Tapping a type-2 item, for
                                // example, selects type-2 items and clears the grouped items of
                                // every other type.
                                for (FontBoardItem item : exclusiveItems) {
                                    item.setSelected(item.getSpanType() == spanType);
                                }
                            }
                        }
                    }
                });

            } else if (child instanceof ViewGroup) {
                setFontItemClick((ViewGroup) child);
            }
        }

    }

    /**
     * Until this is set, taps on the lists and items neither report nor change selection.
     */
    public void setFontItemClickListener(FontChangeListener fontChangeListener) {
        this.fontChangeListener = fontChangeListener;
    }


    /**
     * A null info is ignored. Grouped items whose span type equals getContent are selected, while
     * the others keep their current state.
     */
    public void applyFontStatus(RtfFontBoardInfo fontBoardInfo) {
        if (fontBoardInfo != null) {
            AppLog.logDebug("update status is " + fontBoardInfo.toString());
            for (FontBoardItem item : exclusiveItems) {
                int spanType = item.getSpanType();
                if (fontBoardInfo.getContent() == spanType) {
                    item.setSelected(true);
                }
            }

            // A size of 0 leaves the size selection as it is. Otherwise the index is cleared so
            // rebinding finds the row by value: size 20 highlights the row holding 20, and no row
            // if none holds it.
            if(fontBoardInfo.getFontSize() != 0){
                this.currentSize = fontBoardInfo.getFontSize() ;
                this.selectedSizeIndex = -1;
                sizeRecycler.getAdapter().notifyDataSetChanged();
            }

            // Same as for size: a color of 0 leaves the color selection unchanged, otherwise the
            // row is found by value on rebind.
            if(fontBoardInfo.getFontColor() != 0){
                this.selectedColor = fontBoardInfo.getFontColor() ;
                this.selectedColorIndex = -1;
                colorRecycler.getAdapter().notifyDataSetChanged();
            }

        }
    }


    /**
     * Clears both lists and every grouped item. Type-16 items are not in exclusiveItems and keep
     * their state.
     */
    public void reset(){
        selectedColorIndex = -1;
        selectedSizeIndex = -1 ;
        selectedColor = 0 ;
        currentSize = 0;
        colorRecycler.getAdapter().notifyDataSetChanged();
        sizeRecycler.getAdapter().notifyDataSetChanged();
        for (FontBoardItem item : this.exclusiveItems) {
            item.setSelected(false);
        }

    }


    public boolean isExclusiveSpan(int spanType) {
        // True for 0 through 5, the span types collected into the group.
        return spanType >= 0 && spanType < 6;
    }

    public boolean isParagraphSpan(int spanType) {
        // True only for 10, 11 and 12, which are reported on tap without any selection change.
        return spanType > 9 && spanType < 13;
    }


    /**
     * onFontValueChanged receives 14 with a size value or 15 with a color value. onSpanClicked
     * receives the span type of a tapped FontBoardItem.
     */
    public interface FontChangeListener {
        void onFontValueChanged(int type, int value);

        void onSpanClicked(int spanType);
    }


    /**
     * size is the font_size_item TextView, which the ViewBinding class assigns.
     */
    public static class SizeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.font_size_item)
        TextView size;

        public SizeViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * The item view itself is the FontColorItem, so no view lookup is needed.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        FontColorItem colorItem;

        public ColorViewHolder(FontColorItem view) {
            super(view);
            colorItem = view;
        }
    }

}
