/*
 * Backs the ringtone picker list: default ringtone rows come first, then custom star media rows,
 * in one adapter. Each row shows a name and an icon, and its operation area opens a one-item
 * bottom sheet. For a ringtone, choosing the item either resets the result to the default alarm
 * URI or records the ringtone's URI, name and type and finishes the host Activity. For star media,
 * the sheet switches the shared AlarmState fields between the star ringtone URI and the previous
 * selection, then broadcasts a change. buildResultIntent packages the recorded result for the
 * caller.
 */
package com.eldeno.clock.starclock.widget.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.utils.AlarmState;
import com.letv.shared.widget.DividerFilter;
import com.letv.shared.widget.LeBottomSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 铃声设置列表的Adapter(默认铃声，自定义媒体库)
 */
public class RingtoneMediaAdapter extends BaseAdapter implements DividerFilter {
    /** 默认铃声项类型 */
    public final static int TYPE_RINGTONE = 0;
    /** 自定义影音项类型 */
    public final static int TYPE_STAR_MEDIA = 1;

    /**
     * Extra keys that buildResultIntent writes the recorded URI, name and result type under.
     */
    public static final String EXTRA_CUSTOM_RINGTONE_URI = "extra_custom_ringtone_uri";
    public static final String EXTRA_CUSTOM_RINGTONE_NAME = "extra_custom_ringtone_name";
    public static final String EXTRA_RESULT_TYPE = "extra_res_type";
    
    /**
     * Map keys for each bottom-sheet row; the same two keys are passed to setStyle as the column
     * order, so both must match.
     */
    private final String iconKey = "icon";
    private final String titleKey = "title";
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<RingtoneMedia> ringtoneList;
    protected List<StarMedia> starList;
    /**
     * Result state filled by the ringtone sheet or setCustomRingtoneUri and read only by
     * buildResultIntent.
     */
    protected Uri customRingtoneUri;
    protected String customRingtoneName;
    /**
     * 2 for video media and 1 for everything else once a ringtone is picked; stays 0 until then.
     */
    private int resultType;

