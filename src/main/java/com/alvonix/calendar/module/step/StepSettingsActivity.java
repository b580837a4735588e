/*
 * Shows a settings list for step tracking and edits its values through bottom sheets. initData
 * builds six rows from StepProfile and SharedPrefs and keeps the list, so later edits can patch
 * single rows in place. The target, height and weight pickers share one pattern: the wheel updates
 * only a pending value, confirm copies it to the field, the visible row and StepProfile, and
 * cancel discards it. Closing the screen posts a StateChangeEvent with code 1 on the default
 * EventBus.
 */
package com.alvonix.calendar.module.step;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.picker.NumberWheel;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StepSettingsActivity extends ToolbarActivity implements
  SettingView.OnSettingClickListener{

  private static final String TAG = "StepSettingsActivity";

  /**
   * Action codes run 31..35 in row order, and updateSettingValue turns each into a list index by
   * subtracting 30, so these codes and the list order in buildSettingItems must change together.
   */
  private static final int ACTION_TARGET = 31;
  private static final int ACTION_HEIGHT = 32;
  private static final int ACTION_WEIGHT = 33;
  private static final int ACTION_GENDER = 34;
  private static final int ACTION_REMIND = 35;

  /**
   * Picker bounds and step sizes: the target wheel runs from 3000 to 30000 in steps of 1000,
   * height from 100 to 300 and weight from 10 to 300, both in steps of 1.
   */
  private static final int MIN_TARGET = 3000;
  private static final int MAX_TARGET = 30000;
  private static final int TARGET_STEP = 1000;
  private static final int MIN_HEIGHT = 100;
  private static final int MAX_HEIGHT = 300;
  private static final int HEIGHT_STEP = 1;
  private static final int MIN_WEIGHT = 10;
  private static final int MAX_WEIGHT = 300;
  private static final int WEIGHT_STEP = 1;

  private int stepTarget;
  private int mHeight;
  private int mWeight;
  private int age;

  /**
   * Wheel values not yet confirmed; each picker resets its own pending value to the saved value
   * when it opens.
   */
  private int pendingTarget;
  private int pendingHeight;
  private int pendingWeight;
  /**
   * Created lazily and shared by all three number pickers, each of which replaces the sheet's
   * content view before it appears.
   */
  private LeBottomSheet bottomSheet;

  @BindView(R.id.setting_list)
  SettingView mSettingView;

  /**
   * Kept so updateSettingValue can edit rows by index after the list has been shown.
   */
  private List<RowItem> settingItems;


  @Override
  public Object newP() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_step_setting_layout;
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.setting);
  }

  @Override
  public void initData(Bundle bundle) {
    settingItems = buildSettingItems();
    mSettingView.setData(settingItems);
    mSettingView.setSettingClickListener(this);
  }

  /**
   * Also refreshes the cached profile fields from StepProfile, so the pickers start from stored
   * values. Rows are added in a fixed order: tips at index 0, then target, height, weight, gender
   * and remind at 1..5, which is what the action-minus-30 indexing relies on.
   */
  public List<RowItem> buildSettingItems() {
    stepTarget = StepProfile.getStepTarget();
    mHeight = StepProfile.getHeight();
    mWeight = StepProfile.getWeight();
    age = StepProfile.getAge();

    RowItem stepTips = new RowItem(getString(R.string.step_setting_tips), 0);
    // The local RowItem named stepTarget shadows the int field, so the field has to be read
    // through this.
    RowItem stepTarget = new RowItem(getString(R.string.step_target_title), 1,
        "" + this.stepTarget, ACTION_TARGET, RowItem.TYPE_TEXT_ARROW);
    RowItem height = new RowItem(getString(R.string.step_height_title), 1,
        String.format(getString(R.string.step_height_value), mHeight), ACTION_HEIGHT, RowItem.TYPE_TEXT_ARROW);
    RowItem weight = new RowItem(getString(R.string.step_weight_title), 1,
        String.format(getString(R.string.step_weight_value), mWeight), ACTION_WEIGHT, RowItem.TYPE_TEXT_ARROW);
    RowItem gender = new RowItem(getString(R.string.step_gender_title), 1,
        StepProfile.isMale() ? getString(R.string.user_male) : getString(R.string.user_female), ACTION_GENDER, RowItem.TYPE_TEXT_ARROW);
    // The remind row carries a boolean instead of a text value, read from the same preference key
    // that onRemindClick toggles and defaulting to true.
    RowItem remind = new RowItem(getString(R.string.step_medal_remind_setting), 0,
        SharedPrefs.getBoolean("step_medal_is_show", true), ACTION_REMIND);

    List<RowItem> results = new ArrayList<>();
    results.add(stepTips);
    results.add(stepTarget);
    results.add(height);
    results.add(weight);
    results.add(gender);
    results.add(remind);

    return results;
  }

  @Override
  public boolean onSettingClick(RowItem item, int pos) {
    // Only the remind action returns true; every other case, including unknown actions, returns
    // false.
    switch (item.action) {
      case ACTION_TARGET:
        showTargetPicker();
        break;

      case ACTION_HEIGHT:
        showHeightPicker();
        break;

      case ACTION_WEIGHT:
        showWeightPicker();
        break;

      case ACTION_GENDER:
        onSetGenderClick();
        break;
      case ACTION_REMIND:
        onRemindClick();
        return true;
      default:
        break;
    }
    return false;
  }

  private void onRemindClick() {
    // Flips the stored flag; when nothing is stored yet, the default true becomes false.
    boolean shown = SharedPrefs.getBoolean("step_medal_is_show", true);
    SharedPrefs.putBoolean("step_medal_is_show", !shown);
  }

  public void onSetGenderClick () {
    final LeBottomSheet sheet = new LeBottomSheet(this);
    // The first listener stores gender code 2 for male and the second stores code 1 for female;
    // each updates row 4 before dismissing the sheet.
    sheet.setStyle(5, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateSettingValue(ACTION_GENDER, getString(R.string.user_male));
        StepProfile.setGender(2);
        sheet.dismiss();
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateSettingValue(ACTION_GENDER, getString(R.string.user_female));
        StepProfile.setGender(1);
        sheet.dismiss();
      }
    }, null, new String[]{
        getString(R.string.user_male),
        getString(R.string.user_female)
    }, getString(R.string.choose_gender), null, null,
        getColor(R.color.black), false);
    sheet.show();
  }

  private void showTargetPicker () {
    if (bottomSheet == null) {
      bottomSheet = new LeBottomSheet(this);
    }

    // A fresh content view is inflated on every call, so listeners from an earlier picker do not
    // carry over.
    View contentView = LayoutInflater.from(this).inflate(
        R.layout.number_select_layout, null);
    NumberWheel wheel = (NumberWheel) contentView.findViewById(R.id.wheel);
    wheel.setMinValue(MIN_TARGET);
    wheel.setMaxValue(MAX_TARGET);
    wheel.setValueWithStep(stepTarget, TARGET_STEP);

    pendingTarget = stepTarget;

    wheel.setOnValueChangeListener(new NumberWheel.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberWheel wheel, int newVal) {
        pendingTarget = newVal;
      }
    });

    TextView title = (TextView) contentView.findViewById(R.id.title);
    title.setText(R.string.select_step_target);
    contentView.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Confirm commits the value in three places: the field, the visible row through
        // updateSettingValue (31 - 30 = index 1) and StepProfile.
        stepTarget = pendingTarget;
        updateSettingValue(ACTION_TARGET, String.valueOf(stepTarget));
        StepProfile.setStepTarget(stepTarget);

        bottomSheet.disappear();
      }
    });

    contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel drops the pending value and leaves the saved target and the row unchanged.
        pendingTarget = stepTarget;
        bottomSheet.disappear();
      }
    });

    bottomSheet.setStyle(contentView);
    bottomSheet.appear();
  }

  public BasePresenter createPresenter() {
    return null;
  }

  private void showHeightPicker () {
    if (bottomSheet == null) {
      bottomSheet = new LeBottomSheet(this);
    }

    View contentView = LayoutInflater.from(this).inflate(
        R.layout.number_select_layout, null);
    NumberWheel wheel = (NumberWheel) contentView.findViewById(R.id.wheel);
    wheel.setMinValue(MIN_HEIGHT);
    wheel.setMaxValue(MAX_HEIGHT);
    wheel.setValueWithStep(mHeight, HEIGHT_STEP);

    pendingHeight = mHeight;

    wheel.setOnValueChangeListener(new NumberWheel.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberWheel wheel, int newVal) {
        pendingHeight = newVal;
      }
    });

    TextView title = (TextView) contentView.findViewById(R.id.title);
    title.setText(R.string.select_step_height);
    contentView.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mHeight = pendingHeight;
        // The row shows the height through the step_height_value format string, the same one used
        // when the list was built.
        updateSettingValue(ACTION_HEIGHT, String.format(getString(R.string.step_height_value), mHeight));
        StepProfile.setHeight(mHeight);
        bottomSheet.disappear();
      }
    });

    contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pendingHeight = mHeight;
        bottomSheet.disappear();
      }
    });

    bottomSheet.setStyle(contentView);
    bottomSheet.appear();
  }

  private void showWeightPicker () {
    if (bottomSheet == null) {
      bottomSheet = new LeBottomSheet(this);
    }

    View contentView = LayoutInflater.from(this).inflate(
        R.layout.number_select_layout, null);
    NumberWheel wheel = (NumberWheel) contentView.findViewById(R.id.wheel);
    wheel.setMinValue(MIN_WEIGHT);
    wheel.setMaxValue(MAX_WEIGHT);
    wheel.setValueWithStep(mWeight, WEIGHT_STEP);

    pendingWeight = mWeight;

    wheel.setOnValueChangeListener(new NumberWheel.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberWheel wheel, int newVal) {
        pendingWeight = newVal;
      }
    });

    TextView title = (TextView) contentView.findViewById(R.id.title);
    title.setText(R.string.select_step_weight);
    contentView.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mWeight = pendingWeight;
        // The weight action maps to row 33 - 30 = 3.
        updateSettingValue(ACTION_WEIGHT, String.format(getString(R.string.step_weight_value), mWeight));
        StepProfile.setWeight(mWeight);

        bottomSheet.disappear();
      }
    });

    contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pendingWeight = mWeight;
        bottomSheet.disappear();
      }
    });

    bottomSheet.setStyle(contentView);
    bottomSheet.appear();
  }
  
  public void updateSettingValue (int action, String value) {
    // Actions 31..35 sit at list positions 1..5, after the tips row.
    settingItems.get(action - 30).value = value;
    // Redraws only the patched row, so the new value appears without rebuilding the list.
    mSettingView.notifyItemChanged(action - 30);
  }

  @Override
  protected void onDestroy() {
    // The event is posted every time the screen closes, whether or not any setting changed.
    EventBus.getDefault().post(new StateChangeEvent(1));
    super.onDestroy();
  }

  /**
   * Opens this screen from the given activity through ActivityLauncher; StepSection calls this
   * from its setting link.
   */
  public static void start(Activity activity) {
    ActivityLauncher.create().from(activity)
        .to(StepSettingsActivity.class).launch();
  }


}
