/*
 * Renders one card that sums up the current user's note ranking: avatar, nickname, beat rate,
 * rank, total note count and the count for the last seven days. On every bind, onBindViewHolder
 * asks AccountManager2 whether the user is signed in and chooses between the signed-in layout and
 * a login prompt. It reads the figures from the SelfData passed in through setSelfData. A help
 * icon opens a hint dialog that is built on the first click, kept in hintDialog and shown again
 * after that; onDestroy dismisses it.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.note.data.RankData;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class RankUserCenterSection extends Section {

    private Activity activity;
    /**
     * Set by setSelfData. It must be non-null before any bind, because the count texts further
     * down read it in both branches.
     */
    private RankData.SelfData selfData;
    private AlertDialog hintDialog;


    public RankUserCenterSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_rank_uc).build());
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row: the card itself.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    public void setSelfData(RankData.SelfData userBeanTotal) {
        selfData = userBeanTotal;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        User user = AccountManager2.getUser();
        // Shown as the rank when the user is signed out or has no data; otherwise it is replaced
        // by selfData's rank.
        String rank = "0";
        if (AccountManager2.isLogin() && selfData != null && user != null) {
            itemViewHolder.name.setText(user.getNickname());
            if (user.getPicture() != null) {
                // The picture field may hold several comma-separated URLs, and only the first one
                // is loaded. For example, "a.jpg,b.jpg" loads a.jpg, while "," splits to an empty
                // array and leaves the avatar unchanged.
                String[] pics = user.getPicture().split(",");
                if (pics.length > 0) {
                    Glide.with(activity).load(pics[0]).apply(ImageOptions.avatarCropOptions()).apply(ImageOptions.avatarOptions()).into(itemViewHolder.avatar);
                }
            }
            itemViewHolder.unLogin.setVisibility(View.GONE);
            itemViewHolder.beatRate.setVisibility(View.VISIBLE);
            // A beat rate of 85 becomes "85%", which is then inserted into the note_rank_beat_rate
            // text.
            String beatRate = selfData.getBeat_rate() + "%";
            String desc = activity.getString(R.string.note_rank_beat_rate, beatRate);
            SpannableString beatPercent = new SpannableString(desc);
            // Enlarges the text from index 12 up to two characters before the end. The formatted
            // string must therefore be at least 14 characters long, with the figure in that range,
            // or setSpan throws.
            beatPercent.setSpan(new RelativeSizeSpan(1.33f), 12, desc.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemViewHolder.beatRate.setText(beatPercent);
            rank = selfData.getRank();
        } else {
            itemViewHolder.unLogin.setVisibility(View.VISIBLE);
            itemViewHolder.beatRate.setVisibility(View.GONE);
            itemViewHolder.login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.launch(activity);
                }
            });

            // Signed-out users see the launcher icon, cropped the same way as a real avatar.
            Glide.with(activity).load(R.drawable.alvonix_ic_launcher).apply(ImageOptions.avatarCropOptions()).apply(ImageOptions.avatarOptions()).into(itemViewHolder.avatar);
        }
        // The avatar and name become login shortcuts only when the card is bound while signed out.
        // Each listener checks again on click, so a tap made after signing in does nothing.
        if (!AccountManager2.isLogin()) {
            itemViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager2.isLogin()) {
                        LoginActivity.launch(activity);
                    }
                }
            });
            itemViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager2.isLogin()) {
                        LoginActivity.launch(activity);
                    }
                }
            });
        }
        String totalStr = String.format(activity.getString(R.string.note_num_format), selfData.getTotal());
        String sevenStr = String.format(activity.getString(R.string.note_num_format), selfData.getRecent_seven_num());
        String rankStr = String.format(activity.getString(R.string.note_rank_format), rank);
        SpannableString total = new SpannableString(totalStr);
        SpannableString seven = new SpannableString(sevenStr);
        SpannableString rankTotal = new SpannableString(rankStr);

        RelativeSizeSpan span = new RelativeSizeSpan(1.5f);
        // One RelativeSizeSpan instance is shared by the three strings. Each span covers
        // everything except the last character, so a 3-character result has indices 0 and 1 scaled
        // by 1.5 and its final character left at normal size.
        total.setSpan(span, 0, totalStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        seven.setSpan(span, 0, sevenStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        rankTotal.setSpan(span, 0, rankStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        itemViewHolder.total.setText(total);
        itemViewHolder.rank.setText(rankTotal);
        itemViewHolder.seven.setText(seven);
        itemViewHolder.question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the dialog built on the first click, so its view is inflated only once.
                if (hintDialog != null) {
                    hintDialog.show();
                } else {
                    View hintView = View.inflate(activity, R.layout.dialog_hint, null);
                    TextView ok = (TextView) hintView.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This reads the field, which is assigned below before the dialog is
                            // shown, so it is already set by the time OK can be pressed.
                            hintDialog.dismiss();
                        }
                    });

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(hintView);
                    hintDialog = builder.create();
                    hintDialog.show();
                }
            }
        });

    }

    public void onDestroy() {
        // Dismisses the hint dialog if it was ever built, so it is not left showing over a
        // finished activity.
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_avatar)
        ImageView avatar;
        @BindView(R.id.user_name)
        TextView name;
        @BindView(R.id.seven_num)
        TextView seven;
        @BindView(R.id.total_num)
        TextView total;
        @BindView(R.id.rank_num)
        TextView rank;
        @BindView(R.id.question_total)
        ImageView question;
        @BindView(R.id.beat_rate)
        TextView beatRate;
        @BindView(R.id.go_login)
        View login;
        @BindView(R.id.un_login_container)
        View unLogin;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
