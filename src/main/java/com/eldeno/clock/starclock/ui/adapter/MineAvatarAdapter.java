/*
 * Shows the user's own star avatars in a RecyclerView list, with one footer row after them when
 * the list is not empty. Each avatar row loads its image with Glide and shows its name, and its
 * button reads as already set or settable. Tapping the avatar opens a calendar deep link for that
 * star, and tapping the button saves the choice and returns it to the host activity. Long-pressing
 * a non-default avatar opens a bottom delete sheet. If alarms still use that avatar, a confirm
 * dialog reassigns them to the default avatar before it is removed.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.data.DataManager;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.GlideOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.litepal.LitePal;

public class MineAvatarAdapter extends BaseAdapter<StarMedia, RecyclerView.ViewHolder, Void> {
    public static final String TAG = MineAvatarAdapter.class.getSimpleName();

    /**
     * Id of the avatar currently set, passed in by the caller. A value of 0 means nothing was
     * chosen, and in that case the row whose type is -1 is shown as set.
     */
    public int selectedAvatarId;

    /**
     * Filled during binding from the row whose type is -1, and holds 0 until such a row has been
     * bound. showDeleteConfirm uses it as the avatar id that affected alarms are moved to.
     */
    private int defaultAvatarId;

    /**
     * Kept in a field so destroy() can dismiss the delete sheet; each long press replaces it with
     * a new one.
     */
    private Dialog mDialog;

    private AlertDialog mConfirmDialog;

    public MineAvatarAdapter(Activity activity, int selectedAvatarId) {
        super(activity);
        this.selectedAvatarId = selectedAvatarId;
    }

    /**
     * Any position at or beyond the data size is the footer; with 5 avatars, position 5 is the
     * footer.
     */
    public boolean isFooterPosition(int position) {

        return position >= getData().size();
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, but an empty list gives 0 so no footer is shown alone;
        // with 3 avatars this returns 4.
        return getData().size() == 0 ? 0: getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an avatar row and 1 is the footer, and onCreateViewHolder picks the layout by
        // these exact values.
        return position < getData().size() ? 0: 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.star_avatar_item, parent, false);
            viewHolder = new AvatarViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.alarm_footer_layout, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped because they carry nothing to bind.
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder)holder;
            StarMedia starMedia = items.get(position);
            Glide.with(activity).load(starMedia.getAvar()).apply(GlideOptions.getDefaultIconOptions()).into(avatarViewHolder.avatarImage);
            avatarViewHolder.nameText.setText(starMedia.getName());
            // Remembers the default avatar's id so deletion can fall back to it later.
            if (starMedia.getType() == -1) {
                defaultAvatarId = starMedia.getId();
            }

            // Example: with selectedAvatarId 0, only the type -1 row shows as set; with
            // selectedAvatarId 7, only the row with id 7 does.
            if (selectedAvatarId == starMedia.getId() || (selectedAvatarId == 0 && starMedia.getType() == -1)) {
                avatarViewHolder.setButton.setText(activity.getString(R.string.clock_already_set));
                avatarViewHolder.setButton.setTextColor(activity.getResources().getColor(android.R.color.white));
                avatarViewHolder.setButton.setSelected(true);
            } else {
                avatarViewHolder.setButton.setText(activity.getString(R.string.clock_set_res));
                avatarViewHolder.setButton.setTextColor(activity.getResources().getColor(R.color.clock_primary_bg));
                avatarViewHolder.setButton.setSelected(false);
            }
            avatarViewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到当前明星的 tab 中
                    int starId = starMedia.getTag_id();
                    // A tag id of 0 means there is no star page to open, so the tap does nothing.
                    // If no activity handles the URI, the exception is caught and only printed.
                    if (starId != 0) {
                        EventTracker.track("SCRhListPageRhClk", AnalyticsConstants.EventKey.CLICK).send();
                        String uriStr = "examplecalendar://calendar/star?tagId=" + starId + "&category_id=2&extra_action_from=starclock";
                        Uri uri = Uri.parse(uriStr);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            avatarViewHolder.avatarImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The default avatar (type -1) cannot be deleted. The method still returns
                    // true, so the long press is consumed for every row.
                    if (starMedia.getType() != -1) {
                        EventTracker.track("SCMpDeleteClk", AnalyticsConstants.EventKey.CLICK).addParam("from", "我的头像").send();
                        mDialog = new Dialog(activity, R.style.Clock_Ring_Delete_Style);
                        mDialog.setContentView(R.layout.clock_ring_delete_layout);
                        // The window is pinned to the bottom and stretched to full width, so the
                        // delete option sits as a bottom sheet.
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
                                // The sheet is dismissed first, so every outcome below runs with
                                // it closed.
                                mDialog.dismiss();
                                // The avatar that is currently set cannot be deleted; a toast
                                // explains this instead.
                                if (selectedAvatarId == starMedia.getId()) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.avatar_disable_delete_tip), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Looks up the alarms whose starmedia_id points at this
                                    // avatar, passing the id as a string for the query argument.
                                    List<Alarm> alarms = LitePal.where("starmedia_id = ?", Integer.toString(starMedia.getId())).find(Alarm.class);
                                    if (alarms != null && alarms.size() > 0) {
                                        showDeleteConfirm(alarms, starMedia);
                                        EventTracker.track("SCMpDeleteExp", AnalyticsConstants.EventKey.EXPOSURE).addParam("from", "我的头像").send();
                                    } else {
                                        // When no alarm uses it, the avatar goes at once. Avatars
                                        // with is_default 0 lose their database row, while the
                                        // others keep their row and only have last_used_time reset
                                        // to 0.
                                        getData().remove(starMedia);
                                        if (starMedia.isIs_default() == 0) {
                                            starMedia.delete();
                                        } else {
                                            starMedia.setLast_used_time(0L);
                                            starMedia.save();
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                    return true;
                }
            });
            avatarViewHolder.setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track("SCRhListPageSetClk", AnalyticsConstants.EventKey.CLICK).send();
                    // The last-used time is saved before setResult, because setResult finishes the
                    // activity.
                    starMedia.setLast_used_time(System.currentTimeMillis());
                    starMedia.save();
                    setResult(starMedia.getId());
                }
            });
        }
    }

    /**
     * Returns the chosen id under the extra "res_id" with RESULT_OK and closes the host activity,
     * so the list is not seen again after a choice.
     */
    public void setResult(int resId) {
        Intent intent = new Intent();
        intent.putExtra("res_id", resId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Asks before deleting an avatar that the given alarms still reference; cancel only closes the
     * dialog.
     */
    public void showDeleteConfirm(final List<Alarm> alarms, final StarMedia starMedia) {
        mConfirmDialog = new AlertDialog.Builder(activity).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.delete_alarm_dialog, null, false);
        TextView titleText = (TextView)dialogView.findViewById(R.id.delete_dialog_title);
        TextView contentText = (TextView)dialogView.findViewById(R.id.delete_dialog_content);

        titleText.setText(R.string.clock_delete_confirm_title);
        contentText.setText(R.string.clock_delete_confirm_content_avatar);

        dialogView.findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the avatar the same way as the direct path: a row delete when is_default
                // is 0, otherwise a reset of last_used_time.
                getData().remove(starMedia);
                if (starMedia.isIs_default() == 0) {
                    starMedia.delete();
                } else {
                    starMedia.setLast_used_time(0L);
                    starMedia.save();
                }
                // Alarms that used the deleted avatar fall back to the default one
                for (Alarm alarm: alarms) {
                    // If the default row was never bound, defaultAvatarId is still 0 and the
                    // alarms get 0 here.
                    alarm.setStarmedia_id(defaultAvatarId);
                    alarm.save();
                }
                // Runs after every alarm has been saved, so the commit covers the reassigned
                // alarms.
                DataManager.getInstance().commit();
                mConfirmDialog.dismiss();
                notifyDataSetChanged();
                EventTracker.track("SCMpDeleteConfirmClk", AnalyticsConstants.EventKey.CLICK).addParam("from", "我的头像").send();
            }
        });

        mConfirmDialog.setView(dialogView);
        mConfirmDialog.show();
        // Width and height are set after show(), so the fixed 290 by 170 dp size applies to the
        // window that show() has laid out.
        WindowManager.LayoutParams lp = mConfirmDialog.getWindow().getAttributes();
        lp.width = DensityUtil2.dpToPx(290.0F);
        lp.height = DensityUtil2.dpToPx(170.0F);
        mConfirmDialog.getWindow().setAttributes(lp);
        mConfirmDialog.getWindow().setBackgroundDrawableResource(R.drawable.alarm_setting_dialog_bg);
    }

    /**
     * Dismisses either dialog if it is still showing, so calling this when the host closes leaves
     * no dialog window attached to it.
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
     * Holds the button, image and name views found once per inflated star_avatar_item row.
     */
    public static class AvatarViewHolder extends RecyclerView.ViewHolder {

        TextView setButton;

        CircleImageView avatarImage;

        TextView nameText;

        AvatarViewHolder(View itemView) {
            super(itemView);
            setButton = (TextView)itemView.findViewById(R.id.setting);
            avatarImage = (CircleImageView)itemView.findViewById(R.id.avatar);
            nameText = (TextView)itemView.findViewById(R.id.name);
        }

    }

    /**
     * Holds the inflated alarm_footer_layout and binds no data.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
