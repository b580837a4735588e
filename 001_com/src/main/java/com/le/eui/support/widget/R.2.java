package com.le.eui.support.widget;

/**
 * Resource index class. It holds the styleable index constants and their attribute-array
 * companions used by the widgets in this package.
 */
public final class R {

    public static final class styleable {
        public static final int[] AlphabetWavesView;

        public static final int[] BallsLoadingProgressBar;

        public static final int[] DateTimeWheel;
        public static final int[] DateWheel2;
        public static final int[] LcAutoCompleteTextView;
        public static final int[] LcSearchView;
        public static final int[] LeAlertDialog;
        public static final int[] LeAccelerateDecelerateDampingInterpolator;
        public static final int[] LeAccelerateDecelerateInterpolator;
        public static final int[] LeAvatarView;
        public static final int[] LeBanner;
        public static final int[] LeBottomButton;
        public static final int[] LeBottomWidget;
        public static final int[] LeBounceInterpolator;
        public static final int[] LeBubbleTextView;
        public static final int[] LeCustomizedImageView;
        public static final int[] LeDampingInterpolator;
        public static final int[] LeDropDown;
        public static final int[] LeEaseInOutInterpolator;
        public static final int[] LeGlowDelegate;
        public static final int[] LeItemView;
        public static final int[] LeHorizontalScrollStripTab;
        public static final int[] LeBlurView;
        public static final int[] LeDialogPreference;
        public static final int[] LeDividerView;
        public static final int[] LePercentLayout;
        public static final int[] LePinnedScrollView;
        public static final int[] LeRadioPreference;
        public static final int[] LeSearchView;
        public static final int[] LeTextView;
        public static final int[] LeTitleEditText;
        public static final int[] LimitedHeightLinearLayout;
        public static final int[] SimCardView;
        public static final int[] StaggeredGridView;
        public static final int[] ThemeLeui;
        public static final int[] View;
        public static final int[] leCheckbox;
        public static final int[] leTopTabWidget;
        public static final int[] leTopWidget;
        public static final int[] LeEmptyView;
        public static final int[] LeEditTextPreference;
        public static final int[] LeFloatingActionButton;
        public static final int[] LeFloatingActionMenu;
        public static final int[] LeFlowLayout;
        public static final int[] LeFlowLayout_LayoutParams;
        public static final int[] LeListPreference;
        public static final int[] LeListPreferenceView;
        public static final int[] LeMultiSelectListPreference;
        public static final int[] Theme;
        public static final int[] LeListView;

        public static final int LeListView_leSwipeActionLeft;

        public static final int LeListView_leSwipeActionRight;

        public static final int LeListView_leSwipeAnimationTime;

        public static final int LeListView_leSwipeBackView;

        public static final int LeListView_leSwipeCloseAllItemsWhenMoveList;

        public static final int LeListView_leSwipeDrawableChecked = 10;

        public static final int LeListView_leSwipeDrawableUnchecked = 11;

        public static final int LeListView_leSwipeFirstLeftViewInBackView;

        public static final int LeListView_leSwipeFirstRightViewInBackView;

        public static final int LeListView_leSwipeFrontView;

        public static final int LeListView_leSwipeLeftSwitchLine;

        public static final int LeListView_leSwipeMode;

        public static final int LeListView_leSwipeOffsetLeft;

        public static final int LeListView_leSwipeOffsetRight;

        public static final int LeListView_leSwipeOpenOnLongPress = 7;

        public static final int LeListView_leSwipeOverOffsetEnabled;

        public static final int LeListView_leSwipeRightSwitchLine;

        public static final int LeListView_leSwipeSecondLeftViewInBackView;

        public static final int LeListView_leSwipeSecondRightViewInBackView;

        public static final int LeListView_leSwitchChangeLeftMaxDistance;

        public static final int[] LeLockPatternView;

        public static final int LeLockPatternView_le_lpv_aspect = 0;

