/*
 * Drives the settings list of the mine screen: initData asks MinePresenter for the RowItem list
 * and hands it to the SettingView, which reports taps to onSettingClick. onSettingClick dispatches
 * on the row's action code to start a screen, call the presenter or open a dialog. Two bottom
 * sheets edit settings in place: the week-start sheet works on the weekStartChecked map through
 * loadWeekStart, selectWeekStart and saveWeekStart, and the font-size sheet stores the chosen size
 * and relabels the tapped row. EventBus registration lasts from bindUI to onDestroyView, during
 * which logout reloads the rows and feedback events redraw the feedback rows.
 */
package com.alvonix.calendar.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.eldeno.clock.starclock.ui.MainSettingActivity;
import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.FeedBackEvent;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.LogoutDialog;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.weather.home.WeatherNotifySettingActivity;
import com.alvonix.calendar.module.dailytest.DailyTestSettingActivity;
import com.alvonix.calendar.module.follow.more.FollowPagerActivity;
import com.alvonix.calendar.module.personal.PersonalModeSelectActivity;
import com.alvonix.calendar.module.remind.ringtone.RingtoneActivity;
import com.alvonix.calendar.module.rom.AccountAndDataActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.module.setting.about.AboutActivity;
import com.alvonix.calendar.module.setting.feedback.FeedbackActivity;
import com.alvonix.calendar.module.setting.feedback.FeedbackManager2;
import com.alvonix.calendar.sms.AutoRemindActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;
import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.alvonix.calendar.module.setting.AccountSettings.WEEK_START_MONDAY;
import static com.alvonix.calendar.module.setting.AccountSettings.WEEK_START_SATURDAY;
import static com.alvonix.calendar.module.setting.AccountSettings.WEEK_START_SUNDAY;

public class MineFragment extends VLazyFragment implements SettingView.OnSettingClickListener {

