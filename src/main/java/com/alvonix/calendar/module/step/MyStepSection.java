/*
 * Home-page section showing one card with a step count, the distance and calories derived from it,
 * and progress toward a goal. updateSteps stores the numbers, and the section offers no item until
 * a count has been set. Binding fills the card using StepCalculator. Tapping the card saves the
 * current count through StepManager and then opens StepDetailActivity.
 */
package com.alvonix.calendar.module.step;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * Display Step, distance, calories and progress.
 *
 * use data from StepCalculator.
 */
public class MyStepSection extends Section {
  public final static String TAG = "StepSection";

  /**
   * -1 means no count yet; getItemCount then reports zero rows, so no card is shown.
   */
  private long steps = -1;
  /**
   * Goal used until updateSteps supplies one.
   */
  private long goal = 10000;
  private final Activity activity;

  public MyStepSection(Activity activity) {
    super(new SectionConfig.SectionConfigBuilder(R.layout.my_step_section_layout)
                      .marginResourceId(R.layout.item_home_page_margin_layout)
                      .build());
    this.activity = activity;
    setExpandable(false);
  }

  /**
   * Only stores the values; nothing here redraws the card, which picks them up on its next bind.
   */
  public void updateSteps(long steps, long goal) {
    this.steps = steps;
    this.goal = goal;
  }


  @Override
  public int getItemCount() {
    return steps == -1 ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    return new ItemViewHolder(view);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


    itemViewHolder.step.setText("" + steps);
    // Two decimal places in the default locale, so 1.5 becomes 1.50.
    itemViewHolder.distance.setText("" + String.format("%.2f", StepCalculator.getDistance(steps)));
    // The int cast truncates rather than rounds, so 42.9 shows as 42.
    itemViewHolder.calorie.setText("" + (int) StepCalculator.getCalories(steps));
    itemViewHolder.progressBar.setMax(goal);
    itemViewHolder.progressBar.setProgress(steps);

    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StepManager.getInstance().saveNow();
        StepDetailActivity.start(activity);
      }
    });
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.step) TextView step;
    @BindView(R.id.distance) TextView distance;
    @BindView(R.id.calorie) TextView calorie;
    @BindView(R.id.step_progress) StepProgressBar progressBar;

    public ItemViewHolder(View itemView) {
      super(itemView);
      // Assigns the @BindView fields from itemView; bindViewHolder relies on them being set here.
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }
}
