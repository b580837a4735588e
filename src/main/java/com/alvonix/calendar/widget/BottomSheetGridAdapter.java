/*
 * Supplies grid cells for a bottom sheet from a list of maps, reading each cell's image under the
 * first key and its label under the second key of the array passed in. One Animation per row is
 * loaded at construction, and getView sets that animation's start offset and duration from the
 * position each time the cell is bound. A single position can carry extra text above its cell,
 * chosen through setItemTopText, which rebinds the grid; until then the top text views are left as
 * inflated. setTextLine affects only cells inflated after the call, because line settings are
 * applied when a new holder is built.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomSheetGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Rows of the grid; dataKeys[0] names the image entry and dataKeys[1] the label entry in each
     * map.
     */
    private List<Map<String, Object>> data;
    private String[] dataKeys;
    /**
     * Parallel to data: animations.get(position) belongs to that row, and the list is sized to
     * data.size() once, so data must not grow after construction.
     */
    private List<Animation> animations;
    private static final float OFFSET_FACTOR = 0.66f;
    private static final float DURATION_FACTOR = 4.0f / 5.0f;
    // 关键帧动画时长
    public static int KEY_FRAME_DURATION = 33;
    /**
     * Position that shows topText, or -1 while no top text has been set.
     */
    private int index = -1;
    private String topText;
    private int textLines;

    public BottomSheetGridAdapter(Context context, List<Map<String, Object>> dataList, String[] keys) {
        dataKeys = keys;
        data = dataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        animations = new ArrayList<>();
        for (int i = 0; i < data.size(); ++i)
            animations.add(AnimationUtils.loadAnimation(context, R.anim.le_licence_slide_bottom_in));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.le_bottomsheet_grid_item, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.le_bottomsheet_gridview_img);
            holder.textView = convertView.findViewById(R.id.le_bottomsheet_gridview_text);
            holder.topTextView = (TextView) convertView.findViewById(R.id.le_bottomsheet_gridview_text1);
            // Applied only when a holder is created, so a recycled view keeps the line setting it
            // was inflated with.
            if(textLines > 1){
                holder.textView.setLines(textLines);
                holder.textView.setMinLines(textLines);
            }else{
                holder.textView.setSingleLine(true);
            }
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An Integer is used as a drawable resource id and a Drawable is set directly; any other
        // type, including null, leaves the previous image on a recycled view.
        Object image = data.get(position).get(dataKeys[0]);
        if (image instanceof Integer)
            holder.imageView.setImageResource((Integer) image);
        else if (image instanceof Drawable)
            holder.imageView.setImageDrawable((Drawable) image);
        // Once a position is chosen, every other cell blanks its top text and goes INVISIBLE
        // rather than GONE, so it keeps its space and the rows stay aligned.
        if (index != -1) {
            if (index == position) {
                holder.topTextView.setVisibility(View.VISIBLE);
                holder.topTextView.setText(topText);
            } else {
                holder.topTextView.setVisibility(View.INVISIBLE);
                holder.topTextView.setText("");
            }
        }
        holder.textView.setText((String) data.get(position).get(dataKeys[1]));
        Animation animation = animations.get(position);
        // Staggered start: with KEY_FRAME_DURATION 33, position 0 starts after (long)(33*1*0.66) =
        // 21 ms and position 2 after (long)(33*3*0.66) = 65 ms.
        animation.setStartOffset((long) (KEY_FRAME_DURATION * (position + 1) * OFFSET_FACTOR));
        // The first six positions run for (long)(33*10*0.8) = 264 ms and later ones for
        // (long)(33*9*0.8) = 237 ms.
        if (position < 6) {
            animation.setDuration((long) (KEY_FRAME_DURATION * 10 * DURATION_FACTOR));
        } else {
            animation.setDuration((long) (KEY_FRAME_DURATION * 9 * DURATION_FACTOR));
        }
        return convertView;
    }

    public void setItemTopText(int position, String topText) {
        // Null or empty text is ignored, leaving any earlier highlight in place.
        if (!TextUtils.isEmpty(topText)) {
            index = position;
            this.topText = topText;
            notifyDataSetChanged();
        }
    }
    public void setTextLine(int lines){
        // Values of 1 or less are ignored, so the default of zero keeps cells single-line.
        if(lines>1){
            textLines = lines;
        }
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView topTextView;
    }
}
