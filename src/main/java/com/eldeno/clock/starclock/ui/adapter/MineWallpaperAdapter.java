/*
 * Shows the user's saved wallpapers in a RecyclerView list, with a footer row after them. Each row
 * loads its image with Glide, and tapping the image opens a full preview. The button marks the
 * wallpaper as used and returns its id to the host activity, which then closes. Long-pressing a
 * non-default wallpaper opens a bottom delete sheet. If alarms still use that wallpaper, a confirm
 * dialog moves them to the default wallpaper id found during binding.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.ui.WallpaperPreviewActivity;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.GlideOptions;

import java.util.List;

import org.litepal.LitePal;

public class MineWallpaperAdapter extends BaseAdapter<WallPaper, RecyclerView.ViewHolder, Void> {
    public static final String TAG = MineWallpaperAdapter.class.getSimpleName();

    private Dialog mDialog;

    private AlertDialog mConfirmDialog;

    /**
     * Filled during binding from the row whose type is "default", and holds 0 until such a row is
     * bound. Deletion moves alarms to this id.
     */
    private int defaultWallpaperId;

    /**
     * Id of the wallpaper currently set, passed in by the caller; 0 makes the "default" row show
     * as set.
     */
    private int selectedWallpaperId;

    public MineWallpaperAdapter(Activity activity, int selectedWallpaperId) {
        super(activity);
        this.selectedWallpaperId = selectedWallpaperId;
    }

    /**
     * Positions at or past the item count are the footer; with 4 wallpapers, position 4 is the
     * footer.
     */
    public boolean isFooterPosition(int position) {
        return position >= items.size();
    }

    @Override
    public int getItemCount() {
        // Only null items give 0. An empty list still returns 1, so the footer appears on its own;
        // with 4 wallpapers this returns 5.
        return items == null? 0: items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 inflates star_wallpaper_item and type 1 inflates the footer in
        // onCreateViewHolder.
        return position < items.size() ? 0: 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.star_wallpaper_item, parent, false);
            viewHolder = new WallpaperViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.alarm_footer_layout, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder starWallpaperViewHolder = (WallpaperViewHolder)holder;
            // Declared final because the click listeners below capture it.
            final WallPaper wallPaper = items.get(position);
            Glide.with(activity).load(wallPaper.getMedia_path()).apply(GlideOptions.getAlarmWallpaperOptions()).into(starWallpaperViewHolder.wallpaperImage);
            // Records the "default" wallpaper's id for use as the fallback when another wallpaper
            // is deleted.
            if ("default".equals(wallPaper.getType())) {
                defaultWallpaperId = wallPaper.getId();
            }
            starWallpaperViewHolder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track("SCRbgListPageRbClk", AnalyticsConstants.EventKey.CLICK).send();
                    // The preview activity receives only the media path, under the extra
                    // "wallpaper_url".
                    Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                    intent.putExtra("wallpaper_url", wallPaper.getMedia_path());
                    activity.startActivity(intent);
                }
            });
            starWallpaperViewHolder.wallpaperImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Wallpapers of type "default" get no delete sheet, but the long press is
                    // still consumed.
                    if (!"default".equals(wallPaper.getType())) {
                        EventTracker.track("SCMpDeleteClk", AnalyticsConstants.EventKey.CLICK).addParam("from", "我的图片").send();
                        mDialog = new Dialog(activity, R.style.Clock_Ring_Delete_Style);
                        mDialog.setContentView(R.layout.clock_ring_delete_layout);
                        Window window = mDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                        mDialog.setCancelable(true);
                        mDialog.setCanceledOnTouchOutside(true);
                        mDialog.show();
                        mDialog.findViewById(R.id.ring_delete_txt).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                // The wallpaper currently set cannot be deleted; the same avatar
                                // tip string is shown as a toast.
                                if (selectedWallpaperId == wallPaper.getId()) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.avatar_disable_delete_tip), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Finds alarms whose wallpaper_id is this wallpaper; any match
                                    // sends the user through the confirm dialog instead.
                                    List<Alarm> alarms = LitePal.where("wallpaper_id = ?", Integer.toString(wallPaper.getId())).find(Alarm.class);
                                    if (alarms != null && alarms.size() > 0) {
                                        showDeleteConfirm(alarms, wallPaper);
                                        EventTracker.track("SCMpDeleteExp", AnalyticsConstants.EventKey.EXPOSURE).addParam("from", "我的图片").send();
                                    } else {
                                        // With no alarm using it, the wallpaper is removed from
                                        // the list and its row is deleted outright, whatever its
                                        // is_default value.
                                        getData().remove(wallPaper);
                                        wallPaper.delete();
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                    return true;
                }
            });

            // Example: with selectedWallpaperId 0, only the "default" row shows as set; otherwise
            // only the row whose id matches does.
            if (selectedWallpaperId == wallPaper.getId() || (selectedWallpaperId == 0 && "default".equals(wallPaper.getType()))) {
                starWallpaperViewHolder.setButton.setText(activity.getString(R.string.clock_already_set));
                starWallpaperViewHolder.setButton.setTextColor(activity.getResources().getColor(android.R.color.white));
                starWallpaperViewHolder.setButton.setSelected(true);
            } else {
                starWallpaperViewHolder.setButton.setText(activity.getString(R.string.clock_set_res));
                starWallpaperViewHolder.setButton.setTextColor(activity.getResources().getColor(R.color.clock_primary_bg));
                starWallpaperViewHolder.setButton.setSelected(false);
            }
            starWallpaperViewHolder.setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track("SCRbgListPageSetClk", AnalyticsConstants.EventKey.CLICK).send();
                    wallPaper.setLast_used_time(System.currentTimeMillis());
                    // Choosing a wallpaper clears its is_default flag and stamps its last-used
                    // time, and both are saved before setResult closes the activity.
                    wallPaper.setIs_default(0);
                    wallPaper.save();
                    setResult(wallPaper.getId());
                }
            });
        }
    }

    /**
     * Sends the id back under "res_id" with RESULT_OK and finishes the host activity.
     */
    public void setResult(int resId) {
        Intent intent = new Intent();
        intent.putExtra("res_id", resId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Confirms deletion of a wallpaper that the given alarms reference; cancel only closes the
     * dialog.
     */
    public void showDeleteConfirm(final List<Alarm> alarms, final WallPaper wallPaper) {
        mConfirmDialog = new AlertDialog.Builder(activity).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.delete_alarm_dialog, null, false);
        TextView titleText = (TextView)dialogView.findViewById(R.id.delete_dialog_title);
        TextView contentText = (TextView)dialogView.findViewById(R.id.delete_dialog_content);

        titleText.setText(R.string.clock_delete_confirm_title);
        contentText.setText(R.string.clock_delete_confirm_content_wallpaper);

        dialogView.findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the wallpaper from both the list and the database before its alarms are
                // repointed.
                getData().remove(wallPaper);
                wallPaper.delete();
                // Alarms that used the deleted wallpaper fall back to the default one
                for (Alarm alarm: alarms) {
                    // If the default row was never bound, the alarms get id 0.
                    alarm.setWallpaper_id(defaultWallpaperId);
                    alarm.save();
                }
                mConfirmDialog.dismiss();
                notifyDataSetChanged();
                EventTracker.track("SCMpDeleteConfirmClk", AnalyticsConstants.EventKey.CLICK).addParam("from", "我的图片").send();
            }
        });

        mConfirmDialog.setView(dialogView);
        mConfirmDialog.show();
        // Set after show() so the fixed 290 by 170 dp size applies to the shown window.
        WindowManager.LayoutParams lp = mConfirmDialog.getWindow().getAttributes();
        lp.width = DensityUtil2.dpToPx(290.0F);
        lp.height = DensityUtil2.dpToPx(170.0F);
        mConfirmDialog.getWindow().setAttributes(lp);
        mConfirmDialog.getWindow().setBackgroundDrawableResource(R.drawable.alarm_setting_dialog_bg);
    }

    /**
     * Dismisses either dialog that is still showing so none outlives the host activity.
     */
    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    /**
     * Caches the button and image views of one wallpaper row.
     */
    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {

        TextView setButton;

        ImageView wallpaperImage;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            setButton = (TextView)itemView.findViewById(R.id.setting);
            wallpaperImage = (ImageView)itemView.findViewById(R.id.wallpaper);
        }
    }

    /**
     * Footer row holder; it has nothing to bind.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