    public RingtoneMediaAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // Both lists start empty, so the adapter reports zero rows until they are filled.
        ringtoneList =new ArrayList<>();
        starList = new ArrayList<>();
    }

    /**
     * Ringtones occupy the first positions and star media the rest. With 3 ringtones and 2 star
     * items, positions 0 to 2 give TYPE_RINGTONE, 3 and 4 give TYPE_STAR_MEDIA, and 5 or a
     * negative position gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        int result = -1;
        if (position >= 0){
            if (position < getRingtoneCount()){
                result = TYPE_RINGTONE;
            }else if (position < getCount()){
                result = TYPE_STAR_MEDIA;
            }
        }

        return result;
    }


    public int getRingtoneCount() {
        return ringtoneList != null ? ringtoneList.size() : 0;
    }

    @Override
    public int getCount() {
        return  (ringtoneList != null ? ringtoneList.size()  : 0) +
                (starList != null ? starList.size() : 0);
    }

    /**
     * Maps a flat position onto the right list by subtracting the ringtone count. With 3
     * ringtones, position 4 returns starList index 1. A position typed -1 returns null.
     */
    @Override
    public Object getItem(int position) {
        Object result = null;

        final int type = getItemViewType(position);
        if (type == TYPE_RINGTONE){
            // 默认铃声项
            result = ringtoneList.get(position);
        }else if (type == TYPE_STAR_MEDIA){
            // 自定义媒体项
            result = starList.get(position - getRingtoneCount());
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Recycled rows keep their ViewHolder in the view tag, so listeners and text are set again on
     * every bind to avoid showing a previous item's actions.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.lestar_media_item, parent,
                    false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Object object = getItem(position);

        // Stays false for anything that is neither media class, which leaves the default audio
        // icon.
        boolean enable = false;
        if (object instanceof RingtoneMedia){
            final RingtoneMedia media = (RingtoneMedia) object;
            enable = isRingtoneSelectable(media);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            holder.nameView.setText(media.getName());

            // 选中项操作弹出框
            holder.opContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRingtoneOptions(media);
                }
            });

            // An empty listener still makes the whole row clickable and takes its clicks, so only
            // the operation area opens the sheet.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if (object instanceof  StarMedia){
            final StarMedia starMedia = (StarMedia) object;
            enable = isStarMediaSelected(starMedia);
            holder.nameView.setText(starMedia.getName());
            // 选中项操作弹出框
            holder.opContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStarMediaOptions(starMedia);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // 勾选icon显示
        holder.iconView.setImageResource(getMediaIcon(object, enable));
        return convertView;
    }

    /**
     * A checked item always gets the selected icon. Otherwise type 1 maps to the audio icon and
     * any other type to the video icon. A non-media object keeps the audio default.
     */
    private int getMediaIcon(Object mediaObject, boolean checked) {
        int result = R.drawable.ic_media_audio;
        if (mediaObject instanceof  RingtoneMedia){
            if (checked){
                result = R.drawable.ic_media_selected;
            }else {
                final RingtoneMedia media = (RingtoneMedia) mediaObject;
                result = (media.getType() == 1) ?
                         R.drawable.ic_media_audio : R.drawable.ic_media_video;
            }
        }else  if (mediaObject instanceof StarMedia){
            if (checked){
                result = R.drawable.ic_media_selected;
            }else {
                final StarMedia media = (StarMedia) mediaObject;
                result = (media.getType() == 1) ?
                        R.drawable.ic_media_audio : R.drawable.ic_media_video;
            }
        }

        return result;
    }

    private boolean isRingtoneSelectable(RingtoneMedia ringtone) {
        return true;
    }

    /**
     * Selection is global rather than per item: it holds when the shared AlarmState.ringtonePath
     * equals StarMedia.buildRingtoneUri(). A null path means nothing is selected.
     */
    private boolean isStarMediaSelected(StarMedia starMedia) {
        if(AlarmState.ringtonePath == null)return false;
            return AlarmState.ringtonePath.equals(StarMedia.buildRingtoneUri());
    }

    /**
     * 构建列表项点击后的结果Intent
     *
     * @return 带参数的Intent
     */
    public Intent buildResultIntent() {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_CUSTOM_RINGTONE_URI, customRingtoneUri);
        intent.putExtra(EXTRA_CUSTOM_RINGTONE_NAME, customRingtoneName);
        intent.putExtra(EXTRA_RESULT_TYPE, resultType);
        return intent;

    }
    public void setCustomRingtoneUri(Uri uri) {
        customRingtoneUri = uri;
    }

    /**
     * Builds a one-row sheet whose icon, title and colour depend on isRingtoneSelectable. The same
     * check is run again when the row is clicked to decide the action.
     */
    private void showRingtoneOptions(final RingtoneMedia media) {
        final LeBottomSheet sheet = new LeBottomSheet(mContext);

        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        if (isRingtoneSelectable(media)) {
            //选中项
            map.put(iconKey, R.drawable.ic_media_cancel);
            map.put(titleKey, mContext.getString(R.string.le_media_op_set_as_ringtone_unset));
            sheet.setItemColor(0, mContext.getResources().getColor(R.color.lestar_media_op_textcolor_favorites));
        } else {
            //未选中项
            map.put(iconKey, R.drawable.ic_media_add);
            map.put(titleKey, mContext.getString(R.string.lestar_media_op_set_as_ringtone_exist));
            sheet.setUnableItemIndex(null);
            sheet.setItemColor(0, mContext.getResources().getColor(R.color.lestar_media_op_textcolor));
        }
        data.add(map);

        sheet.setStyle(mContext, data, new String[]{iconKey, titleKey}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isRingtoneSelectable(media)) {
                    // Falls back to the system default alarm URI with an empty name and redraws
                    // the list without closing the screen.
                    customRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                    customRingtoneName = "";

                    notifyDataSetChanged();
                } else {
                    // Records the chosen media as the result and closes the host. This requires
                    // mContext to be an Activity, otherwise the cast throws.
                    customRingtoneUri = Uri.parse(media.getRingtone_media_path());
                    customRingtoneName = media.getName();
                    // 视频类型为2，其余按音频处理
                    resultType = media.getType() == 2 ? 2 : 1;
                    ((Activity)mContext).finish();
                }

                sheet.disappear();
            }
        }, true, null, mContext.getString(R.string.lestar_media_op_cancel), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheet != null) {
                    sheet.disappear();
                }
            }
        });
        sheet.show();
    }


    /**
     * Builds a one-row sheet for a star media item. When the item is not selected, the title
     * depends on whether a cached media file already exists on disk.
     */
    private void showStarMediaOptions(final StarMedia starMedia) {
        final LeBottomSheet sheet = new LeBottomSheet(mContext);

        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        if (isStarMediaSelected(starMedia)) {
            //选中项
            map.put(iconKey, R.drawable.ic_media_cancel);
            map.put(titleKey, mContext.getString(R.string.le_media_op_set_as_ringtone_unset));
            sheet.setItemColor(0, mContext.getResources().getColor(R.color.lestar_media_op_textcolor_favorites));
        } else {
            //未选中项
            map.put(iconKey, R.drawable.ic_media_add);
            int titleRes = R.string.lestar_media_op_set_as_ringtone;
            File file = starMedia.getCachedMediaFile(mContext);
            // The title switches to the existing-file wording only for a real file. A null,
            // missing or directory path keeps the plain set-as-ringtone title.
            if ((file != null) && file.exists() && file.isFile()) {
                titleRes = R.string.lestar_media_op_set_as_ringtone_exist;
            }
            map.put(titleKey, mContext.getString(titleRes));
            sheet.setUnableItemIndex(null);
            sheet.setItemColor(0, mContext.getResources().getColor(R.color.lestar_media_op_textcolor));
        }
        data.add(map);

        sheet.setStyle(mContext, data, new String[]{iconKey, titleKey}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a current alarm nothing is changed; the sheet just closes.
                if(AlarmState.currentAlarm==null){
                    sheet.disappear();
                    return;
                }
                if (!isStarMediaSelected(starMedia)) {
                    // Saves the current alarm id and path into ringtoneId and ringtoneName before
                    // switching to the star URI with id 1. toggleSelectedRingtone uses these saved
                    // values to switch back later.
                    AlarmState.ringtoneId = AlarmState.currentAlarmId;
                    AlarmState.ringtoneName = AlarmState.ringtonePath;
                    AlarmState.currentAlarmId=1;
                    AlarmState.ringtonePath = StarMedia.buildRingtoneUri();

                } else {
                    toggleSelectedRingtone();
                }

                // Runs after either branch, so listeners are told and the row icons refresh
                // whichever way the selection moved.
                sendRingtoneChangedBroadcast(mContext);
                notifyDataSetChanged();
                sheet.disappear();
            }
        }, true, null, mContext.getString(R.string.lestar_media_op_cancel), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheet != null) {
                    sheet.disappear();
                }
            }
        });
        sheet.show();
    }

    /**
     * 发送铃声已改变广播
     */
    protected void sendRingtoneChangedBroadcast(Context context) {
        final Intent intent = new Intent();
        intent.setAction("com.android.deskclock.action_has_set_ringtone");
        context.sendBroadcast(intent);
    }

    /**
     * 点击反转当前选中的铃声(默认/远程铃声切换)
     */
    protected void toggleSelectedRingtone() {
        if(AlarmState.ringtonePath != null && AlarmState.currentAlarmId == AlarmState.ringtoneId && AlarmState.ringtonePath.equals(AlarmState.ringtoneName)) {
            AlarmState.currentAlarmId = 0;
            final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            AlarmState.ringtonePath = uri.toString();
        } else {
            AlarmState.currentAlarmId = AlarmState.ringtoneId;
            AlarmState.ringtonePath = AlarmState.ringtoneName;
        }
    }

    /**
     * Divider settings: no top or bottom divider, a divider under every row, a left inset from the
     * padding dimension, and no right inset or padding colour.
     */
    @Override
    public boolean topDividerEnabled() {
        return false;
    }

    @Override
    public boolean bottomDividerEnabled() {
        return false;
    }

    @Override
    public boolean dividerEnabled(int i) {
        return true;
    }

    @Override
    public int leftDividerMargin(int i) {
        return mContext.getResources().getDimensionPixelSize(R.dimen.ringtone_square_padding_normal);
    }

    @Override
    public int rightDividerMargin(int i) {
        return 0;
    }

    @Override
    public boolean forceDrawDivider(int i) {
        return false;
    }

    @Override
    public int dividerPaddingColor() {
        return 0;
    }

    /**
     * 列表项View
     */
    static class ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView nameView;
        public TextView rankView;
        public ImageView statusView;
        public View opContainer;

        public ViewHolder(View rootView) {
            // Holds the inner child with the media root id, not the row view passed in.
            this.rootView = rootView.findViewById(R.id.media_root_view);
            iconView = (ImageView) rootView.findViewById(R.id.media_item_icon);
            nameView = (TextView) rootView.findViewById(R.id.media_item_name);
            rankView = (TextView) rootView.findViewById(R.id.media_item_rank);
            statusView = (ImageView) rootView.findViewById(R.id.media_item_status);
            opContainer = rootView.findViewById(R.id.media_item_op_container);

            // The rank label is hidden for every row of this list.
            rankView.setVisibility(View.GONE);
        }
    }
}
