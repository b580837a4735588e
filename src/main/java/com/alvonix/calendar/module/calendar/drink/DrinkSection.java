/*
 * Renders the home page card for water-drinking check-ins. The card has eight cup icons drawn from
 * each setting's state, a button whose text depends on the current time against the settings'
 * times, and a highlighted count of the cup now due. setDrinkSettings must come before binding,
 * since it shows the section and computes cupCount, and the card counts as one item only while the
 * list is non-empty. Taps on the card open DrinkSubscribeActivity, or go through
 * DrinkDataManager.handleSubscribe when directLaunch is set, as button taps always do.
 */
package com.alvonix.calendar.module.calendar.drink;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.order.DrinkSubscribeActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.Calendar;
import java.util.List;

public class DrinkSection extends Section2{

    public static final String TAG = "DrinkSection";
    private Activity activity;
    private List<DrinkSettingEntity> drinkSettings;
    private int cupCount;
    /**
     * Calendar mode is read once at construction and picks the accent color in
     * onBindItemViewHolder, so a later mode change shows only in a new section.
     */
    private int mMode;
    boolean isLogin = true;
    /**
     * When true, a card tap goes through DrinkDataManager.handleSubscribe, and the exposure and
     * card click events are not sent.
     */
    boolean directLaunch = false;
    public DrinkSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_drink_card)
                .headerResourceId(R.layout.item_home_page_margin_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        setHasHeader(false);
        setVisible(false);
        mMode = AccountSettings.getCalendarMode();
    }

    public void setDirectLaunch(boolean directLaunch) {
        this.directLaunch = directLaunch;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public int getContentItemsTotal() {
        // A null or empty list removes the card's single item even while the section stays
        // visible.
        return drinkSettings != null && drinkSettings.size() > 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The exposure event fires each time a holder is created, not on each bind.
        if (!directLaunch) {
            EventTracker.with("HomeFunctionExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("name", "喝水打卡")
                    .send();
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder)holder;
        int i = 0;
        int state;
        // Positions are one-based for updateDrinkImage; entries past the eighth have no icon and
        // are skipped there.
        for (DrinkSettingEntity drinkSetting : drinkSettings) {
            i++;
            state = drinkSetting.getState();
            updateDrinkImage(i, state, itemHolder);
        }

        itemHolder.drinkBtn.setText(getDrinkBtnText());
        itemHolder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllViewClick();
            }
        });

        itemHolder.drinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrinkBtnClick();
            }
        });

        // Modes 1 to 5 each have their own accent color, and any other mode uses the default
        // button color. The same color also tints the button below.
        int colorId;
        if (mMode == 3) {
            colorId = R.color.almanac_color_1;
        }else if ( mMode == 1) {
            colorId = R.color.elder_color_1;
        } else if (mMode == 4) {
            colorId = R.color.constellation_primary_color;
        } else if (mMode == 5) {
            colorId = R.color.female_color_3;
        } else if (mMode == 2) {
            colorId = R.color.weather_txt_color;
        } else {
            colorId = R.color.drink_btn_bg_color;
        }

        String drinkNumTxt = String.format(activity.getString(R.string.the_n_cup), cupCount);
        SpannableString spannableString = new SpannableString(drinkNumTxt);
        // Only the character at index 1 of the formatted text takes the accent color, so the
        // highlight depends on where the string resource puts the count.
        spannableString.setSpan(new ForegroundColorSpan(activity.getColor(colorId)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemHolder.drinkNumTxt.setText(spannableString);

        itemHolder.drinkBtn.getBackground().setTint(activity.getColor(colorId));

    }

    /**
     * Picks the button label from the clock and the settings. With no time on the first setting,
     * it always gives sing_im. Otherwise it gives sign_will_begin before the first time, and
     * sign_end more than 60 minutes after the last time. Within that hour it also gives sign_end
     * when the last setting is in state 2 (success). In between, it finds the first setting at or
     * after now and gives sign_will_begin when that exact slot, or otherwise the slot before it,
     * is in state 2. All remaining cases give sing_im.
     */
    private String getDrinkBtnText() {
        boolean equalFlag = false;

        final boolean isTimeEmpty = TextUtils.isEmpty(drinkSettings.get(0).getTime());
        Log.d(TAG, "getDrinkBtnTxt() -->> isTimeEmpty = " + isTimeEmpty);
        if (!isTimeEmpty) {
            Calendar nowCal = Calendar.getInstance();
            int curHour = nowCal.get(Calendar.HOUR_OF_DAY);
            int curMin = nowCal.get(Calendar.MINUTE);
            final int curKey = curHour * 60 + curMin;
            int firstKey = getTimeKey(0);
            int lastKey = getTimeKey(drinkSettings.size() - 1);
            Log.i(TAG, "getDrinkBtnTxt() -->> curKey = " + curKey + " firstKey = " + firstKey + " lastKey = " + lastKey);
            if (curKey < firstKey) {
                return activity.getString(R.string.sign_will_begin);
            } else if (curKey > (lastKey + 60)) {
                return activity.getString(R.string.sign_end);
            } else {
                if (curKey >= lastKey &&
                        curKey <= (lastKey + 60) &&
                        drinkSettings.get(drinkSettings.size() - 1).getState() == 2) {
                    return activity.getString(R.string.sign_end);
                }
                // Past every key, as between the last time and the hour after it, the loop ends
                // without a break and index stays 0, so neither check below applies. With times
                // 08:00 and 09:00 at 08:30 (510), keys 480 and 540 give index 1, and the first
                // setting's state decides.
                int index = 0;
                int i = 0;
                for (; i < drinkSettings.size(); i++) {
                    final int key = getTimeKey(i);
                    if (key == curKey) {
                        equalFlag = true;
                        index = i;
                        break;
                    } else if (key > curKey) {
                        index = i;
                        break;
                    }
                }

                Log.i(TAG, "getDrinkBtnTxt() -->> index = " + index + " equalFlag = " + equalFlag + " i = " + i);
                if (equalFlag) {
                    if (drinkSettings.get(index).getState() == 2) {
                        return activity.getString(R.string.sign_will_begin);
                    }
                } else if ((index - 1) >= 0) {
                    if (drinkSettings.get(index - 1).getState() == 2) {
                        return activity.getString(R.string.sign_will_begin);
                    }
                }
            }
        }
        return activity.getString(R.string.sing_im);
    }

    /**
     * Parses "H:MM" into minutes after midnight, so "13:30" gives 810. An empty string, no colon,
     * a non-numeric part or a missing minute part such as "13:" all give 0, which callers read as
     * midnight.
     */
    private int getTimeKey(final int i) {
        final String timeStr = drinkSettings.get(i).getTime();
        Log.i(TAG, "getKey() -->> timeStr = " + timeStr);
        if (!TextUtils.isEmpty(timeStr) && timeStr.contains(":")) {
            try {
                final String[] keys = timeStr.split(":");
                final String hour = keys[0];
                final String min = keys[1];
                final int hourMinutes = Integer.parseInt(hour) * 60;
                final int minutes = Integer.parseInt(min);
                return hourMinutes + minutes;
            } catch (Exception e) {
                // ignore
            }
        }
        return 0;
    }

    private void onDrinkBtnClick() {
        launchMiniProgram();
    }

    /**
     * With directLaunch, the tap goes to handleSubscribe, which may show login dialogs first.
     * Otherwise both isLogin values start DrinkSubscribeActivity, and a click event is sent.
     */
    private void onAllViewClick() {
        if (directLaunch) {
            launchMiniProgram();
        } else {
            if (isLogin) {
                DrinkSubscribeActivity.start(activity);
            } else {
                openSubscribeActivity();
            }
            EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("name", "喝水打卡")
                    .send();
        }

    }

    /**
     * This may show a login or bind dialog before anything launches, depending on the account
     * state.
     */
    private void launchMiniProgram() {
        DrinkDataManager.getInstance().handleSubscribe(activity);
    }

    private void openSubscribeActivity() {
        DrinkSubscribeActivity.start(activity);
    }

    private void updateDrinkImage(final int i, final int state, final ItemViewHolder holder) {
        switch (i) {
            case 1:
                setDrinkStateImage(holder.drinkImg1, state);
                break;
            case 2:
                setDrinkStateImage(holder.drinkImg2, state);
                break;
            case 3:
                setDrinkStateImage(holder.drinkImg3, state);
                break;
            case 4:
                setDrinkStateImage(holder.drinkImg4, state);
                break;
            case 5:
                setDrinkStateImage(holder.drinkImg5, state);
                break;
            case 6:
                setDrinkStateImage(holder.drinkImg6, state);
                break;
            case 7:
                setDrinkStateImage(holder.drinkImg7, state);
                break;
            case 8:
                setDrinkStateImage(holder.drinkImg8, state);
                break;
        }
    }

    /**
     * States 1, 3 and 4 match the codes DrinkDataManager.getSlotStatus returns. Any other value
     * leaves the image unchanged, so a recycled view may keep the icon from a previous bind.
     */
    private void setDrinkStateImage(final ImageView imageView, final int state) {
        switch (state) {
            case 0:
                // 未开始
                imageView.setImageResource(R.drawable.drink_sing_not_begin);
                break;
            case 1:
                // 签到中
                imageView.setImageResource(R.drawable.drink_sign_im);
                break;
            case 2:
                // 签到成功
                imageView.setImageResource(R.drawable.drink_sign_success);
                break;
            case 3:
                // 签到失败
                imageView.setImageResource(R.drawable.drink_sign_fail);
                break;
            case 4:
                // 即将开始
                imageView.setImageResource(R.drawable.drink_sign_to_begin);
                break;
        }
    }


    /**
     * A null or empty list leaves visibility and cupCount as they were; a non-empty one shows the
     * section and recomputes cupCount against the current clock.
     */
    public void setDrinkSettings(List<DrinkSettingEntity> drinkSettings) {
        this.drinkSettings = drinkSettings;
        if (drinkSettings != null && drinkSettings.size() > 0) {
            setVisible(true);
            updateCupCount();
        }
    }

    /**
     * Sets cupCount, the one-based number of the cup currently due. Without times on the first
     * setting, it uses DrinkDataManager.TIME_SLOTS as day bounds. It gives 1 before 08:00 and
     * TIME_SLOTS.length - 1 (8) from 21:30 on. Otherwise it gives the position of the first
     * setting in state 1, or the list size when none is; for example, states 2, 2, 1 give 3.
     */
    private void updateCupCount() {
        Calendar nowCal = Calendar.getInstance();
        int curHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int curMin = nowCal.get(Calendar.MINUTE);
        final int curKey = curHour * 60 + curMin;
        if (TextUtils.isEmpty(drinkSettings.get(0).getTime())) {
            if (curKey < DrinkDataManager.TIME_SLOTS[0]) {
                cupCount = 1;
            } else if (curKey >= DrinkDataManager.TIME_SLOTS[DrinkDataManager.TIME_SLOTS.length - 1]) {
                cupCount = DrinkDataManager.TIME_SLOTS.length - 1;
            } else {
                int count = 0;
                for (DrinkSettingEntity drinkSettingEntity : drinkSettings) {
                    count++;
                    if (drinkSettingEntity.getState() == 1) {
                        break;
                    }
                }
                if (count > 0) {
                    cupCount = count;
                } else {
                    cupCount = 1;
                }
            }

        } else {
            int firstKey = getTimeKey(0);
            int lastKey = getTimeKey(drinkSettings.size() - 1);
            Log.i(TAG, "doNum() -->> curKey = " + curKey + " firstKey = " + firstKey + " lastKey = " + lastKey);
            if (curKey < firstKey) {
                cupCount = 1;
            } else if (curKey < lastKey) {
                // Because curKey is above firstKey unless it equals it, a non-equal match always
                // breaks at index 1 or later, so index - 1 is a valid position. An exact match at
                // index counts index + 1, plus one more if that slot is in state 2. Otherwise the
                // count is index, plus one if the slot before is in state 2. With times 08:00,
                // 09:00 and 10:00 at 09:30, index is 2, giving 3 if the 09:00 slot is in state 2
                // and 2 if not.
                boolean equalFlag = false;
                int index = 0;
                int i = 0;
                for (; i < drinkSettings.size(); i++) {
                    final int key = getTimeKey(i);
                    if (key == curKey) {
                        equalFlag = true;
                        index = i;
                        break;
                    } else if (key > curKey) {
                        index = i;
                        break;
                    }
                }

                Log.i(TAG, "doNum() -->> index = " + index + " equalFlag = " + equalFlag + " i = " + i);
                if (equalFlag) {
                    final int slotsThroughIndex = index + 1;
                    if (drinkSettings.get(index).getState() == 2) {
                        cupCount = slotsThroughIndex + 1;
                    } else {
                        cupCount = slotsThroughIndex;
                    }
                } else {
                    if (drinkSettings.get(index - 1).getState() == 2) {
                        cupCount = index + 1;
                    } else {
                        cupCount = index;
                    }
                }
            } else {
                cupCount = drinkSettings.size();
            }
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_home_drink_all_view)
        RelativeLayout allView;

        @BindView(R.id.item_home_drink_txt)
        TextView drinkBtn;

        @BindView(R.id.drink_num_txt)
        TextView drinkNumTxt;

        @BindView(R.id.drink_img_1)
        ImageView drinkImg1;
        @BindView(R.id.drink_img_2)
        ImageView drinkImg2;
        @BindView(R.id.drink_img_3)
        ImageView drinkImg3;
        @BindView(R.id.drink_img_4)
        ImageView drinkImg4;
        @BindView(R.id.drink_img_5)
        ImageView drinkImg5;
        @BindView(R.id.drink_img_6)
        ImageView drinkImg6;
        @BindView(R.id.drink_img_7)
        ImageView drinkImg7;
        @BindView(R.id.drink_img_8)
        ImageView drinkImg8;
        public ItemViewHolder(final View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