        public static final int LeLockPatternView_le_lpv_innerCircleColor = 2;

        public static final int LeLockPatternView_le_lpv_lineColor = 1;

        public static final int LeLockPatternView_le_lpv_outerCircleColor = 4;

        public static final int LeLockPatternView_le_lpv_ringColor = 3;

        public static final int LeMultiSelectListPreference_android_entries;

        public static final int LeMultiSelectListPreference_android_entryValues;

        public static final int LePercentLayout_layout_heightPercent;

        public static final int LePercentLayout_layout_heightPercentMax;

        public static final int LePercentLayout_layout_heightPercentMin;

        public static final int LePercentLayout_layout_marginBottomPercent;

        public static final int LePercentLayout_layout_marginEndPercent;

        public static final int LePercentLayout_layout_marginLeftPercent;

        public static final int LePercentLayout_layout_marginPercent;

        public static final int LePercentLayout_layout_marginRightPercent;

        public static final int LePercentLayout_layout_marginStartPercent;

        public static final int LePercentLayout_layout_marginTopPercent;

        public static final int LePercentLayout_layout_widthPercent;

        public static final int LePercentLayout_layout_widthPercentMax;

        public static final int LePercentLayout_layout_widthPercentMin;

        public static final int LePinnedScrollView_lePinnedShadowDrawable;

        public static final int LePinnedScrollView_lePinnedShadowHeight;

        public static final int[] LeProgressBar;

        public static final int LeProgressBar_le_copy_iphone;

        public static final int LeProgressBar_le_copy_iphone_divider_width;

        public static final int LeProgressBar_le_progress_background_color;

        public static final int LeProgressBar_le_progress_bar_height;

        public static final int LeProgressBar_le_progress_circle_radius;

        public static final int LeProgressBar_le_progress_color;

        public static final int LeProgressBar_le_progress_incomplete_color;

        public static final int LeProgressBar_le_progress_loading_color;

        public static final int LeProgressBar_le_progress_round_radius;

        public static final int LeProgressBar_le_progress_stroke_width;

        public static final int LeProgressBar_le_progress_text_color;

        public static final int LeProgressBar_le_progress_text_size;

        public static final int LeProgressBar_le_progress_zebra_color;

        public static final int LeProgressBar_le_type;

        public static final int LeProgressBar_le_zebra_length;

        public static final int LeRadioPreference_checkedTextColor;

        public static final int LeRadioPreference_leBoxArrowColorWithoutBorder;

        public static final int LeRadioPreference_leRadioPreferenceMode;

        public static final int LeRadioPreference_uncheckedTextColor;

        public static final int[] LeScrollStripTabWidget;

        public static final int LeScrollStripTabWidget_android_background;

        public static final int[] LeTabWidget;
        public static final int LeTabWidget_android_background;
        public static final int LeTabWidget_leTopStrip;
        public static final int LeTabWidget_leTopStripHeight;

        public static final int LeSearchView_android_focusable;

        public static final int LeSearchView_android_hint;

        public static final int LeSearchView_android_imeOptions;

        public static final int LeSearchView_android_inputType;

        public static final int LeSearchView_android_text;

        public static final int LeSearchView_android_textColor;

        public static final int LeSearchView_android_textColorHint = 0x00000002;

        public static final int LeSearchView_android_textSize;

        public static final int LeSearchView_leAlwaysShowCancel;

        public static final int LeSearchView_leBackgroundBorderColor;

        public static final int LeSearchView_leBackgroundColor;

        public static final int LeSearchView_leCancelText;

        public static final int LeSearchView_leCancelTextColor;

        public static final int LeSearchView_leCancelTextSize = 0x00000009;

        public static final int LeSearchView_leClearIconColor;

        public static final int LeSearchView_lePaddingStart;

        public static final int LeSearchView_leSearchCursorColor;

        public static final int LeSearchView_leSearchIconColor;

        public static final int LeSearchView_leSearchIconVisible;