    private static final String TAG = "MineFragment";
    @BindView(R.id.setting_list)
    SettingView mSettingView;
    private List<RowItem> settingItems;
    /**
     * Adapter position of the last tapped row; the font-size sheet writes its new label into
     * settingItems at this index, so it must still point at the row with action 14 when an option
     * is picked.
     */
    private int clickedPosition = 0;
    // Keeps track of the selected items
    private SparseBooleanArray weekStartChecked = new SparseBooleanArray();
    /**
     * Created anew each time the week-start sheet opens and null until then, which selectWeekStart
     * checks before notifying.
     */
    private WeekStartAdapter weekStartAdapter;
    /**
     * Created on the first font-size request and reused afterwards; onDestroy hides it if it is
     * still showing.
     */
    private LeBottomSheet optionDialog;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Paired with the unregister in onDestroyView, so subscriptions last only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Rows come from the presenter built by newP; onAccountEvent sets the same data and
        // listener again on logout.
        settingItems = ((MinePresenter) getP()).getSettingItems();
        mSettingView.setData(settingItems);
        mSettingView.setSettingClickListener(this);
    }

    @Override
    public boolean onSettingClick(RowItem item, int position) {
        // Recorded before dispatch so that showFontSizeDialog knows which row to relabel.
        clickedPosition = position;
        // Actions 1 and 100 are consumed with no effect, and any action code not listed returns
        // false.
        boolean handled = true;
        switch (item.action) {
            case 0:
                // 我关注的
                FollowPagerActivity.start(getActivity(), -1, getResources().getString(
                        R.string.my_follow_list));
                break;
            case 1:
                break;
            case 3:
                // 反馈
                FeedbackActivity.start(getActivity());
                break;
            case 4:
                // 铃声
                EventTracker.with("UserCenterRemdringClk", TrackingConstants.EventTypeNames.CLICK)
                            .send();
                RingtoneActivity.start(getActivity());
                break;
            case 2:
                // 显示日程
                ((MinePresenter) getP()).setShowEventStatus();
                break;
            case 7:
                ((MinePresenter) getP()).checkUpdate();
                break;
            case 5:
                // 关于我们
                AboutActivity.start(getActivity());
                break;
            case 6:
                // 登录
                if (AccountManager2.isLogin()) {
                    LogoutDialog.show(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case 8:
                AutoRemindActivity.start(getActivity());

                break;
            case 9:
                // 账号与数据
                SharedPrefs.putBoolean("mine_account_and_data_show", false);
                // Redraws the fixed adapter index 3 after clearing the flag, whatever the tapped
                // position was.
                mSettingView.notifyItemChanged(3);
                AccountAndDataActivity.start(getActivity());
                EventTracker.with("MailAccountData", TrackingConstants.EventTypeNames.CLICK)
                        .send();
                break;
            case 10:
                ((MinePresenter) getP()).goToMarket();
                break;
            case 11:
                ((MinePresenter) getP()).openStorageSettings();
                break;
            case 12:
                // 一周开始于
                showWeekStartDialog();
                break;
            case 13:
                ((MinePresenter) getP()).openWifiSettings();
                break;
            case 101:
                startActivity(new Intent(getActivity(), MainSettingActivity.class));
                break;
            case 14:
                // 字体大小
                showFontSizeDialog();
                break;
            case 15:
                // 天气预报提醒
                WeatherNotifySettingActivity.start(getActivity());
                break;
            case 16:
                // 每日一测设置
                DailyTestSettingActivity.start(getActivity());
                break;
            case 19:
                //进入个性日历
                Intent intent = new Intent();
                intent.setPackage(getActivity().getPackageName());
                intent.setClass(getActivity(), PersonalModeSelectActivity.class);
                // Started from the host activity, so the result for request 1102 is delivered to
                // the activity's onActivityResult rather than to this fragment's.
                getActivity().startActivityForResult(intent, 1102);
                EventTracker.with("HomePcalExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", "设置项个性日历").send();
                break;
            case 20:
                RemindAndRecommendSetting.start(getActivity());
                EventTracker.with("RemindsetClk", TrackingConstants.EventTypeNames.CLICK).send();
                break;
            case 100:
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Uses EventBus's default POSTING mode, so this runs on whichever thread posts the
     * AccountEvent.
     */
    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        // Only logout reloads the rows. Row 0 is refreshed again after the new data is set.
        if (event.getStatus() == AccountEvent.STATUS_LOGOUT) {
            settingItems = ((MinePresenter) getP()).getSettingItems();
            mSettingView.setData(settingItems);
            mSettingView.setSettingClickListener(this);
            mSettingView.notifyItemChanged(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from FeedbackActivity or any other screen triggers a
        // new reply check.
        FeedbackManager2.getInstance().checkForReply();
    }

    public void showWeekStartDialog() {
        // Must run before the adapter is built, because bindItemHolder reads weekStartChecked by
        // index and needs all three keys present.
        loadWeekStart();
        final LeBottomSheet dialog = new LeBottomSheet(getContext());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout
                .calendar_custom_remind_layout, null);

        RecyclerView recyclerView =
                (RecyclerView) dialogView.findViewById(R.id.custom_remind_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(R.string.week_star_title);
        // Row positions map onto weekStartChecked by index, and SparseBooleanArray keeps its keys
        // sorted ascending, so the week_start array must list its labels in ascending order of the
        // WEEK_START_ constants and hold at most three entries.
        weekStartAdapter = new WeekStartAdapter(context, getResources().getStringArray(R
                .array.week_start));
        recyclerView.setAdapter(weekStartAdapter);
        dialogView.findViewById(R.id.confirm_button).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWeekStart();
                dialog.dismiss();
            }
        });
        // Cancel leaves weekStartChecked as edited but saves nothing; the next showWeekStartDialog
        // reloads it from AccountSettings.
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                // Dismiss the dialog without doing anything
                dialog.dismiss();
            }
        });
        dialog.setStyle(dialogView);
        dialog.appear();
    }

    private void loadWeekStart() {
        // Exactly one key ends up true when the stored value equals one of the three constants;
        // any other stored value leaves all three false.
        int weekStart = AccountSettings.getWeekStart();
        weekStartChecked.put(WEEK_START_SUNDAY, weekStart == WEEK_START_SUNDAY);
        weekStartChecked.put(WEEK_START_MONDAY, weekStart == WEEK_START_MONDAY);
        weekStartChecked.put(WEEK_START_SATURDAY, weekStart == WEEK_START_SATURDAY);
    }

    private void saveWeekStart() {
        // Walks the keys in ascending order and saves the first checked one, posting a week_start
        // change even if it equals the stored value; with nothing checked, nothing is saved or
        // posted.
        for (int i = 0; i < weekStartChecked.size(); i++) {
            if (weekStartChecked.valueAt(i)) {
                AccountSettings.setWeekStart(weekStartChecked.keyAt(i));
                EventBus.getDefault().post(new SettingChangeEvent<>("week_start"));
                break;
            }
        }
    }

    private void selectWeekStart(int pos) {
        // indexOfKey gives each key's sorted position, so the key whose index equals pos becomes
        // true and the others false; for example, pos 1 sets the middle constant and clears the
        // smallest and the largest. This relies on loadWeekStart having put all three keys
        // already.
        weekStartChecked.put(WEEK_START_SUNDAY, pos == weekStartChecked.indexOfKey(WEEK_START_SUNDAY));
        weekStartChecked.put(WEEK_START_MONDAY, pos == weekStartChecked.indexOfKey(WEEK_START_MONDAY));
        weekStartChecked.put(WEEK_START_SATURDAY, pos == weekStartChecked.indexOfKey(WEEK_START_SATURDAY));
        if (weekStartAdapter != null) {
            // Rebinds every row so the previously checked box is drawn unchecked.
            weekStartAdapter.notifyDataSetChanged();
        }
    }

    class WeekStartAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private String[] items;

        @Override
        public int getItemCount() {
            return items != null ? items.length : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((CheckboxViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public WeekStartAdapter(Context mContext, String[] items) {
            this.mContext = mContext;
            this.items = items;
        }

        public CheckboxViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new CheckboxViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .calendar_custom_remind_list_item, parent, false));
        }

        public void bindItemHolder(CheckboxViewHolder holder, final int position) {
            holder.value.setText(items[position]);
            // The listener is removed before setChecked so the programmatic change cannot fire a
            // listener that was bound to an earlier position of this recycled holder.
            holder.checkbox.setOnCheckedChangeListener(null);
            // Captured at bind time; valueAt(position) follows the sorted-key mapping that the
            // label array relies on.
            final boolean wasChecked = weekStartChecked.valueAt(position);
            holder.checkbox.setChecked(weekStartChecked.valueAt(position));
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
                    () {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a row that was unchecked when bound reacts. Tapping the already checked
                    // row changes no state and causes no rebind, and the rebind in selectWeekStart
                    // refreshes wasChecked for every row.
                    if (!wasChecked) {
                        selectWeekStart(position);
                    }
                }
            });
        }
    }

    static class CheckboxViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.remind_value)
        TextView value;
        @BindView(R.id.remind_checkbox)
        LeCheckBox checkbox;

        public CheckboxViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackEventChanged(FeedBackEvent event) {
        // Redraws each row whose action is 3, the one that opens FeedbackActivity; delivery on the
        // main thread keeps notifyItemChanged there.
        int len = settingItems.size();
        for (int i = 0; i < len; i++) {
            if (settingItems.get(i).action == 3) {
                mSettingView.notifyItemChanged(i);
            }
        }
    }

    public void showFontSizeDialog() {
        if (optionDialog == null) {
            optionDialog = new LeBottomSheet(getContext());
        }

        // SparseArray sorts by key, so the options appear in ascending font-size order and list
        // position i maps to keyAt(i); if both constants were equal, the second put would replace
        // the first and only one option would remain.
        final SparseArray<String> fontSizes = new SparseArray<>();
        fontSizes.put(AccountSettings.DEFAULT_MONTH_FONT_SIZE, getString(R.string.font_size_standard));
        fontSizes.put(AccountSettings.MAX_MONTH_FONT_SIZE, getString(R.string.font_size_big));

        List<Map<String, Object>> textData = new ArrayList<>();
        int fontSizeLen = fontSizes.size();
        for (int i = 0; i < fontSizeLen; i++) {
            String value = fontSizes.valueAt(i);
            Map<String, Object> map = new HashMap<>();
            // Each option is a one-entry map under tag, the key the sheet is told to read through
            // the {"tag"} array.
            map.put("tag", value);
            textData.add(map);
        }

        optionDialog.setCheckPos(AccountSettings.getMonthFontSize());

        optionDialog.setCancelable(true);
        optionDialog.setStyle(getContext(), textData, new String[]{"tag"}, new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the size, copies the label into the row recorded by onSettingClick,
                // redraws only that row and hides the sheet, then posts month_font_size so that
                // listeners see the stored value.
                AccountSettings.setMonthFontSize(fontSizes.keyAt(position));
                settingItems.get(clickedPosition).value = fontSizes.valueAt(position);
                mSettingView.notifyItemChanged(clickedPosition);
                optionDialog.disappear();
                EventBus.getDefault().post(new SettingChangeEvent<>("month_font_size"));
            }
        }, false, getString(R.string.font_size_of_month), getString(R.string.cancel), false, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without saving; optionDialog is kept for reuse.
                        optionDialog.disappear();
                    }
                }
        );
        optionDialog.appear();
    }

    @Override
    public void onDestroy() {
        // Hides the sheet before teardown, but only if it was created and is still showing.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.disappear();
        }
        super.onDestroy();
    }
}
