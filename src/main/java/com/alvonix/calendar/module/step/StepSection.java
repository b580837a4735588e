/*
 * Supplies a single home-page list row that shows today's step count, distance, calories and
 * progress toward a target. setStepData must be called before the row appears: until then
 * stepCount stays -1 and getItemCount reports no rows. Binding fills the views through
 * StepCalculator. The row has two click targets: one opens the settings screen and the other opens
 * the detail screen, and each can log a click event tagged with the section title.
 */
package com.alvonix.calendar.module.step;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class StepSection extends Section {

  public static final String TAG = "StepSection";

  static class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.set_target) TextView setting;
    @BindView(R.id.step) TextView step;
    @BindView(R.id.distance) TextView distance;
    @BindView(R.id.calorie) TextView calorie;
    @BindView(R.id.step_progress) StepProgressBar progressBar;
    @BindView(R.id.divider) View divider;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bind(this, itemView);
    }
  }

  /**
   * -1 marks that no data has arrived yet; any other value, even 0, makes the section show exactly
   * one row.
   */
  private long stepCount = -1;
  private long targetSteps = 10000;
  private final Activity activity;
  private boolean trackingEnabled;
  private String title;

  public StepSection(Activity activity, boolean trackingEnabled) {

    super(new SectionConfig.SectionConfigBuilder(R.layout.step_section_layout)
      .footerResourceId(R.layout.item_home_page_margin_layout)
      .build());

    this.activity = activity;
    this.trackingEnabled = trackingEnabled;
    setHasHeader(false);
  }

  public void setStepData(long steps, long targetSteps) {
    stepCount = steps;
    this.targetSteps = targetSteps;

    // The title is looked up in the order list under key "10" and falls back to a fixed default
    // string when no entry exists; it is used only as the "name" parameter of tracking events.
    OrderInfo stepOrder = OrderManager.getInstance().findOrder("10");
    title = stepOrder != null ? stepOrder.title : "运动健康";
  }

  @Override
  public int getItemCount() {
    return stepCount == -1 ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View itemView) {
    if (trackingEnabled) {
      // The exposure event is sent each time a holder is created, not on each bind, so rebinding a
      // recycled holder logs nothing.
      EventTracker.newEvent("HomeFunctionExp", EventTypeNames.EXPOSE).addParam("name", title).commit();
    } return new ItemViewHolder(itemView);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder viewHolder = (ItemViewHolder) holder;
    viewHolder.step.setText(stepCount + "");
    // Distance is shown with two decimals in the default locale, e.g. 1.234 becomes "1.23".
    viewHolder.distance.setText(String.format("%.2f",
        StepCalculator.getDistance(stepCount)) + "");
    // The int cast truncates calories toward zero, so 99.9 shows as 99.
    viewHolder.calorie.setText((int) StepCalculator.getCalories(stepCount) + "");

    viewHolder.progressBar.setMax(targetSteps);
    viewHolder.progressBar.setProgress(stepCount);
    // Only the last row of the section hides its divider; INVISIBLE keeps the divider's space in
    // the layout.
    viewHolder.divider.setVisibility(isLast() ? View.INVISIBLE : View.VISIBLE);

    viewHolder.setting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StepSettingsActivity.start(activity);

        if (trackingEnabled) {
          EventTracker.newEvent("HomeFunctionClk", EventTypeNames.CLICK)
              .addParam("name", title)
              .commit();
        }
      }
    });

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StepManager.getInstance().refresh();
        StepDetailActivity.start(activity);

        if (trackingEnabled) {
          EventTracker.newEvent("HomeFunctionClk", EventTypeNames.CLICK)
              .addParam("name", title)
              .commit();
        }

      }
    });
  }
}