        public static final int LeSearchView_leTextColorHint;


        public static final int Theme_Leui_StaggeredGridViewStyle = 0x00000001;


        public static final int Theme_Leui_LeListViewStyle = 0x00000000;

        public static final int Theme_Leui_LeSwitchStyle = 0x00000002;

        public static final int Theme_Leui_PullToRefreshListView = 0x00000003;

        public static final int Theme_Leui_LeTitleEditTextStyle = 0x00000005;

        public static final int Theme_Leui_ModifiedGalleryStyle = 0x00000004;

        public static final int ThemeLeui_isThemeLeui = 0x00000000;

        public static final int NewFunctionView_NewFunctionView_leBoxArrowColor;

        public static final int NewFunctionView_NewFunctionView_leBoxOffColor;

        public static final int NewFunctionView_NewFunctionView_leBoxOnColor;

        public static final int NewFunctionView_NewFunctionView_leBoxText;

        public static final int NewFunctionView_NewFunctionView_showCheckBox;

        public static final int NewFunctionView_bottomBtnPressedColor;

        public static final int NewFunctionView_bottomBtnStrokeColor;

        public static final int NewFunctionView_bottomBtnText;

        public static final int NewFunctionView_bottomBtnTextColor;

        public static final int NewFunctionView_bottomBtnUnpressColor;

        public static final int NewFunctionView_lesubtitle;

        public static final int NewFunctionView_letitle;

        public static final int[] NewFunctionView;

        public static final int NewFunctionView_letitleSize;

        public static final int SimCardView_simCardGravity;

        public static final int StaggeredGridView_leDrawSelectorOnTop;

        public static final int StaggeredGridView_leItemMargin;

        public static final int StaggeredGridView_leNumColumns;

        public static final int StaggeredGridView_leSelector;

        public static final int leCheckbox_android_clickable;

        public static final int leCheckbox_leBoxArrowColor;

        public static final int leCheckbox_leBoxArrowColorWithoutBorder;

        public static final int leCheckbox_leBoxBorderColor;

        public static final int leCheckbox_leBoxInnerPadding;

        public static final int leCheckbox_leBoxIsTextOnRight;

        public static final int leCheckbox_leBoxOnColor;

        public static final int leCheckbox_leBoxSize;

        public static final int leCheckbox_leBoxTrackColor;

        public static final int leCheckbox_leBoxWithoutBorder;

        public static final int leCheckbox_leTextOnColor;

        public static final int leSwitch_android_clickable = 0;

        public static final int leSwitch_leScale = 4;

        public static final int leSwitch_leSwitchThumbAnimateTime = 3;

        public static final int leSwitch_leSwitchTrackBg = 2;

        public static final int leSwitch_leSwitchTrackColor = 1;

        public static final int leTopTabWidget_leTabCounts;

        public static final int leTopTabWidget_leTabWidgetBgSelector;

        public static final int leTopTabWidget_leTabWidgetLeftSelector;

        public static final int leTopTabWidget_leTabWidgetRecSelector;

        public static final int leTopTabWidget_leTabWidgetRightSelector;

        public static final int leTopTabWidget_leTabWidgetTextColor;

        public static final int leTopTabWidget_leTabWidgetTextSize;

        public static final int leTopWidget_centerTextViewText;

        public static final int leTopWidget_centerTextViewTextColor;

        public static final int leTopWidget_centerTextViewTextSize;

        public static final int leTopWidget_leTopWidgetBg;

        public static final int leTopWidget_leftLogo;

        public static final int leTopWidget_leftMode;

        public static final int leTopWidget_leftTextViewText;

        public static final int leTopWidget_leftTextViewTextColor;

        public static final int leTopWidget_leftTextViewTextSize;

        public static final int leTopWidget_rightLogo;

        public static final int leTopWidget_rightMode;

        public static final int leTopWidget_rightTextViewText;

        public static final int leTopWidget_rightTextViewTextColor;

