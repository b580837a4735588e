/*
 * Shows keyword strings in a RecyclerView, one text item each, and reports taps to an optional
 * listener. The list comes from setData, and the item at selectedPosition, the first one by
 * default, is drawn as selected.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;

import java.util.List;

public class AlmanacKeyWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context mContext;
  private List<String> mList;
  private OnKeywordClickListener listener;
  /**
   * Position drawn as selected. A tap stores the new position but asks for no redraw, so the
   * highlight moves only when items are bound again.
   */
  private int selectedPosition = 0;
  private int mPadding;
  private int itemSpacing;

  public AlmanacKeyWordAdapter(Context context) {
    this.mContext = context;
    mPadding = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);
    itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_3);
  }

  public void setOnKeywordClickListener(OnKeywordClickListener listener) {
    this.listener = listener;
  }


  /**
   * Keeps the given list without telling the RecyclerView, so callers must request a refresh after
   * setting data.
   */
  public void setData(List<String> texts) {
    this.mList = texts;
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.almanac_keyword_item, parent, false));
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
    itemViewHolder.mText.setText(mList.get(position));
    itemViewHolder.mText.setSelected(selectedPosition == position);
    // The handler keeps the position from this bind. With no listener set, a tap only changes
    // selectedPosition.
    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlmanacKeyWordAdapter.this.selectedPosition = position;
        if (AlmanacKeyWordAdapter.this.listener !=null) {
          listener.onKeywordClick(position, mList.get(position));
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return mList == null ? 0 : mList.size();
  }


  /**
   * mText is looked up in the inflated item view while the holder is built.
   */
  static class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text)
    TextView mText;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }

  }

  public interface OnKeywordClickListener {
    void onKeywordClick(int position, String content);
  }


}
