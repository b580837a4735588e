/*
 * A grid adapter that shows an icon, a label and an optional hint text above a single item for
 * each map in dataList. Each map is read through keys[0] for the icon and keys[1] for the label.
 * It also gives each cell a staggered slide-in animation. setTextLine and setItemTopText change
 * how cells render. Line count is applied only when a cell is first inflated, so setTextLine must
 * come before the views are created.
 */
package com.letv.shared.widget;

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

import com.le.eui.support.widget.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeBottomSheetImageAdapter extends BaseAdapter {
    /**
     * 1000 / 30 is integer division, giving 33.
     */
    public static int KEY_FRAME_DURATION = 1000 / 30;
    private LayoutInflater inflater;
    private List<Map<String, Object>> dataList;
    private String[] keys;
    private List<Animation> animations;
    private String topText;
    /**
     * index -1 means no item has top text. A textLines value of 0 or 1 means a single-line label.
     */
    private int index = -1, textLines;

    public LeBottomSheetImageAdapter(Context context, List<Map<String, Object>> dataList, String[] keys) {
        this.keys = keys;
        this.dataList = dataList;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animations = new ArrayList<>();
        // One Animation per item, indexed by position and sized to dataList at construction time.
        for (int i = 0; i < dataList.size(); i++)
            animations.add(AnimationUtils.loadAnimation(context, R.anim.le_licence_slide_bottom_in));
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private class ViewHolder {
        ImageView iconView;
        TextView textView;
        TextView subTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.le_bottomsheet_grid_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.le_bottomsheet_gridview_img);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.le_bottomsheet_gridview_text);
            holder.subTextView = (TextView) convertView
                    .findViewById(R.id.le_bottomsheet_gridview_text1);
            // Applied only to newly inflated cells. A recycled convertView keeps the line setup it
            // was created with.
            if(textLines > 1) {
                holder.textView.setLines(textLines);
                holder.textView.setMinLines(textLines);
            } else {
                holder.textView.setSingleLine(true);
            }
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //第一个String图标
        Object img = dataList.get(position).get(keys[0]);
        // The icon value may be an Integer resource id or a Drawable. Any other type leaves the
        // icon as it was.
        if (img instanceof Integer) {
            int rid = ((Integer) img).intValue();
            holder.iconView.setImageResource(rid);
        } else if (img instanceof Drawable) {
            Drawable drawable = (Drawable) img;
            holder.iconView.setImageDrawable(drawable);
        }
        // While index is -1 the hint view is left untouched.
        if(index != -1) {
            if(index == position) {
                holder.subTextView.setVisibility(View.VISIBLE);
                holder.subTextView.setText(topText);
            } else {
                holder.subTextView.setVisibility(View.INVISIBLE);
                holder.subTextView.setText("");
            }
        }
        //第二个String为提示语
        holder.textView.setText((String) dataList.get(position).get(keys[1]));
        Animation mAnim = animations.get(position);
        // Cells start one after another. Position 0 waits (long)(33*1*0.66) = 21 ms, and position
        // 2 waits (long)(33*3*0.66) = 65 ms.
        mAnim.setStartOffset((long) (KEY_FRAME_DURATION * (position +  1) * 0.66f));
        // The first six cells run (long)(33*10*0.8) = 264 ms, and later cells run (long)(33*9*0.8)
        // = 237 ms.
        if(position<6) mAnim.setDuration((long)(KEY_FRAME_DURATION * 10 * 0.8f));
        else mAnim.setDuration((long)(KEY_FRAME_DURATION * 9 * 0.8f));
        convertView.setAnimation(mAnim);
        return convertView;
    }

    /**
     * 设置某个item顶部的文本
     * @param pos
     * @param top_text
     */
    public void setItemTopText(int pos, String top_text) {
        // Null or empty text is ignored, so an existing top text cannot be cleared through this
        // method. A valid call redraws every cell so the previous item hides its hint.
        if(!TextUtils.isEmpty(top_text)) {
            this.index = pos;
            this.topText = top_text;
            notifyDataSetChanged();
        }
    }

    public void setTextLine(int line) {
        // Values of 1 or less are ignored and the current setting stays.
        if(line > 1) {
            this.textLines = line;
        }
    }
}