        public static final int leTopWidget_rightTextViewTextSize;

        public static final int[] PullToRefresh;

        public static final int PullToRefresh_lePtrAnimationStyle;

        public static final int PullToRefresh_lePtrCycloidHasText;

        public static final int PullToRefresh_lePtrDrawable;

        public static final int PullToRefresh_lePtrDrawableEnd;

        public static final int PullToRefresh_lePtrDrawableStart;

        public static final int PullToRefresh_lePtrHeaderBackground;

        public static final int PullToRefresh_lePtrHeaderSubTextColor;

        public static final int PullToRefresh_lePtrHeaderTextAppearance;

        public static final int PullToRefresh_lePtrHeaderTextColor;

        public static final int PullToRefresh_lePtrListViewExtrasEnabled;

        public static final int PullToRefresh_lePtrMode;

        public static final int PullToRefresh_lePtrOverScroll;

        public static final int PullToRefresh_lePtrRefreshableViewBackground;

        public static final int PullToRefresh_lePtrRefreshableViewLayout;

        public static final int PullToRefresh_lePtrRotateDrawableWhilePulling;

        public static final int PullToRefresh_lePtrScrollingWhileRefreshingEnabled;

        public static final int PullToRefresh_lePtrShowIndicator = 6;

        public static final int PullToRefresh_lePtrSubHeaderTextAppearance;

        public static final int Theme_leAlertDialogStyle = 20;
        public static final int Theme_leAlphabetWavesViewStyle = 6;
        public static final int Theme_leDialogPreferenceStyle = 9;
        public static final int Theme_leDialogStyle = 19;

        public static final int Theme_leEditDialogPreferenceStyle = 8;

        public static final int Theme_leEditTextPreferenceStyle = 7;
        public static final int Theme_leMutiSelectListPreferenceStyle = 14;
        public static final int Theme_lePreferenceArrow = 15;
        public static final int Theme_lePreferenceItemBackground = 17;
        public static final int Theme_lePreferenceItemPressedBackground = 18;
        public static final int Theme_lePreferenceSelectableItemBackground = 16;
        public static final int Theme_leProgressbarStyle = 0x00000019;
        public static final int Theme_leRadioGroupPreferenceStyle = 10;
        public static final int Theme_leRadioPreferenceStyle = 11;
        public static final int Theme_Leui_SearchViewStyle = 21;


        public static final int Theme_lePasswordPreferenceStyle = 12;
        public static final int Theme_lcDropDownItemMatchTextColor = 23;
        public static final int Theme_lcTextColorSearchUrl = 24;

        public static final int Theme_textAppearanceItemSummary = 27;
        public static final int Theme_textAppearanceItemTitle = 26;


	    public static final int View_leGaussianBlurRadiusRatio = 3;
        public static final int View_leRequireGaussianBlur = 2;
        public static final int Theme_leListPreferenceStyle = 13;
        public static final int Theme_Leui_AutoCompleteTextViewStyle = 22;

        public static final int LeTextView_leLinkType = 1;
        public static final int LeTextView_leLinkColor = 3;
        public static final int LeTextView_leUrlHightlightColor = 4;
        public static final int LeTextView_leSectionHightlightColor = 5;
        public static final int LeTextView_leURLSelectedColor = 6;
        public static final int LeTextView_leUrlPaddingHorizotal = 7;
        public static final int LeTextView_leUrlPaddingVertical = 8;
        public static final int LeTextView_leSetionBoundWidth = 9;
        public static final int LeTextView_leTextSectionHandle = 10;
        public static final int LeTextView_leEnableSectionSelect = 11;
        public static final int LeTextView_leEnablePressToDragMode = 12;
        public static final int LeTextView_leTextSelectHandleLeft = 13;
        public static final int LeTextView_leTextSelectHandleRight = 14;
        public static final int LeTextView_leEnableTextAlignAdjust = 15;
        public static final int LeTextView_leCJKFontFamily = 16;
        public static final int LeTextView_leCJKTextSize = 17;
        public static final int LeTextView_leIsLineCenterVertical = 18;
        public static final int LeTextView_leCursorColor = 19;
        public static final int LeTextView_leCursorWidth = 20;
        public static final int LeTextView_leSnapZoomMultiplier = 21;
        public static final int LeTextView_leFixCursorHeightToTextHeight = 22;
        public static final int LeTextView_leTextWeight = 2;
        public static final int LeTextView_leCJKTextWeight = 0;
        public static final int Theme_textAppearanceItemValues = 28;

