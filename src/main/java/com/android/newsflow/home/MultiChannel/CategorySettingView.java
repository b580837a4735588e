/*
 * Full-screen editor for the category list. It inflates the settings layout, hands the list logic
 * to a CategoryChannelManager and wires two grids to it. In the main grid a long press enters
 * deletion mode, and a tap there then moves an item to the more grid; a tap in the more grid moves
 * an item back with a slide animation. Saving exits deletion mode, syncs the manager's lists and
 * tells every registered CategoryChangeListener. show adds the view to the activity's decor view
 * and repaints it; hide removes it.
 */
package com.android.newsflow.home.MultiChannel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.newsflow.home.MultiChannel.adapter.MoreCategoryAdapter;
import com.android.newsflow.home.MultiChannel.category.CategoryChannelManager;
import com.android.newsflow.home.NewsFlowColorHelper;
import com.android.newsflow.home.dynamicgridview.DynamicGridViewOfCategorySetting;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategorySettingView extends LinearLayout {
    private TextView saveButton;
    private TextView hintView;
    private ImageView backArrow;
    private TextView backTitleView;
    private TextView descView;

    private TextView recommendView;
    private TextView emptyView;
    private View divisionLine;
    private DynamicGridViewOfCategorySetting mainGrid;
    private GridView moreGrid;
    private MoreCategoryAdapter moreAdapter;
    private BackClickListener backListener;
    private CategoryChannelManager controller;
    private boolean shown;
    private ViewGroup decorParent;
    private static final String logTag = CategorySettingView.class.getSimpleName();
    private static final int ANIMATION_DURATION = 300;
    private static final int COLUMN_COUNT = 4;
    /**
     * Passed to the manager when inflateViews builds it. search reloads with its own parameter and
     * leaves this field unchanged.
     */
    private String query = "";
    private String source = "";
    /**
     * Filled by setCategoryChangeListener. Nothing removes entries, and a listener added twice
     * runs twice per save.
     */
    private ArrayList<CategoryChangeListener> categoryListeners = new ArrayList<CategoryChangeListener>();
    private Context context;

    public CategorySettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This is the only constructor that builds content. context must be an Activity, because
     * inflateViews and attachToWindow cast it, and it is stored before inflateViews reads it. The
     * other constructors leave every child field null.
     */
    public CategorySettingView(Context context, String source) {
        this(context, (AttributeSet) null);
        this.context = context;
        this.source = source;
        inflateViews();
        bindListeners();
    }

    public CategorySettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates the layout into this view, creates the manager with the current query and source,
     * looks up every child and turns off wobble in drag mode. It ends by putting the manager into
     * deletion mode at position 0; from the constructor this happens before bindListeners attaches
     * any handler.
     */
    public void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from((Activity) context);
        inflater.inflate(R.layout.multichannel_category_settings, this);
        controller = new CategoryChannelManager(getContext(), query, this, source);
        divisionLine = findViewById(R.id.category_settings_division_line);
        saveButton = (TextView) findViewById(R.id.category_settings_save);
        hintView = (TextView) findViewById(R.id.category_settings_hint);
        backArrow = (ImageView) findViewById(R.id.back_arrow);
        backTitleView = (TextView) findViewById(R.id.back_title_name);
        descView = (TextView) findViewById(R.id.category_settings_desc);

        recommendView = (TextView) findViewById(R.id.category_settings_recommend);
        emptyView = (TextView) findViewById(R.id.category_settings_category_emptypage);
        moreGrid = (GridView) findViewById(R.id.category_settings_grid_more);
        mainGrid = (DynamicGridViewOfCategorySetting) findViewById(R.id.category_settings_grid_main);
        mainGrid.setFocusableInTouchMode(true);
        mainGrid.setWobbleInEditMode(false);
        controller.enterDeletionMode(0);
    }

    /**
     * Sets the empty-page text from the result of updateEmptyState, then picks one of two
     * palettes. When isFlagOne is true it uses the night-named resources, a black first child and
     * a 0.6 alpha save button. Otherwise it uses the default resources, a white first child and
     * full alpha. Custom save resources from NewsFlowColorHelper are applied last, so they
     * override the palette.
     */
    public void updateColors() {
        if (controller.updateEmptyState()) {
            emptyView.setText(R.string.category_settings_morelist_empty);
        } else {
            emptyView.setText(R.string.category_settings_morelist_hint);
        }
        Resources res = getResources();
        if (SettingsManager.getInstance().isFlagOne()) {
            getChildAt(0).setBackgroundColor(Color.BLACK);
            ((View) backTitleView.getParent()).setBackgroundColor(res.getColor(R.color.category_settings_back_title_background_night));
            divisionLine.setBackgroundColor(res.getColor(R.color.category_settings_division_line_night));
            backTitleView.setTextColor(res.getColor(R.color.category_settings_back_title_night));
            backArrow.setImageResource(R.drawable.multichannel_back_arrow_black);
            saveButton.setAlpha(0.6f);
            hintView.setTextColor(res.getColor(R.color.category_settings_hint_night));
            descView.setTextColor(res.getColor(R.color.category_settings_title_night));
            recommendView.setTextColor(res.getColor(R.color.category_settings_title_night));
            emptyView.setTextColor(res.getColor(R.color.category_settings_hint_night));
        } else {
            getChildAt(0).setBackgroundColor(Color.WHITE);
            ((View) backTitleView.getParent()).setBackgroundColor(res.getColor(R.color.category_settings_back_title_background));
            divisionLine.setBackgroundColor(res.getColor(R.color.category_settings_division_line));
            backTitleView.setTextColor(res.getColor(R.color.category_settings_back_title));
            backArrow.setImageResource(R.drawable.multichannel_back_arrow);
            saveButton.setAlpha(1f);
            hintView.setTextColor(res.getColor(R.color.category_settings_hint));
            descView.setTextColor(res.getColor(R.color.category_settings_title));
            recommendView.setTextColor(res.getColor(R.color.category_settings_title));
            emptyView.setTextColor(res.getColor(R.color.category_settings_hint));
        }

        // -10000 means no custom resource has been configured
        int saveBgColorRes = NewsFlowColorHelper.getInstance().getSaveBgColorRes();
        if (saveBgColorRes != -10000) {
            saveButton.setBackgroundResource(saveBgColorRes);
        }
        int saveTextColorRes = NewsFlowColorHelper.getInstance().getSaveTextColorRes();
        if (saveTextColorRes != -10000) {
            saveButton.setTextColor(getResources().getColorStateList(saveTextColorRes));
        }
    }

    /**
     * Does nothing until inflateViews has found the save button. A later updateColors with a
     * configured NewsFlowColorHelper background replaces it.
     */
    public void setSaveBgDrawable(int drawleId) {
        if (saveButton != null) {
            saveButton.setBackgroundResource(drawleId);
        }
    }

    public void setSaveTextRes(int textColorId) {
        if (saveButton != null) {
            saveButton.setTextColor(getResources().getColorStateList(textColorId));
        }
    }

    /**
     * Must run after inflateViews, since every handler here uses the grids, buttons and manager
     * that method sets.
     */
    public void bindListeners() {
        // Dropping a dragged item ends drag mode, so each drag needs a fresh long press.
        mainGrid.setOnDropListener(new DynamicGridViewOfCategorySetting.OnDropListener() {
            @Override
            public void onDrop() {
                mainGrid.stopEditMode();
            }
        });
        // The first long press enters deletion mode, shows the save button and swaps in the hint
        // text. Once in that mode, a long press starts dragging the pressed item instead.
        // Returning false leaves the event unconsumed.
        mainGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                if (!controller.isInDeletionMode()) {
                    saveButton.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.category_settings_hint);
                    controller.enterDeletionMode(position);
                } else {
                    mainGrid.startEditMode(position);
                }
                return false;
            }
        });
        mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap moves a category to the more grid only in deletion mode and only for
                // enabled cells.
                if (controller.isInDeletionMode() && view.isEnabled()) {
                    controller.moveToMore(position);
                }
            }
        });
        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured here for animateItems, which reads it; it is assigned only by this
                // click handler.
                moreAdapter = (MoreCategoryAdapter) moreGrid.getAdapter();
                if (saveButton.getVisibility() != View.VISIBLE) {
                    saveButton.setVisibility(View.VISIBLE);
                }
                // The manager moves the item first, and then animateItems slides the remaining
                // cells from their old spots into place.
                controller.moveToMain(position);
                animateItems(position);
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion mode ends and the lists are synced before any listener runs, so
                // listeners are notified only after the sync.
                controller.exitDeletionMode();
                controller.syncLists();
                if (mainGrid.isEditMode()) {
                    mainGrid.stopEditMode();
                }

                for (CategoryChangeListener l : categoryListeners) {
                    l.onCategoryListChanged();
                }
            }
        });
        backArrow.setClickable(true);
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A BackClickListener must be set through setOnBackClickListener before the arrow
                // is tapped.
                backListener.onBack();
            }
        });
        // Keeps the empty-page text in step whenever the manager reports a change, using the same
        // rule as updateColors.
        controller.setEmptyStateListener(new CategoryChannelManager.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged() {
                if (controller.updateEmptyState()) {
                    emptyView.setText(R.string.category_settings_morelist_empty);
                } else {
                    emptyView.setText(R.string.category_settings_morelist_hint);
                }
            }
        });
    }

    /**
     * Runs the same steps as the save button, for callers outside this view.
     */
    public void notifyChanges() {
        controller.exitDeletionMode();
        controller.syncLists();
        if (mainGrid.isEditMode()) {
            mainGrid.stopEditMode();
        }

        for (CategoryChangeListener l : categoryListeners) {
            l.onCategoryListChanged();
        }
    }

    /**
     * Commits the edits like the save button, leaving the telling of listeners to the caller.
     */
    public void saveCategories() {
        controller.exitDeletionMode();
        controller.syncLists();
        if (mainGrid.isEditMode()) {
            mainGrid.stopEditMode();
        }
    }

    // Slides the items after the removed one into their new grid cells
    private void animateItems(int pos) {
        List<Animator> animList = new LinkedList<>();
        // Walks from the clicked position up to the adapter's count. A child in the last column,
        // where i + 1 is divisible by COLUMN_COUNT, starts three cells left and one row down.
        // Every other child starts one cell width to the right. With pos 2 and cell size w by h,
        // child 2 starts at +w, child 3 at (-3w, +h) and child 4 at +w. Missing children are
        // skipped.
        for (int i = pos; i < moreAdapter.getCount(); i++) {
            View v = moreGrid.getChildAt(i);
            if (null == v) {
                continue;
            }
            if ((i + 1) % COLUMN_COUNT == 0) {
                animList.add(buildAnimator(v, -v.getWidth() * (COLUMN_COUNT - 1), 0, v.getHeight(), 0));
            } else {
                animList.add(buildAnimator(v, v.getWidth(), 0, 0, 0));
            }
        }
        // All cell animations run together for ANIMATION_DURATION milliseconds with ease-in-out
        // timing.
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animList);
        animSet.setDuration(ANIMATION_DURATION);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    /**
     * Returns a set that moves target from (startX, startY) to (endX, endY) in translation space
     * on both axes at once.
     */
    private AnimatorSet buildAnimator(View target, float startX, float endX, float startY, float endY) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX", startX, endX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY", startY, endY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        return animatorSet;
    }

    /**
     * DOWN and MOVE ask ancestors not to intercept, and UP and CANCEL withdraw that request, so a
     * gesture that starts in this view stays with it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Repeats the same requests before children see the event, so they also apply when a child
     * consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnBackClickListener(BackClickListener listener) {
        backListener = listener;
    }

    public void setCategoryChangeListener(CategoryChangeListener listener) {
        categoryListeners.add(listener);
    }

    /**
     * Reloads the manager with the new query and returns it to deletion mode at position 0.
     */
    public void search(String query) {
        controller.reload(query);
        controller.enterDeletionMode(0);
    }

    /**
     * Returns the manager's hasChanges result, or true when no manager has been created.
     */
    public boolean canLeave() {
        if (null != controller) {
            return controller.hasChanges();
        }
        return true;
    }

    public interface CategoryChangeListener {
        void onCategoryListChanged();
    }

    public interface BackClickListener {
        void onBack();
    }

    /**
     * Adds this view full-size to the decor view, but only when it has no parent, so a second show
     * does not add it again.
     */
    private void attachToWindow() {
        decorParent = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        if ((ViewGroup) this.getParent() == null) {
            decorParent.addView(this, params);
        }
    }

    /**
     * decorParent is null until the first show, so hide before show removes nothing.
     */
    private void detachFromWindow() {
        if (decorParent != null) {
            decorParent.removeView(this);
        }
    }

    /**
     * Repaints on every show, so a theme change since the last show is picked up.
     */
    public void show() {
        attachToWindow();
        shown = true;
        updateColors();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        detachFromWindow();
        shown = false;
    }

    public boolean isShowing() {
        return shown;
    }
}