        public static final int LeTitleEditText_android_focusable = 0;
        public static final int LeTitleEditText_android_imeOptions = 3;
        public static final int LeTitleEditText_android_inputType;
        public static final int LeTitleEditText_android_maxWidth = 1;
        public static final int LeTitleEditText_lePwdSwitchColor;
        public static final int LeTitleEditText_leUnderlineColor;
        public static final int LeTitleEditText_leclearIconPadding;
        public static final int LeTitleEditText_leclearIconSize = 37;
        public static final int LeTitleEditText_leeditTextSize = 34;
        public static final int LeTitleEditText_leeditorBackground = 4;
        public static final int LeTitleEditText_leeditorHeight = 32;
        public static final int LeTitleEditText_leeditorTextColor = 35;
        public static final int LeTitleEditText_leeditorWidth = 33;
        public static final int LeTitleEditText_lehintText = 44;
        public static final int LeTitleEditText_lehintTextColor = 36;
        public static final int LeTitleEditText_leiconClear;
        public static final int LeTitleEditText_leiconTitle;
        public static final int LeTitleEditText_leimageRightHeight = 28;
        public static final int LeTitleEditText_leimageRightMarginBottom = 23;
        public static final int LeTitleEditText_leimageRightMarginLeft = 20;
        public static final int LeTitleEditText_leimageRightMarginRight = 21;
        public static final int LeTitleEditText_leimageRightMarginTop = 22;
        public static final int LeTitleEditText_leimageRightPaddingBottom = 27;
        public static final int LeTitleEditText_leimageRightPaddingLeft = 24;
        public static final int LeTitleEditText_leimageRightPaddingRight = 25;
        public static final int LeTitleEditText_leimageRightPaddingTop = 26;
        public static final int LeTitleEditText_leimageRightSrc = 30;
        public static final int LeTitleEditText_leimageRightWidth = 29;
        public static final int LeTitleEditText_leshowPwdVisibleSwitch;
        public static final int LeTitleEditText_letitleHeight = 18;
        public static final int LeTitleEditText_letitleMarginBottom = 13;
        public static final int LeTitleEditText_letitleMarginLeft = 10;
        public static final int LeTitleEditText_letitleMarginRight = 11;
        public static final int LeTitleEditText_letitleMarginTop = 12;
        public static final int LeTitleEditText_letitlePaddingBottom;
        public static final int LeTitleEditText_letitlePaddingLeft;
        public static final int LeTitleEditText_letitlePaddingRight;
        public static final int LeTitleEditText_letitlePaddingTop;
        public static final int LeTitleEditText_letitleText;
        public static final int LeTitleEditText_letitleTextColor;
        public static final int LeTitleEditText_letitleTextSize;
        public static final int LeTitleEditText_letitleWidth = 19;
        public static final int LeTitleEditText_letrack_margin = 39;
        public static final int LeTitleEditText_letrack_marginBottom = 43;
        public static final int LeTitleEditText_letrack_marginLeft = 40;
        public static final int LeTitleEditText_letrack_marginRight = 41;
        public static final int LeTitleEditText_letrack_marginTop = 42;

        public static final int LimitedHeightLinearLayout_linearLayoutMaxHeight;
        public static final int LimitedHeightLinearLayout_linearLayoutMaxWidth = 1;

        public static final int[] leSwitch;
    }
}
