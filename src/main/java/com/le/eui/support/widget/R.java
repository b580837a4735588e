package com.le.eui.support.widget;

/**
 * Resource identifiers and styleable attribute indices used by the widgets in this package.
 */
public final class R {

    public static final class transition {
        public static final int listview_add_items = 0x7f070000;
        public static final int listview_delete_items_with_checkbox_slidedown = 0x7f070001;
        public static final int listview_delete_items_with_checkbox_slideup = 0x7f070002;
        public static final int listview_delete_items_without_checkbox_slidedown = 0x7f070003;
        public static final int listview_delete_items_without_checkbox_slideup = 0x7f070004;
        public static final int listview_item_add_checkbox = 0x7f070005;
        public static final int listview_item_delete_checkbox = 0x7f070006;
        public static final int listview_show_empty_view = 0x7f070007;
    }

    public static final class styleable {
        public static final int AlphabetWavesView_leAlphabetLeftMargin = 0;
        public static final int AlphabetWavesView_leAlphabetMaxOffset = 1;
        public static final int AlphabetWavesView_leAlphabetRightMargin = 2;
        public static final int AlphabetWavesView_leAlphabetTextSize = 4;
        public static final int AlphabetWavesView_leAlphabetToastBg = 5;
        public static final int AlphabetWavesView_leMaxOffset = 6;
        public static final int AlphabetWavesView_leMoveCount = 7;
        public static final int AlphabetWavesView_lePaddingTopBottom = 8;
        public static final int AlphabetWavesView_lePopAnimTime = 9;
        public static final int AlphabetWavesView_leSelectedBg = 0x00000003;
        public static final int AlphabetWavesView_leSelectedColors = 10;
        public static final int AlphabetWavesView_leToastOffset = 11;
        public static final int AlphabetWavesView_leToastTextSize = 12;
        public static final int BallsLoadingProgressBar_ballsLoadingColor = 0;
        public static final int BallsLoadingProgressBar_ballsLoadingCount = 1;
        public static final int BallsLoadingProgressBar_ballsLoadingDistance = 2;
        public static final int BallsLoadingProgressBar_ballsLoadingDuration = 3;
        public static final int BallsLoadingProgressBar_ballsLoadingGravity = 4;
        public static final int BallsLoadingProgressBar_ballsLoadingRadius = 5;
        public static final int DateTimeWheel_leNoYearWheel = 0;
        public static final int DateWheel2_isLunar = 0x00000001;
        public static final int DateWheel2_type = 0;
        public static final int LcAutoCompleteTextView_android_completionHint = 0x00000000;
        public static final int LcAutoCompleteTextView_android_completionHintView = 0x00000001;
        public static final int LcAutoCompleteTextView_android_completionThreshold = 0x00000002;
        public static final int LcAutoCompleteTextView_android_dropDownAnchor = 0x00000006;
        public static final int LcAutoCompleteTextView_android_dropDownHorizontalOffset = 0x00000007;
        public static final int LcAutoCompleteTextView_android_dropDownSelector = 0x00000003;
        public static final int LcAutoCompleteTextView_android_dropDownVerticalOffset = 0x00000008;
        public static final int LcAutoCompleteTextView_android_dropDownWidth = 0x00000005;
        public static final int LcAutoCompleteTextView_android_inputType = 0x00000004;
        public static final int LcAutoCompleteTextView_lcDropDownBackground = 0x0000000f;
        public static final int LcAutoCompleteTextView_lcDropDownBlurRadius = 0x0000000e;
        public static final int LcAutoCompleteTextView_lcDropDownCacheColorHint = 0x00000010;
        public static final int LcAutoCompleteTextView_lcDropDownDivider = 0x00000011;
        public static final int LcAutoCompleteTextView_lcDropDownDividerHeight = 0x00000012;
        public static final int LcAutoCompleteTextView_lcDropDownHeight = 0x00000009;
        public static final int LcAutoCompleteTextView_lcDropDownPaddingBottom = 0x0000000d;
        public static final int LcAutoCompleteTextView_lcDropDownPaddingLeft = 0x0000000a;
        public static final int LcAutoCompleteTextView_lcDropDownPaddingRight = 0x0000000b;
        public static final int LcAutoCompleteTextView_lcDropDownPaddingTop = 0x0000000c;
        public static final int LcAutoCompleteTextView_lcDropDownSelector = 0x00000013;
        public static final int LcSearchView_android_completionThreshold = 0x00000002;
        public static final int LcSearchView_android_focusable = 0;
        public static final int LcSearchView_android_imeOptions = 1;
        public static final int LcSearchView_android_inputType = 3;
        public static final int LcSearchView_android_maxWidth = 4;
        public static final int LcSearchView_android_textCursorDrawable = 0x00000005;
        public static final int LcSearchView_lcAlwaysShowCancel = 10;
        public static final int LcSearchView_lcBackground = 0x00000006;
        public static final int LcSearchView_lcCancelText = 11;
        public static final int LcSearchView_lcCancelTextColor = 12;
        public static final int LcSearchView_lcCancelTextSize = 0x0000001a;
        public static final int LcSearchView_lcClearIcon = 0x00000008;
        public static final int LcSearchView_lcClearIconColor = 13;
        public static final int LcSearchView_lcCursorColor = 15;
        public static final int LcSearchView_lcEditTextStyle = 0x00000015;
        public static final int LcSearchView_lcInputMargin = 0x0000000e;
        public static final int LcSearchView_lcInputMarginBottom = 0x00000012;
        public static final int LcSearchView_lcInputMarginLeft = 25;
        public static final int LcSearchView_lcInputMarginRight = 0x00000010;
        public static final int LcSearchView_lcInputMarginTop = 0x00000011;
        public static final int LcSearchView_lcMatchColor = 0x00000014;
        public static final int LcSearchView_lcPopupBackground = 0x00000016;
        public static final int LcSearchView_lcPopupBlurRadius = 0x00000017;
        public static final int LcSearchView_lcPopupItemLayout = 0x00000013;
        public static final int LcSearchView_lcPopupListDivider = 0x00000018;
        public static final int LcSearchView_lcQueryHint = 27;
        public static final int LcSearchView_lcQueryHintColor = 28;
        public static final int LcSearchView_lcQueryTextColor = 29;
        public static final int LcSearchView_lcQueryTextSize = 30;
        public static final int LcSearchView_lcSearchIcon = 0x00000007;
        public static final int LcSearchView_lcSearchIconColor = 31;
        public static final int LcSearchView_lcSearchIconVisible = 32;
        public static final int LcSearchView_lcSearchUnfocusAlpha = 0x00000009;
        public static final int LcSearchView_lcUnderlineColor = 33;
        public static final int LeAccelerateDecelerateDampingInterpolator_leDivideTime = 0;
        public static final int LeAccelerateDecelerateDampingInterpolator_leExtend = 1;
        public static final int LeAccelerateDecelerateInterpolator_leFactor = 0x00000000;
        public static final int LeAccelerateDecelerateInterpolator_leValueAtFactor = 0x00000001;
        public static final int LeAlertDialog_android_buttonPanelSideLayout = 0x00000001;
        public static final int LeAlertDialog_android_horizontalProgressLayout = 0x00000002;
        public static final int LeAlertDialog_android_layout = 0x00000000;
        public static final int LeAlertDialog_android_listItemLayout = 0x00000003;
        public static final int LeAlertDialog_android_listLayout = 0x00000004;
        public static final int LeAlertDialog_android_multiChoiceItemLayout = 0x00000005;
        public static final int LeAlertDialog_android_needsDefaultBackgrounds = 0x00000006;
        public static final int LeAlertDialog_android_progressLayout = 0x00000007;
        public static final int LeAlertDialog_android_singleChoiceItemLayout = 0x00000008;
        public static final int LeAvatarView_leAvatarBorder = 0;
        public static final int LeBanner_canloop = 0;
        public static final int LeBanner_isCanScroll = 1;
        public static final int LeBanner_isShowIndicator = 2;
        public static final int LeBanner_lebanner_title = 3;
        public static final int LeBanner_leftbottom_text = 4;
        public static final int LeBanner_pagescrollduration = 5;
        public static final int LeBanner_rightbottom_text = 6;
        public static final int LeBanner_righttop_text = 7;
        public static final int LeBanner_showMoreButton = 8;
        public static final int LeBanner_showRightBottomTriangle = 9;
        public static final int LeBanner_showRightTopTriangle = 10;
        public static final int LeBanner_triangle_rightbottomdwon_color = 11;
        public static final int LeBanner_triangle_rightbottomup_color = 12;
        public static final int LeBanner_triangle_righttop_color = 13;
        public static final int LeBlurView_le_blur_radius = 0;
        public static final int LeBottomButton_btnnum = 0;
        public static final int LeBottomWidget_android_background = 0;
        public static final int LeBounceInterpolator_leBounceHeight = 0;
        public static final int LeBubbleTextView_bubbleArrowDirection = 0;
        public static final int LeBubbleTextView_bubbleBackgroundColor = 1;
        public static final int LeBubbleTextView_bubbleBackgroundPressColor = 2;
        public static final int LeBubbleTextView_bubbleCornerRadius = 3;
        public static final int LeBubbleTextView_bubbleText = 4;
        public static final int LeBubbleTextView_bubbleTextColor = 5;
        public static final int LeBubbleTextView_bubbleTextSize = 6;
        public static final int LeBubbleTextView_bubbleTitleText = 7;
        public static final int LeBubbleTextView_relativePosition = 8;
        public static final int LeCustomizedImageView_android_scaleType = 0x00000000;
        public static final int LeCustomizedImageView_border_color = 1;
        public static final int LeCustomizedImageView_border_width = 2;
        public static final int LeCustomizedImageView_circle_radius = 3;
        public static final int LeCustomizedImageView_corner_radius = 4;
        public static final int LeCustomizedImageView_round_background = 5;
        public static final int LeCustomizedImageView_round_image = 6;
        public static final int LeDampingInterpolator_leAtten = 0;
        public static final int LeDampingInterpolator_leCycle = 1;
        public static final int LeDialogPreference_android_dialogIcon = 0;
        public static final int LeDialogPreference_android_dialogLayout = 1;
        public static final int LeDialogPreference_android_dialogMessage = 2;
        public static final int LeDialogPreference_android_dialogTitle = 3;
        public static final int LeDialogPreference_android_negativeButtonText = 4;
        public static final int LeDialogPreference_android_positiveButtonText = 5;
        public static final int LeDividerView_android_background = 0;
        public static final int LeDividerView_dividerLeft = 1;
        public static final int LeDividerView_dividerPaddingColor = 2;
        public static final int LeDividerView_dividerRight = 3;
        public static final int LeDropDown_leMaxVisibleItems = 0x00000000;
        public static final int LeEaseInOutInterpolator_leHeightAtDivide = 1;
        public static final int LeEaseInOutInterpolator_leInOutDivide = 0;
        public static final int LeEditTextPreference_focusColor = 0;
        public static final int LeEditTextPreference_hint = 1;
        public static final int LeEmptyView_actionType = 2;
        public static final int LeEmptyView_android_description = 0;
        public static final int LeEmptyView_android_icon = 1;
        public static final int LeEmptyView_autoCalculate = 3;
        public static final int LeEmptyView_buttonColor = 7;
        public static final int LeEmptyView_isFullScreen = 4;
        public static final int LeEmptyView_message = 5;
        public static final int LeEmptyView_primaryText = 6;
        public static final int LeEmptyView_promptColor = 8;
        public static final int LeEmptyView_secondText = 9;
        public static final int LeEmptyView_thirdText = 10;
        public static final int LeFloatingActionButton_android_src = 0;
        public static final int LeFloatingActionButton_leFabColorDisabled = 1;
        public static final int LeFloatingActionButton_leFabColorNormal = 2;
        public static final int LeFloatingActionButton_leFabColorPressed = 3;
        public static final int LeFloatingActionButton_leFabHideAnimation = 4;
        public static final int LeFloatingActionButton_leFabIconSize = 5;
        public static final int LeFloatingActionButton_leFabMessage = 6;
        public static final int LeFloatingActionButton_leFabShadowColor = 7;
        public static final int LeFloatingActionButton_leFabShowAnimation = 8;
        public static final int LeFloatingActionButton_leFabShowShadow = 9;
        public static final int LeFloatingActionButton_leFabSize = 10;
        public static final int LeFloatingActionButton_leFabSizeStyle = 11;
        public static final int LeFloatingActionMenu_leExpandBackgroundColor = 0;
        public static final int LeFloatingActionMenu_leFabAnimationDelay = 1;
        public static final int LeFloatingActionMenu_leFabColorDisabled = 2;
        public static final int LeFloatingActionMenu_leFabColorNormal = 3;
        public static final int LeFloatingActionMenu_leFabColorPressed = 4;
        public static final int LeFloatingActionMenu_leFabHideAnimation = 6;
        public static final int LeFloatingActionMenu_leFabIcon = 7;
        public static final int LeFloatingActionMenu_leFabIconSize = 5;
        public static final int LeFloatingActionMenu_leFabMarginBottom = 8;
        public static final int LeFloatingActionMenu_leFabMarginLeft = 9;
        public static final int LeFloatingActionMenu_leFabMarginRight = 10;
        public static final int LeFloatingActionMenu_leFabMarginTop = 11;
        public static final int LeFloatingActionMenu_leFabMessage = 12;
        public static final int LeFloatingActionMenu_leFabOpenDirection = 13;
        public static final int LeFloatingActionMenu_leFabOpendIcon = 14;
        public static final int LeFloatingActionMenu_leFabShadowColor = 15;
        public static final int LeFloatingActionMenu_leFabShowAnimation = 16;
        public static final int LeFloatingActionMenu_leFabShowShadow = 17;
        public static final int LeFloatingActionMenu_leFabSize = 18;
        public static final int LeFloatingActionMenu_leFabSizeStyle = 19;
        public static final int LeFloatingActionMenu_leFabSpacing = 20;
        public static final int LeFloatingActionMenu_leMessageColorNormal = 21;
        public static final int LeFloatingActionMenu_leMessageColorPressed = 22;
        public static final int LeFloatingActionMenu_leMessageCornerRadius = 23;
        public static final int LeFloatingActionMenu_leMessageEllipsize = 24;
        public static final int LeFloatingActionMenu_leMessageHideAnimation = 25;
        public static final int LeFloatingActionMenu_leMessageMargin = 26;
        public static final int LeFloatingActionMenu_leMessageMaxLines = 27;
        public static final int LeFloatingActionMenu_leMessagePadding = 28;
        public static final int LeFloatingActionMenu_leMessagePaddingBottom = 29;
        public static final int LeFloatingActionMenu_leMessagePaddingLeft = 30;
        public static final int LeFloatingActionMenu_leMessagePaddingRight = 31;
        public static final int LeFloatingActionMenu_leMessagePaddingTop = 32;
        public static final int LeFloatingActionMenu_leMessagePosition = 33;
        public static final int LeFloatingActionMenu_leMessageShowAnimation = 34;
        public static final int LeFloatingActionMenu_leMessageSingleLine = 35;
        public static final int LeFloatingActionMenu_leMessageStyle = 36;
        public static final int LeFloatingActionMenu_leMessageTextColor = 37;
        public static final int LeFloatingActionMenu_leMessageTextSize = 38;
        public static final int LeFlowLayout_LayoutParams_layout_leHorizontalSpacing = 0;
        public static final int LeFlowLayout_LayoutParams_layout_leNewLine = 1;
        public static final int LeFlowLayout_LayoutParams_layout_leVerticalSpacing = 2;
        public static final int LeFlowLayout_leDebugDraw = 0;
        public static final int LeFlowLayout_leHorizontalSpacing = 1;
        public static final int LeFlowLayout_leMaxLineNum = 2;
        public static final int LeFlowLayout_leOrientation = 3;
        public static final int LeFlowLayout_leVerticalSpacing = 4;
        public static final int LeGlowDelegate_leGlowEnabledAnim = 0;
        public static final int LeGlowDelegate_leGlowPressColor = 1;
        public static final int LeGlowDelegate_leGlowPressScaleAlpha = 2;
        public static final int LeGlowDelegate_leGlowPressScaleMultiple = 3;
        public static final int LeHorizontalScrollStripTab_android_background = 0;
        public static final int LeHorizontalScrollStripTab_leBDivideColor = 1;
        public static final int LeHorizontalScrollStripTab_leBDivideHeight = 2;
        public static final int LeHorizontalScrollStripTab_leBStripColor = 3;
        public static final int LeHorizontalScrollStripTab_leBStripHeight = 4;
        public static final int LeHorizontalScrollStripTab_leIsDivide = 0x0000000b;
        public static final int LeHorizontalScrollStripTab_leIsTabChangeOnClick = 0x0000000c;
        public static final int LeHorizontalScrollStripTab_leStripColors = 5;
        public static final int LeHorizontalScrollStripTab_leTabFontSize = 6;
        public static final int LeHorizontalScrollStripTab_leTabHeight = 7;
        public static final int LeHorizontalScrollStripTab_leTabMaxWidth = 8;
        public static final int LeHorizontalScrollStripTab_leTabPadding = 9;
        public static final int LeHorizontalScrollStripTab_leTabWidth = 10;
        public static final int LeItemView_leAlignTitleValue = 0x0000000a;
        public static final int LeItemView_leComponentMode = 0x0000000b;
        public static final int LeItemView_leDropDownWidth = 18;
        public static final int LeItemView_leEntries = 15;
        public static final int LeItemView_leEntryValues = 16;
        public static final int LeItemView_lePopGravity = 17;
        public static final int LeItemView_leMaxDropDownHeight = 19;
        public static final int LeItemView_leListTitleColorNormal = 20;
        public static final int LeItemView_leListTitleColorSelected = 21;
        public static final int LeItemView_leShowComponent = 4;
        public static final int LeItemView_leShowImage = 0;
        public static final int LeItemView_leShowSubTitle = 2;
        public static final int LeItemView_leShowTitle = 1;
        public static final int LeItemView_leShowValue = 3;
        public static final int LeItemView_leSubTitleText = 8;
        public static final int LeItemView_leTitleText = 7;
        public static final int LeItemView_leValueText = 9;
        public static final int LeItemView_leImageDrawable = 5;
        public static final int LeItemView_leImageLayoutResId = 6;
        public static final int LeItemView_leImageWidth = 12;
        public static final int LeItemView_leItemPaddingTopBottom = 14;
        public static final int LeItemView_leImageHeight = 13;
        public static final int LeListPreferenceView_android_entries = 0;
        public static final int LeListPreferenceView_android_entryValues = 1;
        public static final int LeListPreferenceView_android_icon = 2;
        public static final int LeListPreferenceView_android_layout = 3;
        public static final int LeListPreferenceView_android_summary = 4;
        public static final int LeListPreferenceView_android_title = 5;
        public static final int LeListPreferenceView_android_widgetLayout = 6;
        public static final int LeListPreferenceView_leDropDownWidth = 7;
        public static final int LeListPreferenceView_leListTitleColorNormal = 8;
        public static final int LeListPreferenceView_leListTitleColorSelected = 9;
        public static final int LeListPreferenceView_leMaxDropDownHeight = 10;
        public static final int LeListPreferenceView_lePopGravity = 11;
        public static final int LeListPreferenceView_overlayLayout = 12;
        public static final int LeListPreference_android_divider = 0;
        public static final int LeListPreference_android_dividerHeight = 1;
        public static final int LeListPreference_android_entries = 2;
        public static final int LeListPreference_android_entryValues = 3;
        public static final int LeListPreference_leDropDownWidth = 4;
        public static final int LeListPreference_leListPreferenceMode = 5;
        public static final int LeListPreference_leListTitleColorNormal = 6;
        public static final int LeListPreference_leListTitleColorSelected = 7;
        public static final int LeListPreference_leMaxDropDownHeight = 8;
        public static final int LeListPreference_lePopGravity = 9;
        public static final int LeListPreference_lePopListBackground = 10;
        public static final int LeListPreference_lePopupBackground = 11;
        public static final int LeListPreference_listSelector = 12;
        public static final int LeListView_leAllowSwitchLeftOver = 20;
        public static final int LeListView_leAllowSwitchRightOver = 21;
        public static final int LeListView_leListViewMode = 22;
        public static final int LeListView_leSortDragEnabled = 23;
        public static final int LeListView_leSortDragHandleId = 24;
        public static final int LeListView_leSortDragScrollStart = 25;
        public static final int LeListView_leSortDragStartMode = 26;
        public static final int LeListView_leSortDropAnimationDuration = 28;
        public static final int LeListView_leSortEnabled = 29;
        public static final int LeListView_leSortFloatAlpha = 30;
        public static final int LeListView_leSortFloatBackgroundColor = 31;
        public static final int LeListView_leSortMaxDragScrollSpeed = 32;
        public static final int LeListView_leSortSlideShuffleSpeed = 33;
        public static final int LeListView_leSortUseDefaultController = 34;
        public static final int LeListView_leSortUseDefaultScrollListener = 27;

        public static final int[] AlphabetWavesView = {
            com.alvonix.calendar.R.attr.leAlphabetLeftMargin,
            com.alvonix.calendar.R.attr.leAlphabetMaxOffset,
            com.alvonix.calendar.R.attr.leAlphabetRightMargin,
            com.alvonix.calendar.R.attr.leSelectedBg,
            com.alvonix.calendar.R.attr.leAlphabetTextSize,
            com.alvonix.calendar.R.attr.leAlphabetToastBg,
            com.alvonix.calendar.R.attr.leMaxOffset,
            com.alvonix.calendar.R.attr.leMoveCount,
            com.alvonix.calendar.R.attr.lePaddingTopBottom,
            com.alvonix.calendar.R.attr.lePopAnimTime,
            com.alvonix.calendar.R.attr.leSelectedColors,
            attr.leToastOffset,
            attr.leToastTextSize
        };

        public static final int[] BallsLoadingProgressBar = {
            com.alvonix.calendar.R.attr.ballsLoadingColor,
            com.alvonix.calendar.R.attr.ballsLoadingCount,
            com.alvonix.calendar.R.attr.ballsLoadingDistance,
            com.alvonix.calendar.R.attr.ballsLoadingDuration,
            com.alvonix.calendar.R.attr.ballsLoadingGravity,
            com.alvonix.calendar.R.attr.ballsLoadingRadius
        };

        public static final int[] DateTimeWheel = {
            com.alvonix.calendar.R.attr.leNoYearWheel
        };
        public static final int[] DateWheel2 = {
            attr.type,
            com.alvonix.calendar.R.attr.isLunar
        };
        public static final int[] LcAutoCompleteTextView = {
            android.R.attr.completionHint,
            android.R.attr.completionHintView,
            android.R.attr.completionThreshold,
            android.R.attr.dropDownSelector,
            android.R.attr.inputType,
            android.R.attr.dropDownWidth,
            android.R.attr.dropDownAnchor,
            android.R.attr.dropDownHorizontalOffset,
            android.R.attr.dropDownVerticalOffset,
            com.alvonix.calendar.R.attr.lcDropDownHeight,
            com.alvonix.calendar.R.attr.lcDropDownPaddingLeft,
            com.alvonix.calendar.R.attr.lcDropDownPaddingRight,
            com.alvonix.calendar.R.attr.lcDropDownPaddingTop,
            com.alvonix.calendar.R.attr.lcDropDownPaddingBottom,
            com.alvonix.calendar.R.attr.lcDropDownBlurRadius,
            com.alvonix.calendar.R.attr.lcDropDownBackground,
            com.alvonix.calendar.R.attr.lcDropDownCacheColorHint,
            com.alvonix.calendar.R.attr.lcDropDownDivider,
            com.alvonix.calendar.R.attr.lcDropDownDividerHeight,
            com.alvonix.calendar.R.attr.lcDropDownSelector
        };
        public static final int[] LcSearchView = {
            android.R.attr.focusable,
            android.R.attr.imeOptions,
            android.R.attr.completionThreshold,
            android.R.attr.inputType,
            android.R.attr.maxWidth,
            android.R.attr.textCursorDrawable,
            com.alvonix.calendar.R.attr.lcBackground,
            com.alvonix.calendar.R.attr.lcSearchIcon,
            com.alvonix.calendar.R.attr.lcClearIcon,
            com.alvonix.calendar.R.attr.lcSearchUnfocusAlpha,
            com.alvonix.calendar.R.attr.lcAlwaysShowCancel,
            com.alvonix.calendar.R.attr.lcCancelText,
            com.alvonix.calendar.R.attr.lcCancelTextColor,
            com.alvonix.calendar.R.attr.lcClearIconColor,
            com.alvonix.calendar.R.attr.lcInputMargin,
            com.alvonix.calendar.R.attr.lcCursorColor,
            com.alvonix.calendar.R.attr.lcInputMarginRight,
            com.alvonix.calendar.R.attr.lcInputMarginTop,
            com.alvonix.calendar.R.attr.lcInputMarginBottom,
            com.alvonix.calendar.R.attr.lcPopupItemLayout,
            com.alvonix.calendar.R.attr.lcMatchColor,
            com.alvonix.calendar.R.attr.lcEditTextStyle,
            com.alvonix.calendar.R.attr.lcPopupBackground,
            com.alvonix.calendar.R.attr.lcPopupBlurRadius,
            com.alvonix.calendar.R.attr.lcPopupListDivider,
            com.alvonix.calendar.R.attr.lcInputMarginLeft,
            com.alvonix.calendar.R.attr.lcCancelTextSize,
            com.alvonix.calendar.R.attr.lcQueryHint,
            com.alvonix.calendar.R.attr.lcQueryHintColor,
            com.alvonix.calendar.R.attr.lcQueryTextColor,
            com.alvonix.calendar.R.attr.lcQueryTextSize,
            com.alvonix.calendar.R.attr.lcSearchIconColor,
            com.alvonix.calendar.R.attr.lcSearchIconVisible,
            com.alvonix.calendar.R.attr.lcUnderlineColor
        };
        public static final int[] LeAlertDialog = {
            android.R.attr.layout,
            android.content.res.Resources.getSystem().getIdentifier("buttonPanelSideLayout", "attr", "android"),
            android.content.res.Resources.getSystem().getIdentifier("horizontalProgressLayout", "attr", "android"),
            android.content.res.Resources.getSystem().getIdentifier("listItemLayout", "attr", "android"),
            android.content.res.Resources.getSystem().getIdentifier("listLayout", "attr", "android"),
            android.content.res.Resources.getSystem().getIdentifier("multiChoiceItemLayout", "attr", "android"),
            android.content.res.Resources.getSystem().getIdentifier("needsDefaultBackgrounds", "attr", "android"),
            android.content.res.Resources.getSystem().getIdentifier("progressLayout", "attr", "android"),
            android.content.res.Resources.getSystem().getIdentifier("singleChoiceItemLayout", "attr", "android")
        };
        public static final int[] LeAccelerateDecelerateDampingInterpolator = {
            com.alvonix.calendar.R.attr.leDivideTime,
            com.alvonix.calendar.R.attr.leExtend
        };
        public static final int[] LeAccelerateDecelerateInterpolator = {
            com.alvonix.calendar.R.attr.leFactor,
            attr.leValueAtFactor
        };
        public static final int[] LeAvatarView = {
            com.alvonix.calendar.R.attr.leAvatarBorder
        };
        public static final int[] LeBanner = {
            com.alvonix.calendar.R.attr.canloop,
            com.alvonix.calendar.R.attr.isCanScroll,
            com.alvonix.calendar.R.attr.isShowIndicator,
            attr.lebanner_title,
            attr.leftbottom_text,
            attr.pagescrollduration,
            attr.rightbottom_text,
            attr.righttop_text,
            attr.showMoreButton,
            attr.showRightBottomTriangle,
            attr.showRightTopTriangle,
            attr.triangle_rightbottomdwon_color,
            attr.triangle_rightbottomup_color,
            attr.triangle_righttop_color
        };
        public static final int[] LeBottomButton = {
            com.alvonix.calendar.R.attr.btnnum
        };
        public static final int[] LeBottomWidget = {
            android.R.attr.background
        };
        public static final int[] LeBounceInterpolator = {
            com.alvonix.calendar.R.attr.leBounceHeight
        };
        public static final int[] LeBubbleTextView = {
            com.alvonix.calendar.R.attr.bubbleArrowDirection,
            com.alvonix.calendar.R.attr.bubbleBackgroundColor,
            com.alvonix.calendar.R.attr.bubbleBackgroundPressColor,
            com.alvonix.calendar.R.attr.bubbleCornerRadius,
            com.alvonix.calendar.R.attr.bubbleText,
            com.alvonix.calendar.R.attr.bubbleTextColor,
            com.alvonix.calendar.R.attr.bubbleTextSize,
            com.alvonix.calendar.R.attr.bubbleTitleText,
            attr.relativePosition
        };
        public static final int[] LeCustomizedImageView = {
            android.R.attr.scaleType,
            com.alvonix.calendar.R.attr.border_color,
            com.alvonix.calendar.R.attr.border_width,
            com.alvonix.calendar.R.attr.circle_radius,
            com.alvonix.calendar.R.attr.corner_radius,
            attr.round_background,
            attr.round_image
        };
        public static final int[] LeDampingInterpolator = {
            com.alvonix.calendar.R.attr.leAtten,
            com.alvonix.calendar.R.attr.leCycle
        };
        public static final int[] LeDropDown = {
            com.alvonix.calendar.R.attr.leMaxVisibleItems
        };
        public static final int[] LeEaseInOutInterpolator = {
            com.alvonix.calendar.R.attr.leInOutDivide,
            com.alvonix.calendar.R.attr.leHeightAtDivide
        };
        public static final int[] LeGlowDelegate = {
            com.alvonix.calendar.R.attr.leGlowEnabledAnim,
            com.alvonix.calendar.R.attr.leGlowPressColor,
            com.alvonix.calendar.R.attr.leGlowPressScaleAlpha,
            com.alvonix.calendar.R.attr.leGlowPressScaleMultiple
        };
        public static final int[] LeItemView = {
            com.alvonix.calendar.R.attr.leShowImage,
            com.alvonix.calendar.R.attr.leShowTitle,
            com.alvonix.calendar.R.attr.leShowSubTitle,
            com.alvonix.calendar.R.attr.leShowValue,
            com.alvonix.calendar.R.attr.leShowComponent,
            com.alvonix.calendar.R.attr.leImageDrawable,
            com.alvonix.calendar.R.attr.leImageLayoutResId,
            attr.leTitleText,
            com.alvonix.calendar.R.attr.leSubTitleText,
            attr.leValueText,
            com.alvonix.calendar.R.attr.leAlignTitleValue,
            com.alvonix.calendar.R.attr.leComponentMode,
            com.alvonix.calendar.R.attr.leImageWidth,
            com.alvonix.calendar.R.attr.leImageHeight,
            com.alvonix.calendar.R.attr.leItemPaddingTopBottom,
            com.alvonix.calendar.R.attr.leEntries,
            com.alvonix.calendar.R.attr.leEntryValues,
            com.alvonix.calendar.R.attr.lePopGravity,
            com.alvonix.calendar.R.attr.leDropDownWidth,
            com.alvonix.calendar.R.attr.leMaxDropDownHeight,
            com.alvonix.calendar.R.attr.leListTitleColorNormal,
            com.alvonix.calendar.R.attr.leListTitleColorSelected
        };
        public static final int[] LeHorizontalScrollStripTab = {
            android.R.attr.background,
            com.alvonix.calendar.R.attr.leBDivideColor,
            com.alvonix.calendar.R.attr.leBDivideHeight,
            com.alvonix.calendar.R.attr.leBStripColor,
            com.alvonix.calendar.R.attr.leBStripHeight,
            com.alvonix.calendar.R.attr.leStripColors,
            attr.leTabFontSize,
            attr.leTabHeight,
            attr.leTabMaxWidth,
            attr.leTabPadding,
            attr.leTabWidth,
            com.alvonix.calendar.R.attr.leIsDivide,
            com.alvonix.calendar.R.attr.leIsTabChangeOnClick
        };
        public static final int[] LeBlurView = {
            attr.le_blur_radius
        };
        public static final int[] LeDialogPreference = {
            android.R.attr.dialogIcon,
            android.R.attr.dialogLayout,
            android.R.attr.dialogMessage,
            android.R.attr.dialogTitle,
            android.R.attr.negativeButtonText,
            android.R.attr.positiveButtonText
        };
        public static final int[] LeDividerView = {
            android.R.attr.background,
            com.alvonix.calendar.R.attr.dividerLeft,
            com.alvonix.calendar.R.attr.dividerPaddingColor,
            com.alvonix.calendar.R.attr.dividerRight
        };
        public static final int[] LePercentLayout = {
            com.alvonix.calendar.R.attr.layout_heightPercent,
            com.alvonix.calendar.R.attr.layout_heightPercentMax,
            com.alvonix.calendar.R.attr.layout_heightPercentMin,
            com.alvonix.calendar.R.attr.layout_marginBottomPercent,
            com.alvonix.calendar.R.attr.layout_marginEndPercent,
            com.alvonix.calendar.R.attr.layout_marginLeftPercent,
            com.alvonix.calendar.R.attr.layout_marginPercent,
            com.alvonix.calendar.R.attr.layout_marginRightPercent,
            com.alvonix.calendar.R.attr.layout_marginStartPercent,
            com.alvonix.calendar.R.attr.layout_marginTopPercent,
            com.alvonix.calendar.R.attr.layout_widthPercent,
            com.alvonix.calendar.R.attr.layout_widthPercentMax,
            com.alvonix.calendar.R.attr.layout_widthPercentMin
        };
        public static final int[] LePinnedScrollView = {
            com.alvonix.calendar.R.attr.lePinnedShadowDrawable,
            com.alvonix.calendar.R.attr.lePinnedShadowHeight
        };
        public static final int[] LeRadioPreference = {
            com.alvonix.calendar.R.attr.checkedTextColor,
            com.alvonix.calendar.R.attr.leBoxArrowColorWithoutBorder,
            com.alvonix.calendar.R.attr.leRadioPreferenceMode,
            attr.uncheckedTextColor
        };
        public static final int[] LeSearchView = {
            android.R.attr.focusable,
            android.R.attr.hint,
            android.R.attr.textColorHint,
            android.R.attr.imeOptions,
            android.R.attr.inputType,
            android.R.attr.text,
            android.R.attr.textColor,
            android.R.attr.textSize,
            com.alvonix.calendar.R.attr.leAlwaysShowCancel,
            com.alvonix.calendar.R.attr.leCancelTextSize,
            com.alvonix.calendar.R.attr.leBackgroundBorderColor,
            com.alvonix.calendar.R.attr.leBackgroundColor,
            com.alvonix.calendar.R.attr.leCancelText,
            com.alvonix.calendar.R.attr.leCancelTextColor,
            com.alvonix.calendar.R.attr.leClearIconColor,
            com.alvonix.calendar.R.attr.lePaddingStart,
            com.alvonix.calendar.R.attr.leSearchCursorColor,
            com.alvonix.calendar.R.attr.leSearchIconColor,
            com.alvonix.calendar.R.attr.leSearchIconVisible,
            attr.leTextColorHint
        };
        public static final int[] LeTextView = {
            com.alvonix.calendar.R.attr.leCJKTextWeight,
            com.alvonix.calendar.R.attr.leLinkType,
            attr.leTextWeight,
            com.alvonix.calendar.R.attr.leLinkColor,
            attr.leUrlHightlightColor,
            com.alvonix.calendar.R.attr.leSectionHightlightColor,
            attr.leURLSelectedColor,
            attr.leUrlPaddingHorizotal,
            attr.leUrlPaddingVertical,
            com.alvonix.calendar.R.attr.leSetionBoundWidth,
            attr.leTextSectionHandle,
            com.alvonix.calendar.R.attr.leEnableSectionSelect,
            com.alvonix.calendar.R.attr.leEnablePressToDragMode,
            attr.leTextSelectHandleLeft,
            attr.leTextSelectHandleRight,
            com.alvonix.calendar.R.attr.leEnableTextAlignAdjust,
            com.alvonix.calendar.R.attr.leCJKFontFamily,
            com.alvonix.calendar.R.attr.leCJKTextSize,
            com.alvonix.calendar.R.attr.leIsLineCenterVertical,
            com.alvonix.calendar.R.attr.leCursorColor,
            com.alvonix.calendar.R.attr.leCursorWidth,
            com.alvonix.calendar.R.attr.leSnapZoomMultiplier,
            com.alvonix.calendar.R.attr.leFixCursorHeightToTextHeight
        };
        public static final int[] LeTitleEditText = {
            android.R.attr.focusable,
            android.R.attr.maxWidth,
            android.R.attr.inputType,
            android.R.attr.imeOptions,
            attr.leeditorBackground,
            com.alvonix.calendar.R.attr.lePwdSwitchColor,
            attr.leUnderlineColor,
            attr.leclearIconPadding,
            attr.leiconClear,
            attr.leiconTitle,
            attr.letitleMarginLeft,
            attr.letitleMarginRight,
            attr.letitleMarginTop,
            attr.letitleMarginBottom,
            attr.leshowPwdVisibleSwitch,
            attr.letitlePaddingBottom,
            attr.letitlePaddingLeft,
            attr.letitlePaddingRight,
            attr.letitleHeight,
            attr.letitleWidth,
            attr.leimageRightMarginLeft,
            attr.leimageRightMarginRight,
            attr.leimageRightMarginTop,
            attr.leimageRightMarginBottom,
            attr.leimageRightPaddingLeft,
            attr.leimageRightPaddingRight,
            attr.leimageRightPaddingTop,
            attr.leimageRightPaddingBottom,
            attr.leimageRightHeight,
            attr.leimageRightWidth,
            attr.leimageRightSrc,
            attr.letitlePaddingTop,
            attr.leeditorHeight,
            attr.leeditorWidth,
            attr.leeditTextSize,
            attr.leeditorTextColor,
            attr.lehintTextColor,
            attr.leclearIconSize,
            attr.letitleText,
            attr.letrack_margin,
            attr.letrack_marginLeft,
            attr.letrack_marginRight,
            attr.letrack_marginTop,
            attr.letrack_marginBottom,
            attr.lehintText,
            attr.letitleTextColor,
            attr.letitleTextSize
        };
        public static final int[] LimitedHeightLinearLayout = {
            attr.linearLayoutMaxHeight,
            attr.linearLayoutMaxWidth
        };
        public static final int[] SimCardView = {
            attr.simCardGravity
        };
        public static final int[] StaggeredGridView = {
            com.alvonix.calendar.R.attr.leDrawSelectorOnTop,
            com.alvonix.calendar.R.attr.leItemMargin,
            com.alvonix.calendar.R.attr.leNumColumns,
            com.alvonix.calendar.R.attr.leSelector
        };
        public static final int[] ThemeLeui = {
            com.alvonix.calendar.R.attr.isThemeLeui
        };
        public static final int[] View = {
            android.R.attr.focusable,
            android.R.attr.clickable,
            com.alvonix.calendar.R.attr.leRequireGaussianBlur,
            com.alvonix.calendar.R.attr.leGaussianBlurRadiusRatio
        };
        public static final int[] leCheckbox = {
            android.R.attr.clickable,
            com.alvonix.calendar.R.attr.leBoxArrowColor,
            com.alvonix.calendar.R.attr.leBoxArrowColorWithoutBorder,
            com.alvonix.calendar.R.attr.leBoxBorderColor,
            com.alvonix.calendar.R.attr.leBoxInnerPadding,
            com.alvonix.calendar.R.attr.leBoxIsTextOnRight,
            com.alvonix.calendar.R.attr.leBoxOnColor,
            com.alvonix.calendar.R.attr.leBoxSize,
            com.alvonix.calendar.R.attr.leBoxTrackColor,
            com.alvonix.calendar.R.attr.leBoxWithoutBorder,
            attr.leTextOnColor
        };
        public static final int[] leTopTabWidget = {
            attr.leTabCounts,
            attr.leTabWidgetBgSelector,
            attr.leTabWidgetLeftSelector,
            attr.leTabWidgetRecSelector,
            attr.leTabWidgetRightSelector,
            attr.leTabWidgetTextColor,
            attr.leTabWidgetTextSize
        };
        public static final int[] leTopWidget = {
            com.alvonix.calendar.R.attr.centerTextViewText,
            com.alvonix.calendar.R.attr.centerTextViewTextColor,
            com.alvonix.calendar.R.attr.centerTextViewTextSize,
            attr.leTopWidgetBg,
            attr.leftLogo,
            attr.leftMode,
            attr.leftTextViewText,
            attr.leftTextViewTextColor,
            attr.leftTextViewTextSize,
            attr.rightLogo,
            attr.rightMode,
            attr.rightTextViewText,
            attr.rightTextViewTextColor,
            attr.rightTextViewTextSize
        };
        public static final int[] LeEmptyView = {
            android.R.attr.description,
            android.R.attr.icon,
            com.alvonix.calendar.R.attr.actionType,
            com.alvonix.calendar.R.attr.autoCalculate,
            com.alvonix.calendar.R.attr.isFullScreen,
            attr.message,
            attr.primaryText,
            com.alvonix.calendar.R.attr.buttonColor,
            attr.promptColor,
            attr.secondText,
            attr.thirdText
        };
        public static final int[] LeEditTextPreference = {
            com.alvonix.calendar.R.attr.focusColor,
            com.alvonix.calendar.R.attr.hint
        };
        public static final int[] LeFloatingActionButton = {
            android.R.attr.src,
            com.alvonix.calendar.R.attr.leFabColorDisabled,
            com.alvonix.calendar.R.attr.leFabColorNormal,
            com.alvonix.calendar.R.attr.leFabColorPressed,
            com.alvonix.calendar.R.attr.leFabHideAnimation,
            com.alvonix.calendar.R.attr.leFabIconSize,
            com.alvonix.calendar.R.attr.leFabMessage,
            com.alvonix.calendar.R.attr.leFabShadowColor,
            com.alvonix.calendar.R.attr.leFabShowAnimation,
            com.alvonix.calendar.R.attr.leFabShowShadow,
            com.alvonix.calendar.R.attr.leFabSize,
            com.alvonix.calendar.R.attr.leFabSizeStyle
        };
        public static final int[] LeFloatingActionMenu = {
            com.alvonix.calendar.R.attr.leExpandBackgroundColor,
            com.alvonix.calendar.R.attr.leFabAnimationDelay,
            com.alvonix.calendar.R.attr.leFabColorDisabled,
            com.alvonix.calendar.R.attr.leFabColorNormal,
            com.alvonix.calendar.R.attr.leFabColorPressed,
            com.alvonix.calendar.R.attr.leFabIconSize,
            com.alvonix.calendar.R.attr.leFabHideAnimation,
            com.alvonix.calendar.R.attr.leFabIcon,
            com.alvonix.calendar.R.attr.leFabMarginBottom,
            com.alvonix.calendar.R.attr.leFabMarginLeft,
            com.alvonix.calendar.R.attr.leFabMarginRight,
            com.alvonix.calendar.R.attr.leFabMarginTop,
            com.alvonix.calendar.R.attr.leFabMessage,
            com.alvonix.calendar.R.attr.leFabOpenDirection,
            com.alvonix.calendar.R.attr.leFabOpendIcon,
            com.alvonix.calendar.R.attr.leFabShadowColor,
            com.alvonix.calendar.R.attr.leFabShowAnimation,
            com.alvonix.calendar.R.attr.leFabShowShadow,
            com.alvonix.calendar.R.attr.leFabSize,
            com.alvonix.calendar.R.attr.leFabSizeStyle,
            com.alvonix.calendar.R.attr.leFabSpacing,
            com.alvonix.calendar.R.attr.leMessageColorNormal,
            com.alvonix.calendar.R.attr.leMessageColorPressed,
            com.alvonix.calendar.R.attr.leMessageCornerRadius,
            com.alvonix.calendar.R.attr.leMessageEllipsize,
            com.alvonix.calendar.R.attr.leMessageHideAnimation,
            com.alvonix.calendar.R.attr.leMessageMargin,
            com.alvonix.calendar.R.attr.leMessageMaxLines,
            com.alvonix.calendar.R.attr.leMessagePadding,
            com.alvonix.calendar.R.attr.leMessagePaddingBottom,
            com.alvonix.calendar.R.attr.leMessagePaddingLeft,
            com.alvonix.calendar.R.attr.leMessagePaddingRight,
            com.alvonix.calendar.R.attr.leMessagePaddingTop,
            com.alvonix.calendar.R.attr.leMessagePosition,
            com.alvonix.calendar.R.attr.leMessageShowAnimation,
            com.alvonix.calendar.R.attr.leMessageSingleLine,
            com.alvonix.calendar.R.attr.leMessageStyle,
            com.alvonix.calendar.R.attr.leMessageTextColor,
            com.alvonix.calendar.R.attr.leMessageTextSize
        };
        public static final int[] LeFlowLayout = {
            com.alvonix.calendar.R.attr.leDebugDraw,
            com.alvonix.calendar.R.attr.leHorizontalSpacing,
            com.alvonix.calendar.R.attr.leMaxLineNum,
            com.alvonix.calendar.R.attr.leOrientation,
            attr.leVerticalSpacing
        };
        public static final int[] LeFlowLayout_LayoutParams = {
            com.alvonix.calendar.R.attr.layout_leHorizontalSpacing,
            com.alvonix.calendar.R.attr.layout_leNewLine,
            com.alvonix.calendar.R.attr.layout_leVerticalSpacing
        };
        public static final int[] LeListPreference = {
            android.R.attr.divider,
            android.R.attr.dividerHeight,
            android.R.attr.entries,
            android.R.attr.entryValues,
            com.alvonix.calendar.R.attr.leDropDownWidth,
            com.alvonix.calendar.R.attr.leListPreferenceMode,
            com.alvonix.calendar.R.attr.leListTitleColorNormal,
            com.alvonix.calendar.R.attr.leListTitleColorSelected,
            com.alvonix.calendar.R.attr.leMaxDropDownHeight,
            com.alvonix.calendar.R.attr.lePopGravity,
            com.alvonix.calendar.R.attr.lePopListBackground,
            com.alvonix.calendar.R.attr.lePopupBackground,
            attr.listSelector
        };
        public static final int[] LeListPreferenceView = {
            android.R.attr.entries,
            android.R.attr.entryValues,
            android.R.attr.icon,
            android.R.attr.layout,
            android.R.attr.summary,
            android.R.attr.title,
            android.R.attr.widgetLayout,
            com.alvonix.calendar.R.attr.leDropDownWidth,
            com.alvonix.calendar.R.attr.leListTitleColorNormal,
            com.alvonix.calendar.R.attr.leListTitleColorSelected,
            com.alvonix.calendar.R.attr.leMaxDropDownHeight,
            com.alvonix.calendar.R.attr.lePopGravity,
            attr.overlayLayout
        };
        public static final int[] LeMultiSelectListPreference = {
            android.R.attr.entries,
            android.R.attr.entryValues
        };
        public static final int[] Theme = {
            com.alvonix.calendar.R.attr.Leui_LeListViewStyle,
            com.alvonix.calendar.R.attr.Leui_StaggeredGridViewStyle,
            com.alvonix.calendar.R.attr.Leui_LeSwitchStyle,
            com.alvonix.calendar.R.attr.Leui_PullToRefreshListView,
            com.alvonix.calendar.R.attr.Leui_ModifiedGalleryStyle,
            com.alvonix.calendar.R.attr.Leui_LeTitleEditTextStyle,
            attr.leAlphabetWavesViewStyle,
            com.alvonix.calendar.R.attr.leEditTextPreferenceStyle,
            com.alvonix.calendar.R.attr.leEditDialogPreferenceStyle,
            com.alvonix.calendar.R.attr.leDialogPreferenceStyle,
            com.alvonix.calendar.R.attr.leRadioGroupPreferenceStyle,
            attr.leRadioPreferenceStyle,
            attr.lePasswordPreferenceStyle,
            com.alvonix.calendar.R.attr.leListPreferenceStyle,
            com.alvonix.calendar.R.attr.leMutiSelectListPreferenceStyle,
            com.alvonix.calendar.R.attr.lePreferenceArrow,
            com.alvonix.calendar.R.attr.lePreferenceSelectableItemBackground,
            com.alvonix.calendar.R.attr.lePreferenceItemBackground,
            com.alvonix.calendar.R.attr.lePreferenceItemPressedBackground,
            com.alvonix.calendar.R.attr.leDialogStyle,
            com.alvonix.calendar.R.attr.leAlertDialogStyle,
            com.alvonix.calendar.R.attr.Leui_SearchViewStyle,
            com.alvonix.calendar.R.attr.Leui_AutoCompleteTextViewStyle,
            com.alvonix.calendar.R.attr.lcDropDownItemMatchTextColor,
            com.alvonix.calendar.R.attr.lcTextColorSearchUrl,
            com.alvonix.calendar.R.attr.leProgressbarStyle,
            attr.textAppearanceItemTitle,
            attr.textAppearanceItemSummary,
            attr.textAppearanceItemValues
        };
        public static final int[] LeListView = {
            com.alvonix.calendar.R.attr.leSwipeActionLeft,
            com.alvonix.calendar.R.attr.leSwipeActionRight,
            com.alvonix.calendar.R.attr.leSwipeAnimationTime,
            com.alvonix.calendar.R.attr.leSwipeBackView,
            com.alvonix.calendar.R.attr.leSwipeCloseAllItemsWhenMoveList,
            com.alvonix.calendar.R.attr.leSwipeFirstLeftViewInBackView,
            com.alvonix.calendar.R.attr.leSwipeFirstRightViewInBackView,
            com.alvonix.calendar.R.attr.leSwipeOpenOnLongPress,
            com.alvonix.calendar.R.attr.leSwipeFrontView,
            com.alvonix.calendar.R.attr.leSwipeLeftSwitchLine,
            com.alvonix.calendar.R.attr.leSwipeDrawableChecked,
            com.alvonix.calendar.R.attr.leSwipeDrawableUnchecked,
            com.alvonix.calendar.R.attr.leSwipeMode,
            com.alvonix.calendar.R.attr.leSwipeOffsetLeft,
            com.alvonix.calendar.R.attr.leSwipeOffsetRight,
            com.alvonix.calendar.R.attr.leSwipeOverOffsetEnabled,
            com.alvonix.calendar.R.attr.leSwipeRightSwitchLine,
            com.alvonix.calendar.R.attr.leSwipeSecondLeftViewInBackView,
            com.alvonix.calendar.R.attr.leSwipeSecondRightViewInBackView,
            com.alvonix.calendar.R.attr.leSwitchChangeLeftMaxDistance,
            com.alvonix.calendar.R.attr.leAllowSwitchLeftOver,
            com.alvonix.calendar.R.attr.leAllowSwitchRightOver,
            com.alvonix.calendar.R.attr.leListViewMode,
            com.alvonix.calendar.R.attr.leSortDragEnabled,
            com.alvonix.calendar.R.attr.leSortDragHandleId,
            com.alvonix.calendar.R.attr.leSortDragScrollStart,
            com.alvonix.calendar.R.attr.leSortDragStartMode,
            com.alvonix.calendar.R.attr.leSortUseDefaultScrollListener,
            com.alvonix.calendar.R.attr.leSortDropAnimationDuration,
            com.alvonix.calendar.R.attr.leSortEnabled,
            com.alvonix.calendar.R.attr.leSortFloatAlpha,
            com.alvonix.calendar.R.attr.leSortFloatBackgroundColor,
            com.alvonix.calendar.R.attr.leSortMaxDragScrollSpeed,
            com.alvonix.calendar.R.attr.leSortSlideShuffleSpeed,
            com.alvonix.calendar.R.attr.leSortUseDefaultController
        };

        public static final int LeListView_leSwipeActionLeft = 0;

        public static final int LeListView_leSwipeActionRight = 1;

        public static final int LeListView_leSwipeAnimationTime = 2;

        public static final int LeListView_leSwipeBackView = 3;

        public static final int LeListView_leSwipeCloseAllItemsWhenMoveList = 4;

        public static final int LeListView_leSwipeDrawableChecked = 10;

        public static final int LeListView_leSwipeDrawableUnchecked = 11;

        public static final int LeListView_leSwipeFirstLeftViewInBackView = 5;

        public static final int LeListView_leSwipeFirstRightViewInBackView = 6;

        public static final int LeListView_leSwipeFrontView = 8;

        public static final int LeListView_leSwipeLeftSwitchLine = 9;

        public static final int LeListView_leSwipeMode = 12;

        public static final int LeListView_leSwipeOffsetLeft = 13;

        public static final int LeListView_leSwipeOffsetRight = 14;

        public static final int LeListView_leSwipeOpenOnLongPress = 7;

        public static final int LeListView_leSwipeOverOffsetEnabled = 15;

        public static final int LeListView_leSwipeRightSwitchLine = 16;

        public static final int LeListView_leSwipeSecondLeftViewInBackView = 17;

        public static final int LeListView_leSwipeSecondRightViewInBackView = 18;

        public static final int LeListView_leSwitchChangeLeftMaxDistance = 19;

        public static final int[] LeLockPatternView = {
            attr.le_lpv_aspect,
            attr.le_lpv_lineColor,
            attr.le_lpv_innerCircleColor,
            attr.le_lpv_ringColor,
            attr.le_lpv_outerCircleColor
        };

        public static final int LeLockPatternView_le_lpv_aspect = 0;

        public static final int LeLockPatternView_le_lpv_innerCircleColor = 2;

        public static final int LeLockPatternView_le_lpv_lineColor = 1;

        public static final int LeLockPatternView_le_lpv_outerCircleColor = 4;

        public static final int LeLockPatternView_le_lpv_ringColor = 3;

        public static final int LeMultiSelectListPreference_android_entries = 0;

        public static final int LeMultiSelectListPreference_android_entryValues = 1;

        public static final int LePercentLayout_layout_heightPercent = 0;

        public static final int LePercentLayout_layout_heightPercentMax = 1;

        public static final int LePercentLayout_layout_heightPercentMin = 2;

        public static final int LePercentLayout_layout_marginBottomPercent = 3;

        public static final int LePercentLayout_layout_marginEndPercent = 4;

        public static final int LePercentLayout_layout_marginLeftPercent = 5;

        public static final int LePercentLayout_layout_marginPercent = 6;

        public static final int LePercentLayout_layout_marginRightPercent = 7;

        public static final int LePercentLayout_layout_marginStartPercent = 8;

        public static final int LePercentLayout_layout_marginTopPercent = 9;

        public static final int LePercentLayout_layout_widthPercent = 10;

        public static final int LePercentLayout_layout_widthPercentMax = 11;

        public static final int LePercentLayout_layout_widthPercentMin = 12;

        public static final int LePinnedScrollView_lePinnedShadowDrawable = 0;

        public static final int LePinnedScrollView_lePinnedShadowHeight = 1;

        public static final int[] LeProgressBar = {
            attr.le_copy_iphone,
            attr.le_copy_iphone_divider_width,
            attr.le_progress_background_color,
            attr.le_progress_bar_height,
            attr.le_progress_circle_radius,
            attr.le_progress_color,
            attr.le_progress_incomplete_color,
            attr.le_progress_loading_color,
            attr.le_progress_round_radius,
            attr.le_progress_stroke_width,
            attr.le_progress_text_color,
            attr.le_progress_text_size,
            attr.le_progress_zebra_color,
            attr.le_type,
            attr.le_zebra_length
        };

        public static final int LeProgressBar_le_copy_iphone = 0;

        public static final int LeProgressBar_le_copy_iphone_divider_width = 1;

        public static final int LeProgressBar_le_progress_background_color = 2;

        public static final int LeProgressBar_le_progress_bar_height = 3;

        public static final int LeProgressBar_le_progress_circle_radius = 4;

        public static final int LeProgressBar_le_progress_color = 5;

        public static final int LeProgressBar_le_progress_incomplete_color = 6;

        public static final int LeProgressBar_le_progress_loading_color = 7;

        public static final int LeProgressBar_le_progress_round_radius = 8;

        public static final int LeProgressBar_le_progress_stroke_width = 9;

        public static final int LeProgressBar_le_progress_text_color = 10;

        public static final int LeProgressBar_le_progress_text_size = 11;

        public static final int LeProgressBar_le_progress_zebra_color = 12;

        public static final int LeProgressBar_le_type = 13;

        public static final int LeProgressBar_le_zebra_length = 14;

        public static final int LeRadioPreference_checkedTextColor = 0;

        public static final int LeRadioPreference_leBoxArrowColorWithoutBorder = 1;

        public static final int LeRadioPreference_leRadioPreferenceMode = 2;

        public static final int LeRadioPreference_uncheckedTextColor = 3;

        public static final int[] LeScrollStripTabWidget = {
            android.R.attr.background
        };

        public static final int LeScrollStripTabWidget_android_background = 0;

        public static final int[] LeTabWidget = {
            android.R.attr.background,
            attr.leTopStrip,
            attr.leTopStripHeight
        };
        public static final int LeTabWidget_android_background = 0;
        public static final int LeTabWidget_leTopStrip = 1;
        public static final int LeTabWidget_leTopStripHeight = 2;

        public static final int LeSearchView_android_focusable = 0;

        public static final int LeSearchView_android_hint = 1;

        public static final int LeSearchView_android_imeOptions = 3;

        public static final int LeSearchView_android_inputType = 4;

        public static final int LeSearchView_android_text = 5;

        public static final int LeSearchView_android_textColor = 6;

        public static final int LeSearchView_android_textColorHint = 0x00000002;

        public static final int LeSearchView_android_textSize = 7;

        public static final int LeSearchView_leAlwaysShowCancel = 8;

        public static final int LeSearchView_leBackgroundBorderColor = 10;

        public static final int LeSearchView_leBackgroundColor = 11;

        public static final int LeSearchView_leCancelText = 12;

        public static final int LeSearchView_leCancelTextColor = 13;

        public static final int LeSearchView_leCancelTextSize = 0x00000009;

        public static final int LeSearchView_leClearIconColor = 14;

        public static final int LeSearchView_lePaddingStart = 15;

        public static final int LeSearchView_leSearchCursorColor = 16;

        public static final int LeSearchView_leSearchIconColor = 17;

        public static final int LeSearchView_leSearchIconVisible = 18;

        public static final int LeSearchView_leTextColorHint = 19;


        public static final int Theme_Leui_StaggeredGridViewStyle = 0x00000001;


        public static final int Theme_Leui_LeListViewStyle = 0x00000000;

        public static final int Theme_Leui_LeSwitchStyle = 0x00000002;

        public static final int Theme_Leui_PullToRefreshListView = 0x00000003;

        public static final int Theme_Leui_LeTitleEditTextStyle = 0x00000005;

        public static final int Theme_Leui_ModifiedGalleryStyle = 0x00000004;

        public static final int ThemeLeui_isThemeLeui = 0x00000000;

        public static final int NewFunctionView_NewFunctionView_leBoxArrowColor = 0;

        public static final int NewFunctionView_NewFunctionView_leBoxOffColor = 1;

        public static final int NewFunctionView_NewFunctionView_leBoxOnColor = 2;

        public static final int NewFunctionView_NewFunctionView_leBoxText = 3;

        public static final int NewFunctionView_NewFunctionView_showCheckBox = 4;

        public static final int NewFunctionView_bottomBtnPressedColor = 5;

        public static final int NewFunctionView_bottomBtnStrokeColor = 6;

        public static final int NewFunctionView_bottomBtnText = 7;

        public static final int NewFunctionView_bottomBtnTextColor = 8;

        public static final int NewFunctionView_bottomBtnUnpressColor = 9;

        public static final int NewFunctionView_lesubtitle = 10;

        public static final int NewFunctionView_letitle = 11;

        public static final int[] NewFunctionView = {
            com.alvonix.calendar.R.attr.NewFunctionView_leBoxArrowColor,
            com.alvonix.calendar.R.attr.NewFunctionView_leBoxOffColor,
            com.alvonix.calendar.R.attr.NewFunctionView_leBoxOnColor,
            com.alvonix.calendar.R.attr.NewFunctionView_leBoxText,
            com.alvonix.calendar.R.attr.NewFunctionView_showCheckBox,
            com.alvonix.calendar.R.attr.bottomBtnPressedColor,
            com.alvonix.calendar.R.attr.bottomBtnStrokeColor,
            com.alvonix.calendar.R.attr.bottomBtnText,
            com.alvonix.calendar.R.attr.bottomBtnTextColor,
            com.alvonix.calendar.R.attr.bottomBtnUnpressColor,
            attr.lesubtitle,
            attr.letitle,
            attr.letitleSize
        };

        public static final int NewFunctionView_letitleSize = 12;

        public static final int SimCardView_simCardGravity = 0;

        public static final int StaggeredGridView_leDrawSelectorOnTop = 0;

        public static final int StaggeredGridView_leItemMargin = 1;

        public static final int StaggeredGridView_leNumColumns = 2;

        public static final int StaggeredGridView_leSelector = 3;

        public static final int leCheckbox_android_clickable = 0;

        public static final int leCheckbox_leBoxArrowColor = 1;

        public static final int leCheckbox_leBoxArrowColorWithoutBorder = 2;

        public static final int leCheckbox_leBoxBorderColor = 3;

        public static final int leCheckbox_leBoxInnerPadding = 4;

        public static final int leCheckbox_leBoxIsTextOnRight = 5;

        public static final int leCheckbox_leBoxOnColor = 6;

        public static final int leCheckbox_leBoxSize = 7;

        public static final int leCheckbox_leBoxTrackColor = 8;

        public static final int leCheckbox_leBoxWithoutBorder = 9;

        public static final int leCheckbox_leTextOnColor = 10;

        public static final int leSwitch_android_clickable = 0;

        public static final int leSwitch_leScale = 4;

        public static final int leSwitch_leSwitchThumbAnimateTime = 3;

        public static final int leSwitch_leSwitchTrackBg = 2;

        public static final int leSwitch_leSwitchTrackColor = 1;

        public static final int leTopTabWidget_leTabCounts = 0;

        public static final int leTopTabWidget_leTabWidgetBgSelector = 1;

        public static final int leTopTabWidget_leTabWidgetLeftSelector = 2;

        public static final int leTopTabWidget_leTabWidgetRecSelector = 3;

        public static final int leTopTabWidget_leTabWidgetRightSelector = 4;

        public static final int leTopTabWidget_leTabWidgetTextColor = 5;

        public static final int leTopTabWidget_leTabWidgetTextSize = 6;

        public static final int leTopWidget_centerTextViewText = 0;

        public static final int leTopWidget_centerTextViewTextColor = 1;

        public static final int leTopWidget_centerTextViewTextSize = 2;

        public static final int leTopWidget_leTopWidgetBg = 3;

        public static final int leTopWidget_leftLogo = 4;

        public static final int leTopWidget_leftMode = 5;

        public static final int leTopWidget_leftTextViewText = 6;

        public static final int leTopWidget_leftTextViewTextColor = 7;

        public static final int leTopWidget_leftTextViewTextSize = 8;

        public static final int leTopWidget_rightLogo = 9;

        public static final int leTopWidget_rightMode = 10;

        public static final int leTopWidget_rightTextViewText = 11;

        public static final int leTopWidget_rightTextViewTextColor = 12;

        public static final int leTopWidget_rightTextViewTextSize = 13;

        public static final int[] PullToRefresh = {
            com.alvonix.calendar.R.attr.lePtrAnimationStyle,
            com.alvonix.calendar.R.attr.lePtrCycloidHasText,
            com.alvonix.calendar.R.attr.lePtrDrawable,
            com.alvonix.calendar.R.attr.lePtrDrawableEnd,
            com.alvonix.calendar.R.attr.lePtrDrawableStart,
            com.alvonix.calendar.R.attr.lePtrHeaderBackground,
            com.alvonix.calendar.R.attr.lePtrShowIndicator,
            com.alvonix.calendar.R.attr.lePtrHeaderSubTextColor,
            com.alvonix.calendar.R.attr.lePtrHeaderTextAppearance,
            com.alvonix.calendar.R.attr.lePtrHeaderTextColor,
            com.alvonix.calendar.R.attr.lePtrListViewExtrasEnabled,
            com.alvonix.calendar.R.attr.lePtrMode,
            com.alvonix.calendar.R.attr.lePtrOverScroll,
            com.alvonix.calendar.R.attr.lePtrRefreshableViewBackground,
            com.alvonix.calendar.R.attr.lePtrRefreshableViewLayout,
            com.alvonix.calendar.R.attr.lePtrRotateDrawableWhilePulling,
            com.alvonix.calendar.R.attr.lePtrScrollingWhileRefreshingEnabled,
            com.alvonix.calendar.R.attr.lePtrSubHeaderTextAppearance
        };

        public static final int PullToRefresh_lePtrAnimationStyle = 0;

        public static final int PullToRefresh_lePtrCycloidHasText = 1;

        public static final int PullToRefresh_lePtrDrawable = 2;

        public static final int PullToRefresh_lePtrDrawableEnd = 3;

        public static final int PullToRefresh_lePtrDrawableStart = 4;

        public static final int PullToRefresh_lePtrHeaderBackground = 5;

        public static final int PullToRefresh_lePtrHeaderSubTextColor = 7;

        public static final int PullToRefresh_lePtrHeaderTextAppearance = 8;

        public static final int PullToRefresh_lePtrHeaderTextColor = 9;

        public static final int PullToRefresh_lePtrListViewExtrasEnabled = 10;

        public static final int PullToRefresh_lePtrMode = 11;

        public static final int PullToRefresh_lePtrOverScroll = 12;

        public static final int PullToRefresh_lePtrRefreshableViewBackground = 13;

        public static final int PullToRefresh_lePtrRefreshableViewLayout = 14;

        public static final int PullToRefresh_lePtrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_lePtrScrollingWhileRefreshingEnabled = 16;

        public static final int PullToRefresh_lePtrShowIndicator = 6;

        public static final int PullToRefresh_lePtrSubHeaderTextAppearance = 17;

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
        public static final int LeTitleEditText_android_inputType = 2;
        public static final int LeTitleEditText_android_maxWidth = 1;
        public static final int LeTitleEditText_lePwdSwitchColor = 5;
        public static final int LeTitleEditText_leUnderlineColor = 6;
        public static final int LeTitleEditText_leclearIconPadding = 7;
        public static final int LeTitleEditText_leclearIconSize = 37;
        public static final int LeTitleEditText_leeditTextSize = 34;
        public static final int LeTitleEditText_leeditorBackground = 4;
        public static final int LeTitleEditText_leeditorHeight = 32;
        public static final int LeTitleEditText_leeditorTextColor = 35;
        public static final int LeTitleEditText_leeditorWidth = 33;
        public static final int LeTitleEditText_lehintText = 44;
        public static final int LeTitleEditText_lehintTextColor = 36;
        public static final int LeTitleEditText_leiconClear = 8;
        public static final int LeTitleEditText_leiconTitle = 9;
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
        public static final int LeTitleEditText_leshowPwdVisibleSwitch = 14;
        public static final int LeTitleEditText_letitleHeight = 18;
        public static final int LeTitleEditText_letitleMarginBottom = 13;
        public static final int LeTitleEditText_letitleMarginLeft = 10;
        public static final int LeTitleEditText_letitleMarginRight = 11;
        public static final int LeTitleEditText_letitleMarginTop = 12;
        public static final int LeTitleEditText_letitlePaddingBottom = 15;
        public static final int LeTitleEditText_letitlePaddingLeft = 16;
        public static final int LeTitleEditText_letitlePaddingRight = 17;
        public static final int LeTitleEditText_letitlePaddingTop = 31;
        public static final int LeTitleEditText_letitleText = 38;
        public static final int LeTitleEditText_letitleTextColor = 45;
        public static final int LeTitleEditText_letitleTextSize = 46;
        public static final int LeTitleEditText_letitleWidth = 19;
        public static final int LeTitleEditText_letrack_margin = 39;
        public static final int LeTitleEditText_letrack_marginBottom = 43;
        public static final int LeTitleEditText_letrack_marginLeft = 40;
        public static final int LeTitleEditText_letrack_marginRight = 41;
        public static final int LeTitleEditText_letrack_marginTop = 42;

        public static final int LimitedHeightLinearLayout_linearLayoutMaxHeight = 0;
        public static final int LimitedHeightLinearLayout_linearLayoutMaxWidth = 1;

        public static final int[] leSwitch = {
            android.R.attr.clickable,
            com.alvonix.calendar.R.attr.leSwitchTrackColor,
            com.alvonix.calendar.R.attr.leSwitchTrackBg,
            com.alvonix.calendar.R.attr.leSwitchThumbAnimateTime,
            com.alvonix.calendar.R.attr.leScale
        };
    }

    public static final class style {

        public static final int Animation = 2131689643;
        public static final int Animation_Eui = 2131689648;
        public static final int Animation_Eui_Activity = 2131689649;
        public static final int Animation_Eui_Dialog_AlertBottom = 2131689650;
        public static final int Animation_Eui_Dialog_AlertTop = 2131689651;
        public static final int Animation_Leui = 2131689652;
        public static final int Animation_Leui_Dialog = 2131689653;
        public static final int AlertDialog_DeviceDefault_Leui = 2131689634;
        public static final int AlertDialog_Leui = 2131689635;
        public static final int AlertDialogEui = 2131689636;
        public static final int DateTimeDialogStyle = 2131689734;
        public static final int DateWheel2 = 2131689735;
        public static final int DialogWindowTitle_Material_Leui = 2131689740;
        public static final int DialogWindowTitle_Material_Light_Leui = 2131689741;
        public static final int Eui = 2131689743;
        public static final int Eui_Light = 2131689744;
        public static final int LeBubbleTextView = 2131689758;
        public static final int LeBubbleTextView_Dark = 2131689759;
        public static final int LeBubbleTextView_Light = 2131689760;
        public static final int LeEmptyView = 2131689761;
        public static final int LeEmptyView_Button_Holo = 2131689762;
        public static final int LeEmptyView_NetworkAbnormal = 2131689763;
        public static final int LeEmptyView_NoData = 2131689764;
        public static final int LeEmptyView_NoNetwork = 2131689765;
        public static final int LeEmptyView_TextView = 2131689766;
        public static final int Preference = 2131689806;
        public static final int PreferenceFragmentList = 2131689832;
        public static final int Preference_Category = 2131689807;
        public static final int Preference_Eui = 2131689808;
        public static final int Preference_Eui_Category = 2131689809;
        public static final int Preference_Eui_CheckBoxPreference = 2131689810;
        public static final int Preference_Eui_DialogPreference = 2131689811;
        public static final int Preference_Eui_DialogPreference_YesNoPreference = 2131689812;
        public static final int Preference_Eui_Information = 2131689813;
        public static final int Preference_Leui = 2131689814;
        public static final int Preference_Leui_Category = 2131689815;
        public static final int Preference_Leui_CheckboxPreference = 2131689816;
        public static final int Preference_Leui_DialogPreference = 2131689817;
        public static final int Preference_Leui_DialogPreference_EditTextPreference = 2131689818;
        public static final int Preference_Leui_DialogPreference_YesNoPreference = 2131689819;
        public static final int Preference_Leui_Information = 2131689820;
        public static final int Preference_Leui_LeDialogPreference = 2131689821;
        public static final int Preference_Leui_LeEditDialogPreference = 2131689822;
        public static final int Preference_Leui_LeEditTextPreference = 2131689823;
        public static final int Preference_Leui_LeListPreference = 2131689824;
        public static final int Preference_Leui_LePassWordPreference = 2131689825;
        public static final int Preference_Leui_LeRadioGroupPreference = 2131689826;
        public static final int Preference_Leui_LeRadioPreference = 2131689827;
        public static final int Preference_Leui_PreferenceScreen = 2131689828;
        public static final int Preference_Leui_RingtonePreference = 2131689829;
        public static final int Preference_Leui_SeekBarPreference = 2131689830;
        public static final int Preference_Leui_SwitchPreference = 2131689831;
        public static final int TextAppearance_Eui = 2131689902;
        public static final int TextAppearance_Eui_Body1 = 2131689903;
        public static final int TextAppearance_Eui_Body2 = 2131689904;
        public static final int TextAppearance_Eui_Button = 2131689905;
        public static final int TextAppearance_Eui_Category = 2131689906;
        public static final int TextAppearance_Eui_Large = 2131689907;
        public static final int TextAppearance_Eui_Large_Inverse = 2131689908;
        public static final int TextAppearance_Eui_Medium = 2131689909;
        public static final int TextAppearance_Eui_Medium_Inverse = 2131689910;
        public static final int TextAppearance_Eui_SearchResult = 2131689911;
        public static final int TextAppearance_Eui_SearchResult_Subtitle = 2131689912;
        public static final int TextAppearance_Eui_SearchResult_Title = 2131689913;
        public static final int TextAppearance_Eui_Small = 2131689914;
        public static final int TextAppearance_Eui_Small_Inverse = 2131689915;
        public static final int TextAppearance_Eui_Subhead = 2131689916;
        public static final int TextAppearance_Eui_Title = 2131689917;
        public static final int TextAppearance_Eui_Widget = 2131689918;
        public static final int TextAppearance_Eui_Widget_ActionBar_Menu = 2131689919;
        public static final int TextAppearance_Eui_Widget_ActionBar_Title = 2131689920;
        public static final int TextAppearance_Eui_Widget_ActionBar_Title_Light = 2131689921;
        public static final int TextAppearance_Eui_Widget_ActionBar_Title_Light_Inverse = 2131689922;
        public static final int TextAppearance_Eui_Widget_Button = 2131689923;
        public static final int TextAppearance_Leui = 2131689924;
        public static final int TextAppearance_Leui_ItemSummary = 2131689925;
        public static final int TextAppearance_Leui_ItemTitle = 2131689926;
        public static final int TextAppearance_Leui_ItemValues = 2131689927;
        public static final int TextAppearance_Leui_Large = 2131689928;
        public static final int TextAppearance_Leui_Medium = 2131689929;
        public static final int TextAppearance_Leui_Small = 2131689930;
        public static final int TextAppearance_Leui_Widget = 2131689931;
        public static final int TextAppearance_Leui_Widget_Button = 2131689932;
        public static final int TextAppearance_Leui_Widget_TextView = 2131689933;
        public static final int TextAppearance_Leui_Widget_TextView_SpinnerDropdownItem = 2131689934;
        public static final int TextAppearance_Leui_Widget_TextView_SpinnerItem = 2131689935;
        public static final int TextAppearance_Material_DialogWindowTitle_Leui = 2131689936;
        public static final int TextAppearance_Material_Subhead_Leui = 2131689937;
        public static final int Theme_DeviceDefault_Dialog = 2131689962;
        public static final int Theme_DeviceDefault_Dialog_Alert_Leui = 2131689963;
        public static final int Theme_DeviceDefault_Dialog_Leui = 2131689964;
        public static final int Theme_Eui = 2131689967;
        public static final int Theme_Eui_Light = 2131689968;
        public static final int Theme_Eui_Light_PreferenceActivity = 2131689969;
        public static final int Theme_Leui = 2131689970;
        public static final int ThemeOverlay_Eui = 2131689978;
        public static final int ThemeOverlay_Eui_ActionBar = 2131689979;
        public static final int ThemeOverlay_Eui_ActionBar_Colour = 2131689980;
        public static final int ThemeOverlay_Eui_Dialog = 2131689981;
        public static final int ThemeOverlay_Eui_Dialog_Alert = 2131689982;
        public static final int ThemeOverlay_Eui_Dialog_Alert_Light = 2131689983;
        public static final int ThemeOverlay_Eui_Dialog_BottomAlert = 2131689984;
        public static final int ThemeOverlay_Eui_Dialog_BottomAlert_Light = 2131689985;
        public static final int ThemeOverlay_Eui_Light = 2131689986;
        public static final int WheelView = 2131689999;
        public static final int WheelView_DateTime = 2131690000;
        public static final int WheelView_DateTimeValue = 2131690001;
        public static final int Widget_Eui = 2131690085;
        public static final int Widget_Eui_ActionBar = 2131690086;
        public static final int Widget_Eui_ActionBar_Colour = 2131690087;
        public static final int Widget_Eui_ActionBar_Solid = 2131690088;
        public static final int Widget_Eui_ActionBar_Solid_Light = 2131690089;
        public static final int Widget_Eui_ActionButton = 2131690090;
        public static final int Widget_Eui_ActionButton_Overflow = 2131690091;
        public static final int Widget_Eui_Avatar = 2131690092;
        public static final int Widget_Eui_Avatar_Comment = 2131690093;
        public static final int Widget_Eui_Avatar_List = 2131690094;
        public static final int Widget_Eui_Button = 2131690095;
        public static final int Widget_Eui_Button_AlertDialog = 2131690096;
        public static final int Widget_Eui_Button_Dark = 2131690097;
        public static final int Widget_Eui_Button_Holo = 2131690098;
        public static final int Widget_Eui_Button_Pure = 2131690099;
        public static final int Widget_Eui_Button_Twostate = 2131690100;
        public static final int Widget_Eui_CompoundButton = 2131690101;
        public static final int Widget_Eui_CompoundButton_Switch = 2131690102;
        public static final int Widget_Eui_EditText = 2131690103;
        public static final int Widget_Eui_EditText_Multiline = 2131690104;
        public static final int Widget_Eui_EditText_Multiline_Light = 2131690105;
        public static final int Widget_Eui_EditText_Multiline_Light_Dialog = 2131690106;
        public static final int Widget_Eui_EditText_SingleLine = 2131690107;
        public static final int Widget_Eui_EditText_SingleLine_Light = 2131690108;
        public static final int Widget_Eui_EditText_SingleLine_Light_Dialog = 2131690109;
        public static final int Widget_Eui_FloatingActionButton = 2131690110;
        public static final int Widget_Eui_PopupMenu = 2131690111;
        public static final int Widget_Eui_PopupMenu_Overflow = 2131690112;
        public static final int Widget_Eui_ProgressBar = 2131690113;
        public static final int Widget_Eui_ProgressBar_Horizontal = 2131690114;
        public static final int Widget_Eui_ProgressBar_Small = 2131690115;
        public static final int Widget_Eui_SearchView = 2131690116;
        public static final int Widget_Eui_SearchView_ActionBar = 2131690117;
        public static final int Widget_Eui_SeekBar = 2131690118;
        public static final int Widget_Eui_SeekBar_Light = 2131690119;
        public static final int Widget_Eui_TextView = 2131690120;
        public static final int Widget_Eui_TextView_Category = 2131690121;
        public static final int Widget_Eui_Toolbar = 2131690122;
        public static final int Widget_Holo_CompoundButton = 2131690124;
        public static final int Widget_Holo_CompoundButton_Switch = 2131690125;
        public static final int Widget_Leui = 2131690126;
        public static final int Widget_Leui_DropDownItem = 2131690127;
        public static final int Widget_Leui_DropDownItem_Spinner = 2131690128;
        public static final int Widget_Leui_ExpandableListView = 2131690129;
        public static final int Widget_Leui_ExpandableListView_White = 2131690130;
        public static final int Widget_Leui_LeListView = 2131690131;
        public static final int Widget_Leui_ListPopupWindow = 2131690132;
        public static final int Widget_Leui_ListView = 2131690133;
        public static final int Widget_Leui_ListView_DropDown = 2131690134;
        public static final int Widget_Leui_ListView_White = 2131690135;
        public static final int Widget_Leui_PopupMenu = 2131690136;
        public static final int Widget_Leui_PopupWindow = 2131690137;
        public static final int Widget_Leui_PullToRefreshBase = 2131690138;
        public static final int Widget_Leui_PullToRefreshBase_PullToRefreshListView = 2131690139;
        public static final int Widget_Leui_Spinner = 2131690140;
        public static final int Widget_Leui_TextView_SpinnerItem = 2131690142;
        public static final int Widget_Leui_leListPreferenceViewStyle = 2131690143;
        public static final int Widget_Material_Button_ButtonBar_ = 2131690144;
        public static final int Widget_Material_Light_Button_ButtonBar_ = 2131690145;
        public static final int Widget_Material_Light_ButtonBar = 2131690146;
        public static final int Widget_Material_Light_ButtonBar_AlertDialog = 2131690147;
        public static final int WindowTitleEui = 2131690149;
        public static final int Widget_Leui_StaggeredGridView = 2131690141;
        public static final int leActionBarBottomSliderTheme = 2131690161;
        public static final int leBottomSheetAnimationStyleTop = 2131690162;
        public static final int leBottomSheetThemeTop = 2131690163;
        public static final int leDialogWindowTitle = 2131690164;
        public static final int leLicenceDialogTheme = 2131690165;
        public static final int leLicenceDialogThemeIn = 2131690166;
        public static final int leLicenceWindowAnimationStyle = 2131690167;
        public static final int leLicenceWindowAnimationStyleIn = 2131690168;
        public static final int leTopSlideToast = 2131690169;
        public static final int myAlertDialog = 2131690177;
        public static final int myDialogWindowTitle = 2131690178;
        public static final int windowAnimationStyle_Leui = 2131690200;

    }

    public static final class string {
        public static final int weibo_name = 2131558903;

        public static final int adb_prompt_info = 2131558745;

        public static final int apply_adb_install = 2131558754;
        public static final int refuse_adb_install = 2131558879;

        public static final int add_to = 2131558746;

        public static final int share_to = 2131558900;
        public static final int send_to = 2131558881;

        public static final int share_give = 2131559010;
        public static final int send_give = 2131558880;

        public static final int share_cancel = 2131558890;

        public static final int share_gallery_detail = 2131558892;
        public static final int share_gallery_download = 2131558893;
        public static final int share_gallery_set_contact_photo = 2131558894;
        public static final int share_gallery_set_ppt = 2131558895;
        public static final int share_gallery_set_wallpaper = 2131558896;
        public static final int share_gallery_to_dlna = 2131558897;
        public static final int share_show_more = 2131558898;

        public static final int share_email_share_to_letv_cloud = 2131558891;

        public static final int share_browser_search = 2131558888;
        public static final int share_browser_send_deskTop = 2131558889;
        public static final int share_browser_copy_link = 2131558886;
        public static final int share_browser_save_page = 2131558887;
        public static final int share_browser_add_collect = 2131558884;
        public static final int share_browser_add_home = 2131558885;
        public static final int share_browser_add_bookmark = 2131558883;


        public static final int app_name = 2131559303;
        public static final int red_value = 2131560590;
        public static final int green_value = 2131559906;
        public static final int blue_value = 2131559388;
        public static final int app_ops_project_media = 2131558923;
        public static final int share_send_to = 2131560796;
        public static final int share_title = 2131558899;

        public static final int application_info_label = 2131558753;

        public static final int all_allow = 2131558747;
        public static final int allow = 2131558748;
        public static final int always = 2131558750;
        public static final int cancel_btn_v2;
        public static final int le_ptr_release_label;
        public static final int le_ptr_pull_label;
        public static final int le_ptr_refreshing_label;
        public static final int le_ptr_from_bottom_release_label;
        public static final int le_ptr_from_bottom_pull_label;
        public static final int le_ptr_from_bottom_refreshing_label;
        public static final int reboot_btn_v2 = 2131558875;
        public static final int open_storage_text = 2131558832;
        public static final int open_otg_text = 2131558830;
        public static final int reboot_tip = 2131558878;
        public static final int shutdown_tip = 2131558902;
        public static final int locked_tip = 2131558821;
        public static final int reboot_confirm = 2131558876;
        public static final int reboot_confirm_question = 2131558877;
        public static final int reboot_btn = 2131558874;
        public static final int shutdow_btn = 2131558901;
        public static final int disconnect_data_connection = 2131558764;
        public static final int open_storage = 2131558831;
        public static final int cancel_storage = 2131558756;
        public static final int hour = 2131558766;
        public static final int minute = 2131558822;
        public static final int off = 2131558828;
        public static final int on = 2131558829;
        public static final int mute_key_silent =  2131558823;
        public static final int global_action_reboot = 2131558765;
        public static final int detail = 2131558763;


        public static final int le_dialpad_select_sim_card =  2131558775;
        public static final int le_dialpad_select_sim_card_sim1 =  2131560015;
        public static final int le_dialpad_select_sim_card_sim2 =  2131560016;
        public static final int le_dialpad_select_sim_card_cancel =  2131558776;

        public static final int le_display_sim_name = 2131558777;

        public static final int permission_remember_choice = 2131558867;
        public static final int allow_value = 2131558749;
        public static final int always_allow = 2131558751;
        public static final int always_allow_value = 2131558752;
        public static final int deny = 2131558762;
        public static final int prohibit = 2131558871;
        public static final int prohibit_value = 2131558872;
        public static final int privacy_guard_dialog_summary = 2131558870;

        public static final int privacy_guard_dialog_title = 2131560544;

        public static final int perm_wakeLock_stats = 2131558864;
        public static final int permdesc_read_phone_bind_key = 2131558865;
        public static final int permdesc_wakeLock_stats = 2131558866;
        public static final int permlab_read_phone_bind_key = 2131558868;
        public static final int placeholder_symbol_4 = 2131558869;

        public static final int app_ops_read_contacts = 2131558927;
        public static final int app_ops_read_call_log = 2131558925;
        public static final int app_ops_read_sms = 2131558930;
        public static final int app_ops_write_sms = 2131558953;
        public static final int app_ops_send_sms = 2131558934;
        public static final int app_ops_receive_sms = 2131558931;
        public static final int app_ops_read_mms = 2131558928;
        public static final int app_ops_write_mms = 2131558952;
        public static final int app_ops_send_mms = 2131558933;
        public static final int app_ops_access_camera = 2131558904;
        public static final int app_ops_access_location = 2131558905;
        public static final int app_ops_access_notifications = 2131558906;
        public static final int app_ops_activate_vpn = 2131558907;
        public static final int app_ops_alarm_wakeup = 2131558908;
        public static final int app_ops_draw_on_top = 2131558909;
        public static final int app_ops_keep_device_awake = 2131558910;
        public static final int app_ops_make_phone_call = 2131558911;
        public static final int app_ops_modify_calendar = 2131558912;
        public static final int app_ops_modify_call_log = 2131558913;
        public static final int app_ops_modify_clipboard = 2131558914;
        public static final int app_ops_modify_contacts = 2131558915;
        public static final int app_ops_mute_microphone = 2131558917;
        public static final int app_ops_nfc = 2131558918;
        public static final int app_ops_notification_favourite = 2131558919;
        public static final int app_ops_notification_sound = 2131558920;
        public static final int app_ops_play_audio = 2131558921;
        public static final int app_ops_post_notification = 2131558922;
        public static final int app_ops_read_calendar = 2131558924;
        public static final int app_ops_read_clipboard = 2131558926;
        public static final int app_ops_read_phone_state = 2131558929;
        public static final int app_ops_record_audio = 2131558932;
        public static final int app_ops_start_at_bootup = 2131558935;
        public static final int app_ops_three_way_calling = 2131558936;
        public static final int app_ops_toast_window = 2131558937;
        public static final int app_ops_toggle_bluetooth = 2131558938;
        public static final int app_ops_toggle_mobile_data = 2131558939;
        public static final int app_ops_toggle_wifi = 2131558940;
        public static final int app_ops_use_alarm_volume = 2131558942;
        public static final int app_ops_use_audio_focus = 2131558943;
        public static final int app_ops_use_bluetooth_volume = 2131558944;
        public static final int app_ops_use_master_volume = 2131558945;
        public static final int app_ops_use_media_buttons = 2131558946;
        public static final int app_ops_use_media_volume = 2131558947;
        public static final int app_ops_use_notification_volume = 2131558948;
        public static final int app_ops_use_ring_volume = 2131558949;
        public static final int app_ops_use_vibrate = 2131558950;
        public static final int app_ops_use_voice_volume = 2131558951;

        public static final int appops_privacy = 2131558989;

        public static final int appops_tool = 2131559005;

        public static final int appops_conmunicate = 2131558970;

        public static final int appops_sms_log_desc = 2131558999;
        public static final int appops_sms_log = 2131558998;
        public static final int appops_send_sms_desc = 2131558997;
        public static final int appops_send_sms = 2131558996;
        public static final int appops_receive_sms_desc = 2131558991;
        public static final int appops_receive_sms = 2131558990;
        public static final int appops_mms_log_desc = 2131558981;
        public static final int appops_mms_log = 2131558980;
        public static final int appops_send_mms_desc = 2131558995;
        public static final int appops_send_mms = 2131558994;
        public static final int appops_contact_log_desc = 2131558972;
        public static final int appops_contact_log = 2131558971;

        public static final int appops_call_phone = 2131558964;
        public static final int appops_call_phone_desc = 2131558965;
        public static final int appops_call_log = 2131558962;
        public static final int appops_call_log_desc = 2131558963;
        public static final int appops_calendar = 2131558960;

        public static final int appops_calendar_desc = 2131558961;
        public static final int appops_three_way_calling = 2131559003;
        public static final int appops_three_way_calling_desc = 2131559004;

        public static final int appops_camera = 2131558966;
        public static final int appops_nfc = 2131558982;
        public static final int appops_location = 2131558977;
        public static final int appops_internet = 2131558976;

        public static final int appops_media = 2131558979;
        public static final int appops_bluetooth = 2131558958;
        public static final int appops_wifi = 2131559006;
        public static final int appops_wifi_desc = 2131559007;

        public static final int appops_phoneinfo = 2131558987;
        public static final int appops_phoneinfo_desc = 2131558988;

        public static final int appops_notification = 2131558984;
        public static final int appops_notification_desc = 2131558985;

        public static final int appops_access_notification = 2131558954;
        public static final int appops_access_notification_desc = 2131558955;
        public static final int appops_dataconnect = 2131558973;
        public static final int appops_dataconnect_desc = 2131558974;

        public static final int appops_record_audio = 2131558992;
        public static final int appops_record_audio_desc = 2131558993;
        public static final int appops_camera_desc = 2131558967;

        public static final int appops_location_desc = 2131558978;
        public static final int appops_bluetooth_desc = 2131558959;
        public static final int appops_nfc_desc = 2131558983;
        public static final int appops_system = 2131559000;
        public static final int appops_system_alert_window = 2131559001;
        public static final int appops_system_alert_window_desc = 2131559002;
        public static final int appops_autoboot = 2131558956;
        public static final int appops_autoboot_desc = 2131558957;
        public static final int appops_clipboard = 2131558968;
        public static final int appops_clipboard_desc = 2131558969;
        public static final int appops_device = 2131558975;
        public static final int appops_write_settings = 2131559008;
        public static final int appops_write_settings_desc = 2131559009;
        public static final int appops_other = 2131558986;


        public static final int empty_view_no_msg = 2131558520;

        public static final int empty_view_no_network = 2131558521;
        public static final int empty_view_open_network = 2131558470;
        public static final int empty_view_open_wlan = 2131558471;
        public static final int empty_view_no_downloaded_files = 2131558466;
        public static final int empty_view_no_notifications_access_permissions = 2131558523;

        public static final int le_recipient_edit_imeActionLabel  = 2131558792;
        public static final int empty_view_no_results_found = 2131558469;

        public static final int app_ops_modify_settings = 2131558916;
        public static final int app_ops_usage_stats = 2131558941;

        public static final int empty_view_not_logged_in = 2131558482;
        public static final int le_licence_dialog_title;
        public static final int le_licence_dialog_permission_net;

        public static final int le_licence_dialog_permission_contacts_net;

        public static final int le_licence_dialog_permission_location_net;

        public static final int le_licence_dialog_permission_contacts_location_net;

        public static final int le_licence_dialog_permission_contacts_calllog_net;

        public static final int le_licence_dialog_permission_contacts_calllog_location_net;


        public static final int le_licence_dialog_content_without_agreement;


        public static final int le_licence_dialog_cb_text;


        public static final int le_licence_dialog_btn_exit;


        public static final int le_licence_dialog_btn_agree;
        public static final int le_licence_dialog_contact = 2131558488;
        public static final int le_licence_dialog_calllog = 2131558486;
        public static final int le_licence_dialog_access_multimedia_files = 2131558484;

        public static final int le_licence_dialog_and;
        public static final int le_licence_dialog_location = 2131558489;

        public static final int le_licence_dialog_comma;

        public static final int le_licence_dialog_use_nfc = 2131558503;

        public static final  int le_licence_dialog_modify_delete_contacts = 2131558492;
        public static final  int le_licence_dialog_modify_delete_messages = 2131558493;
        public static final  int le_licence_dialog_make_calls = 2131558490;
        public static final int le_force_close;
        public static final  int le_licence_dialog_net = 2131558494;
        public static final int le_licence_dialog_read_sms_mms_messages = 2131558498;
        public static final int le_licence_dialog_read_mms_messages = 2131558496;
        public static final  int le_licence_dialog_read_sms_messages = 2131558497;
        public static final  int le_licence_dialog_turn_on_camera = 2131558501;
        public static final  int le_licence_dialog_send_messages = 2131558499;
        public static final  int le_licence_dialog_modify_delete_call_records = 2131558491;
        public static final  int le_licence_dialog_turn_on_recording = 2131558502;
        public static final  int le_licence_dialog_turn_on_bluetooth = 2131558500;
        public static final int le_aerr_application = 2131558767;
        public static final int le_aerr_process = 2131558768;

        public static final int le_anr_activity_application = 2131558770;
        public static final int le_anr_activity_process = 2131558771;
        public static final int le_anr_application_process = 2131558772;
        public static final int le_anr_process = 2131558773;
        public static final int le_and;

        public static final int le_datetime_buddhism;


        public static final int le_map_name = 2131558779;

        public static final int le_numeric_date_format_ymd = 2131558780;
        public static final int le_pai_voice_share = 2131558781;

        public static final int empty_view_network_exception = 2131558483;

        public static final int empty_view_service_not_installed = 2131558532;

        public static final int reboot = 2131558873;

        public static final int le_permission_high_light;

        public static final int le_permission_des_content;

        public static final int le_permission_dialog_btn_exit;

        public static final int le_permission_dialog_btn_agree;
        public static final int le_permission_request = 2131558785;


        public static final int le_special_holiday_father;
        public static final int le_special_holiday_mother;
        public static final int le_status_chushi;
        public static final int le_status_ershi;
        public static final int le_status_sanshi;
        public static final int le_status_day = 2131558797;
        public static final int le_status_year;
        public static final int le_status_month;
        public static final int le_status_format2;
        public static final int le_status_format1;

        public static final int le_status_leap;
        public static final int lenewdate_pm;
        public static final int lenewdate_datestr;

        public static final int lenewdate_am;
        public static final int lenewdate_timeset = 2131558810;
        public static final int lenewdate_title = 2131558811;
        public static final int lenewdate_today;

        public static final int ledatetime_lunar = 2131558805;
        public static final int ledatetime_title = 2131558806;
        public static final int lepinned = 2131560044;

        public static final int scale_x = 2131560709;
        public static final int scale_y = 2131560710;

        public static final int newfunction_default_BottomBtnText;
        public static final int newfunction_openthisfunction;
        public static final int newfunction_twoitem_topcontent = 2131558826;
        public static final int newfunction_twoitem_toptitle = 2131558827;

        public static final int config_voiceAssistClassName = 2131559566;
        public static final int config_voiceAssistPackageName = 2131559567;

        public static final int leui_smart_sound_name = 2131558816;

        public static final int orange_value = 2131560471;
        public static final int data_usage_limit_warn_text = 2131558760;
        public static final int data_usage_background_forbid_notification_msg = 2131558758;
        public static final int data_usage_background_forbid_notification_title = 2131558759;
        public static final int leui_volume_icon_description_ringer = 2131558820;
        public static final int leui_volume_icon_description_incall = 2131558817;
        public static final int leui_volume_icon_description_incall_outspeak = 2131558818;
        public static final int leui_volume_icon_description_media = 2131558819;
        public static final int ringtone_silent = 2131560682;
        public static final int leui_safe_volume_title = 2131558815;
        public static final int leui_safe_volume_continue = 2131558814;
        public static final int leui_safe_volume_cancle = 2131558813;

        public static final int cost = 2131558757;

        public static final int setup_self = 2131558882;

        public static final int date_format;

        public static final int le_share_default_select_tips = 2131558793;


        public static final int date_wheel_type_alone;
        public static final int date_wheel_type_mix = 2131559639;
        public static final int le_default_activation_title_text = 2131560014;



        public static final int pattern_today;

        public static final int pattern_date_simple;
        public static final int pattern_time_complete;
        public static final int pattern_time_complete_12;
        public static final int pattern_time_simple;
        public static final int pattern_time_simple_12;
        public static final int pattern_tomorrow;
        public static final int pattern_yesterday;
        public static final int pattern_week_complete;
        public static final int pattern_group_today;
        public static final int pattern_group_yesterday;
        public static final int pattern_group_within_week;
        public static final int pattern_group_within_month;
        public static final int pattern_group_over_month;
        public static final int pattern_month_day;
        public static final int pattern_group_over_year;
        public static final int pattern_group_over_century;
        public static final int pattern_group_future;
        public static final int pattern_list_today;
        public static final int pattern_list_today_12;
        public static final int pattern_list_yesterday;
        public static final int pattern_list_within_week;
        public static final int pattern_list_over_week;
        public static final int pattern_list_over_year;
        public static final int pattern_list_over_century;
        public static final int pattern_list_future;


        public static final int timeseparator = 2131560995;


        public static final int pattern_detail_today;
        public static final int pattern_detail_within_week;
        public static final int pattern_detail_over_week;
        public static final int pattern_detail_over_year;
        public static final int pattern_detail_over_century;
        public static final int pattern_detail_yesterday;
        public static final int pattern_detail_future;
        public static final int pattern_date_complete;
        public static final int pattern_detail_today_12;
        public static final int pattern_detail_within_week_12;
        public static final int pattern_detail_over_year_12;
        public static final int pattern_detail_over_week_12;


        public static final int pattern_detail_yesterday_12;
        public static final int pattern_detail_over_century_12;
        public static final int pattern_detail_future_12;

        public static final  int le_share_to = 2131559011;
        public static final  int le_share_give = 2131559010;

        public static final int empty_view_no_alarms = 2131558506;
        public static final int empty_view_no_content = 2131558508;
        public static final int empty_view_no_favorites = 2131558514;
        public static final int empty_view_no_wallpaper = 2131558530;
        public static final int empty_view_no_music = 2131558468;
        public static final int empty_view_no_downloads = 2131558512;
        public static final int empty_view_no_video = 2131558529;
        public static final int empty_view_no_pic = 2131558524;
        public static final int empty_view_no_email = 2131558513;
        public static final int empty_view_empty_folder = 2131558464;
        public static final int empty_view_no_stationery = 2131558528;
        public static final int empty_view_no_recoding_history = 2131558526;
        public static final int empty_view_no_roaming_plan = 2131558527;
        public static final int empty_view_no_network_connections = 2131558522;
        public static final int empty_view_data_exception = 2131558504;
        public static final int empty_view_no_purchase_history = 2131558525;
        public static final int empty_view_no_discussions =  2131558511;
        public static final int empty_view_no_follows = 2131558516;
        public static final int empty_view_no_file = 2131558515;
        public static final int empty_view_no_contacts = 2131558507;

        public static final int empty_view_no_conversations = 2131558509;
        public static final int empty_view_no_data = 2131558510;
        public static final int empty_view_no_blacklists = 2131558465;
        public static final int empty_view_no_account = 2131558505;
        public static final int empty_view_no_events = 2131558467;
        public static final int empty_view_no_history1 = 2131558517;
        public static final int empty_view_no_history2 = 2131558518;
        public static final int empty_view_no_history_orders = 2131558519;
        public static final int empty_view_reload = 2131558531;

        // Assigned here rather than inline so these ids are not compile-time constants.
        static {
            cancel_btn_v2 = 2131558755;
            date_format = 2131558761;
            date_wheel_type_alone = 2131559638;
            le_and = 2131558769;
            le_datetime_buddhism = 2131558774;
            le_force_close = 2131558778;
            le_licence_dialog_and = 2131558485;
            le_licence_dialog_btn_agree = 2131558472;
            le_licence_dialog_btn_exit = 2131558473;
            le_licence_dialog_cb_text = 2131558474;
            le_licence_dialog_comma = 2131558487;
            le_licence_dialog_content_without_agreement = 2131558475;
            le_licence_dialog_permission_contacts_calllog_location_net = 2131558476;
            le_licence_dialog_permission_contacts_calllog_net = 2131558495;
            le_licence_dialog_permission_contacts_location_net = 2131558477;
            le_licence_dialog_permission_contacts_net = 2131558478;
            le_licence_dialog_permission_location_net = 2131558479;
            le_licence_dialog_permission_net = 2131558480;
            le_licence_dialog_title = 2131558481;
            le_permission_des_content = 2131558782;
            le_permission_dialog_btn_agree = 2131558783;
            le_permission_dialog_btn_exit = 2131558784;
            le_permission_high_light = 2131560026;
            le_ptr_from_bottom_pull_label = 2131558786;
            le_ptr_from_bottom_refreshing_label = 2131558787;
            le_ptr_from_bottom_release_label = 2131558788;
            le_ptr_pull_label = 2131558789;
            le_ptr_refreshing_label = 2131558790;
            le_ptr_release_label = 2131558791;
            le_special_holiday_father = 2131558794;
            le_special_holiday_mother = 2131558795;
            le_status_chushi = 2131558796;
            le_status_ershi = 2131558798;
            le_status_format1 = 2131558799;
            le_status_format2 = 2131558800;
            le_status_leap = 2131558801;
            le_status_month = 2131558802;
            le_status_sanshi = 2131558803;
            le_status_year = 2131558804;
            lenewdate_am = 2131558807;
            lenewdate_datestr = 2131558808;
            lenewdate_pm = 2131558809;
            lenewdate_today = 2131558812;
            newfunction_default_BottomBtnText = 2131558824;
            newfunction_openthisfunction = 2131558825;
            pattern_date_complete = 2131560491;
            pattern_date_simple = 2131560492;
            pattern_detail_future = 2131558833;
            pattern_detail_future_12 = 2131558834;
            pattern_detail_over_century = 2131558835;
            pattern_detail_over_century_12 = 2131558836;
            pattern_detail_over_week = 2131558837;
            pattern_detail_over_week_12 = 2131558838;
            pattern_detail_over_year = 2131558839;
            pattern_detail_over_year_12 = 2131558840;
            pattern_detail_today = 2131560493;
            pattern_detail_today_12 = 2131558841;
            pattern_detail_within_week = 2131558842;
            pattern_detail_within_week_12 = 2131558843;
            pattern_detail_yesterday = 2131558844;
            pattern_detail_yesterday_12 = 2131558845;
            pattern_group_future = 2131560494;
            pattern_group_over_century = 2131560495;
            pattern_group_over_month = 2131558846;
            pattern_group_over_year = 2131558847;
            pattern_group_today = 2131558848;
            pattern_group_within_month = 2131558849;
            pattern_group_within_week = 2131558850;
            pattern_group_yesterday = 2131558851;
            pattern_list_future = 2131558852;
            pattern_list_over_century = 2131558853;
            pattern_list_over_week = 2131558854;
            pattern_list_over_year = 2131558855;
            pattern_list_today = 2131560496;
            pattern_list_today_12 = 2131558856;
            pattern_list_within_week = 2131560497;
            pattern_list_yesterday = 2131558857;
            pattern_month_day = 2131558858;
            pattern_time_complete = 2131560498;
            pattern_time_complete_12 = 2131558859;
            pattern_time_simple = 2131560499;
            pattern_time_simple_12 = 2131558860;
            pattern_today = 2131558861;
            pattern_tomorrow = 2131558862;
            pattern_week_complete = 2131560500;
            pattern_yesterday = 2131558863;
        }
    }

    public static final class id {
        public static final int MODE_BOTTOM_SHEET = 0x7f1300e6;
        public static final int MODE_DIALOG = 0x7f1300e7;
        public static final int MODE_DROPDOWN = 0x7f1300e8;

        public static final int GRAVITY_START = 0x7f1300ea;
        public static final int GRAVITY_END = 0x7f1300e9;
        public static final int MODE_NORMAL = 0x7f1300f7;
        public static final int MODE_RADIO = 0x7f1300f8;
        public static final int NETWORK_ABNORMAL = 0x7f1300d8;
        public static final int NO_NETWORK = 0x7f1300d9;
        public static final int PADDING_BIG = 0x7f1300e3;
        public static final int PADDING_MEDIUM = 0x7f1300e4;
        public static final int PADDING_SMALL = 0x7f1300e5;
        public static final int action0 = 0x7f1307e8;
        public static final int all = 0x7f13007e;
        public static final int alertTitle = 0x7f130900;
        public static final int arrow = 0x7f130901;
        public static final int arrowHorizontal = 0x7f1300df;
        public static final int arrowPopupWindow = 0x7f1300e0;
        public static final int awalys_id = 0x7f130817;
        public static final int banner_indicator = 0x7f130902;
        public static final int banner_viewpager = 0x7f130903;
        public static final int bold = 0x7f130082;
        public static final int both = 0x7f1300eb;
        public static final int bottemsheet_perm_des = 0x7f13000f;
        public static final int bottemsheet_perm_info = 0x7f130010;
        public static final int bottemsheet_perm_title = 0x7f130011;
        public static final int bottemsheet_perm_viewgroup = 0x7f130012;
        public static final int bottom = 0x7f1300c0;
        public static final int btn_agree = 0x7f1307ca;
        public static final int btn_cancel = 0x7f1307cb;
        public static final int btn_cancel_permission = 0x7f1307b4;
        public static final int btn_set_permission = 0x7f1307b3;
        public static final int button1 = 0x7f13074b;
        public static final int button2 = 0x7f130749;
        public static final int button3 = 0x7f13074a;
        public static final int buttonPanel = 0x7f130904;
        public static final int cancel = 0x7f1301c6;
        public static final int cb_prompt = 0x7f1307c9;
        public static final int cb_prompt_wrapper = 0x7f1307c8;

        public static final int NewFunctionView_TwoItemScroll = 0x7f130905;
        public static final int NewFunctionView_OneItemScroll = 0x7f130906;
        public static final int NewFunctionView_OneItemImage = 0x7f130907;
        public static final int NewFunctionView_OneItemTitle = 0x7f130908;
        public static final int NewFunctionView_OneItemContent = 0x7f130909;
        public static final int NewFunctionView_topContainer = 0x7f13090a;
        public static final int NewFunctionView_BottomButton = 0x7f13090b;
        public static final int back_tv = 0x7f13090c;
        public static final int back_iv = 0x7f13090d;
        public static final int NewFunctionView_listview = 0x7f13090e;
        public static final int banner_title = 0x7f13090f;
        public static final int banner_rightbottom_textview = 0x7f130910;
        public static final int banner_righttop_textview = 0x7f130911;
        public static final int banner_triangle_righttop = 0x7f130912;
        public static final int banner_triangle_rightBottomUp = 0x7f130913;
        public static final int banner_triangle_rightBottomDown = 0x7f130914;
        public static final int banner_leftBottom_textview = 0x7f130915;
        public static final int banner_more_rela = 0x7f130916;
        public static final int alert_bottom_dialog_listview_stub = 0x7f130917;
        public static final int le_tw = 0x7f130c00;
        public static final int le_bottomsheet_gridview_img = 0x7f130c01;
        public static final int le_bottomsheet_gridview_text = 0x7f130c02;
        public static final int le_bottomsheet_gridview_text1 = 0x7f130c03;
        public static final int snackbar_text = 0x7f130c04;
        public static final int snackbar_action = 0x7f130c05;
        public static final int le_dw = 0x7f130c06;
        public static final int le_newhour = 0x7f130c07;
        public static final int le_newmins = 0x7f130c08;
        public static final int le_newapm = 0x7f130c09;
        public static final int icon = 0x7f130c0a;
        public static final int desc = 0x7f130c0b;
        public static final int msg = 0x7f130c0c;
        public static final int primaryBtn = 0x7f130c0d;
        public static final int secondBtn = 0x7f130c0e;
        public static final int thirdBtn = 0x7f130c0f;
        public static final int title = 0x7f130c10;
        public static final int scrollView = 0x7f130c11;
        public static final int topPanel = 0x7f130c12;
        public static final int contentPanel = 0x7f130c13;
        public static final int title_template = 0x7f130c14;
        public static final int describe = 0x7f130c15;
        public static final int sub_alertTitle = 0x7f130c16;
        public static final int sub_icon = 0x7f130c17;
        public static final int sub_title_template_stub = 0x7f130c18;
        public static final int sub_title_template = 0x7f130c19;
        public static final int title_describe = 0x7f130c1a;
        public static final int select_dialog_listview = 0x7f130c1b;
        public static final int le_year_wrapper = 0x7f130c1c;
        public static final int le_day_wrapper = 0x7f130c1d;
        public static final int le_hours_wrapper = 0x7f130c1e;
        public static final int le_date_wheel = 0x7f130c1f;
        public static final int le_timeseparator = 0x7f130c20;
        public static final int le_hour = 0x7f130c21;
        public static final int le_mins = 0x7f130c22;
        public static final int le_am_pm = 0x7f130c23;
        public static final int date_wheel2_root = 0x7f130c24;
        public static final int wheel1 = 0x7f130c25;
        public static final int wheel2 = 0x7f130c26;
        public static final int wheel3 = 0x7f130c27;
        public static final int le_buttom_layout1_divideine = 0x7f130c28;
        public static final int le_bottom_layout1_btn = 0x7f130c29;
        public static final int le_bottom_layout1_root = 0x7f130c2a;
        public static final int le_buttom_layout2_divideine = 0x7f130c2b;
        public static final int le_bottom_layout2_btn1 = 0x7f130c2c;
        public static final int le_bottom_layout2_btn2 = 0x7f130c2d;
        public static final int le_bottom_layout2_root = 0x7f130c2e;
        public static final int checkbox = 0x7f130c2f;
        public static final int le_popupwindow_text = 0x7f130c30;
        public static final int le_popupwindow_listview_item_chkbox = 0x7f130c31;
        public static final int le_popupwindow_subtext = 0x7f130c32;
        public static final int le_popupwindow_listview_item_swtich = 0x7f130c33;
        public static final int letime_year = 0x7f130c34;
        public static final int letime_midd = 0x7f130c35;
        public static final int letime_time = 0x7f130c36;
        public static final int letime_minsview = 0x7f130c37;
        public static final int oneitem_scrollview = 0x7f130c38;
        public static final int oneitem_checkbox = 0x7f130c39;
        public static final int oneitem_checkboxtext = 0x7f130c3a;
        public static final int oneitem_checkboxlayout = 0x7f130c3b;
        public static final int twoitem_scrollview = 0x7f130c3c;
        public static final int twoitem_topcontainer = 0x7f130c3d;
        public static final int twoitem_secContainer = 0x7f130c3e;
        public static final int twoitem_topcheckbox = 0x7f130c3f;
        public static final int twoitem_secCheckbox = 0x7f130c40;
        public static final int twoitem_toptitle = 0x7f130c41;
        public static final int twoitem_topcontent = 0x7f130c42;
        public static final int twoitem_sectitle = 0x7f130c43;
        public static final int twoitem_seccontent = 0x7f130c44;
        public static final int twoitem_topimage = 0x7f130c45;
        public static final int twoitem_secImage = 0x7f130c46;
        public static final int newfunction_item_checkbox = 0x7f130c47;
        public static final int newfunction_item_icon = 0x7f130c48;
        public static final int newfunction_item_title = 0x7f130c49;
        public static final int newfunction_item_content = 0x7f130c4a;
    }

    public static final class layout {
        public static final int alert_bottom_dialog_title_sub = 0x7f0400a8;
        public static final int alert_bottom_dialog_title_describe = 0x7f0400a7;
        public static final int le_tab_indicator_default_floating_view;

        public static final int le_ptr_header_vertical;
        public static final int le_ptr_header_horizontal;
        public static final int le_ptr_header_vertical_cycloid_withtext;
        public static final int le_ptr_header_vertical_cycloid_notext;
        public static final int le_topwidget_view;

        public static final int le_bottomsheet_btn_three;
        public static final int le_bottomsheet_btn_checkbox;
        public static final int le_bottomsheet_blank;

        public static final int le_preference_header_status_item = 0x7f040285;

        public static final int le_date_wheel_y_m_d_template;
        public static final int le_date_gallery_month_view = 0x7f040254;
        public static final int le_date_gallery_year_view = 0x7f040255;

        public static final int le_dialog_title = 0x7f040266;

        public static final int le_empty_view;

        public static final int pager_navigator_layout_no_scroll;
        public static final int pager_navigator_layout;

        public static final int le_preference_list_overlay;

        public static final int le_image_widget = 0x7f04026e;
        public static final int le_preference_horizontal = 0x7f040286;
        public static final int list_item_eui;
        public static final int le_preference_widget_checkbox = 0x7f040294;
        public static final int le_preference_normal42 = 0x7f04028f;
        public static final int le_preference_horizontal_widget_start = 0x7f040287;
        public static final int le_preference_seekbar = 0x7f040292;
        public static final int le_preference_list = 0x7f040288;
        public static final int le_preference_list2 = 0x7f040289;
        public static final int le_preference_middle = 0x7f04028b;
        public static final int le_preference_edittext;
        public static final int le_preference_password_edittext = 0x7f040291;
        public static final int le_pinned_header = 0x7f04027d;
        public static final int le_preference_category = 0x7f040283;
        public static final int le_preference_widget_switch;
        public static final int le_preference_normal_widget_start = 0x7f040290;
        public static final int le_preference_normal32 = 0x7f04028e;
        public static final int le_preference_normal24 = 0x7f04028d;
        public static final int le_text_selection_popup_text = 0x7f0402ac;
        public static final int le_layout_title_edit_text = 0x7f040270;
        public static final int le_licence_dialog_content = 0x7f040271;
        public static final int le_dialog;
        public static final int le_bottomsheet_top = 0x7f04024e;
        public static final int le_dialog_wizard = 0x7f040267;
        public static final int le_layout_popup_item_radio;
        public static final int list_item_category_eui = 0x7f040390;
        public static final int le_simple_spinner_item = 0x7f0402a7;
        public static final int le_share_layout_land = 0x7f0402a5;
        public static final int le_share_layout_item_four = 0x7f0402a2;
        public static final int le_select_dialog = 0x7f04029c;
        public static final int le_text_popup_divider;
        public static final int le_share_layout_item_five = 0x7f0402a1;
        public static final int le_share_dialog_main = 0x7f04029e;
        public static final int le_share_layout_item = 0x7f0402a0;
        public static final int le_radio_widget;
        public static final int le_share_layout_item_three = 0x7f0402a3;
        public static final int le_share_layout_item_two = 0x7f0402a4;
        public static final int le_share_layout = 0x7f04029f;
        public static final int le_scroll_strip_tab_widget_tab;
        public static final int le_simple_spinner_dropdown_item = 0x7f0402a6;
        public static final int le_spinner_preference_item;
        public static final int le_text_popup_text;
        public static final int le_time_dialog;
        public static final int le_time_wheel;
        public static final int le_topslide_toast;
        public static final int le_vertical_wheel_text_item;
        public static final int le_famliy_listview;
        public static final int le_family_text;
        public static final int le_horizontal_scroll_strip_tab;
        public static final int le_horizontal_wheel_text_item;

        public static final int le_password_widget = 0x7f04027b;
        public static final int le_newfunction_twoitem;
        public static final int le_newtime_wheel;
        public static final int le_date_dialog2;
        public static final int le_date_dialog;
        public static final int le_bottom_widget_1_tab_with_icon_title;
        public static final int le_bottom_widget_1_tab_with_icon_only;
        public static final int le_bottom_tab_with_icon_only;
        public static final int le_bottom_tab_with_icon_title;
        public static final int le_bottom_btn_layout2;
        public static final int le_bottom_btn_layout1;
        public static final int le_banner;
        public static final int le_bottomsheet_slidetop_simple;
        public static final int le_bottomsheet_slidetop;
        public static final int le_bottomsheet_progress;
        public static final int le_bottomsheet_list_item_logo;
        public static final int le_bottomsheet_listview_topslide;
        public static final int le_bottomsheet_listview_title;
        public static final int le_bottomsheet_listview;
        public static final int le_bottomsheet_list_item;
        public static final int le_bottomsheet_grid_view;
        public static final int le_bottomsheet_grid_item;
        public static final int le_bottomsheet_btn_default_activity;
        public static final int le_bottomsheet_btn_default;
        public static final int le_bottom_widget_2_tabs_with_icon_title;
        public static final int le_bottom_widget_2_tabs_with_icon_only;
        public static final int le_bottom_widget_3_tabs_with_icon_title;
        public static final int le_bottom_widget_3_tabs_with_icon_only;
        public static final int le_dialog_never_permission = 0x7f040265;
        public static final int le_dialog_content = 0x7f040264;
        public static final int layout_lesnackbar_include;
        public static final int layout_lesnackbar;
        public static final int le_bottom_widget_4_tabs_with_icon_title;
        public static final int le_bottom_widget_4_tabs_with_icon_only;
        public static final int le_bottom_widget_5_tabs_with_icon_title;
        public static final int le_bottom_widget_5_tabs_with_icon_only;
        public static final int alert_bottom_dialog;
        public static final int alert_bottom_dialog_item;
        public static final int alert_bottom_dialog_item_multichoice;
        public static final int alert_bottom_dialog_item_singlechoice;
        public static final int alert_bottom_dialog_listview;
        public static final int alert_dialog_eui;
        public static final int layout_category_divider_eui;
        public static final int le_actionbarbottomslider_layout;
        public static final int le_alert_dialog;
        public static final int le_alert_dialog_devicedefault = 0x7f04022c;
        public static final int le_alert_dialog_main = 0x7f04022d;
        public static final int le_alert_dialog_material_leui = 0x7f04022e;
        public static final int le_bottomsheet;
        public static final int le_date_time;
        public static final int le_date_time_wheel;
        public static final int le_date_time_wheel2;
        public static final int le_date_wheel;
        public static final int le_date_wheel_d_m_y;
        public static final int le_date_wheel_m_d_y;
        public static final int le_date_wheel_y_m_d;
        public static final int le_empty_common = 0x7f040268;
        public static final int le_newfunction_listitem;
        public static final int le_newfunction_oneitem;
        public static final int le_notification_action = 0x7f040277;
        public static final int le_notification_action_tombstone = 0x7f040278;
        public static final int le_permission_confirmation_dialog = 0x7f04027c;
        public static final int le_popupwindow_default;
        public static final int le_popupwindow_doubletextitem;
        public static final int le_popupwindow_innerlist;
        public static final int le_popupwindow_multi_singletextitem;
        public static final int le_popupwindow_singletextitem;
        public static final int le_preference_normal;
        public static final int le_preference_widget_arrow;
        public static final int le_setup_self = 0x7f04029d;
        public static final int list_item_1_eui = 0x7f04038e;
        public static final int list_item_2_eui = 0x7f04038f;
        public static final int preference_information_eui = 0x7f040408;
        public static final int preference_widget_checkbox_eui = 0x7f04040b;
        public static final int preference_widget_switch_eui = 0x7f04040c;
        public static final int select_dialog_eui;
        public static final int select_dialog_item_eui;
        public static final int select_dialog_multichoice_eui;
        public static final int select_dialog_singlechoice_eui;

        static {
            alert_bottom_dialog = 0x7f0400a2;
            alert_bottom_dialog_item = 0x7f0400a3;
            alert_bottom_dialog_item_multichoice = 0x7f0400a4;
            alert_bottom_dialog_item_singlechoice = 0x7f0400a5;
            alert_bottom_dialog_listview = 0x7f0400a6;
            alert_dialog_eui = 0x7f0400a9;
            layout_category_divider_eui = 0x7f040221;
            layout_lesnackbar = 0x7f040223;
            layout_lesnackbar_include = 0x7f040224;
            le_actionbarbottomslider_layout = 0x7f040229;
            le_alert_dialog = 0x7f04022b;
            le_banner = 0x7f04022f;
            le_bottom_btn_layout1 = 0x7f040230;
            le_bottom_btn_layout2 = 0x7f040231;
            le_bottom_tab_with_icon_only = 0x7f040232;
            le_bottom_tab_with_icon_title = 0x7f040233;
            le_bottom_widget_1_tab_with_icon_only = 0x7f040234;
            le_bottom_widget_1_tab_with_icon_title = 0x7f040235;
            le_bottom_widget_2_tabs_with_icon_only = 0x7f040236;
            le_bottom_widget_2_tabs_with_icon_title = 0x7f040237;
            le_bottom_widget_3_tabs_with_icon_only = 0x7f040238;
            le_bottom_widget_3_tabs_with_icon_title = 0x7f040239;
            le_bottom_widget_4_tabs_with_icon_only = 0x7f04023a;
            le_bottom_widget_4_tabs_with_icon_title = 0x7f04023b;
            le_bottom_widget_5_tabs_with_icon_only = 0x7f04023c;
            le_bottom_widget_5_tabs_with_icon_title = 0x7f04023d;
            le_bottomsheet = 0x7f04023e;
            le_bottomsheet_blank = 0x7f04023f;
            le_bottomsheet_btn_checkbox = 0x7f040240;
            le_bottomsheet_btn_default = 0x7f040241;
            le_bottomsheet_btn_default_activity = 0x7f040242;
            le_bottomsheet_btn_three = 0x7f040243;
            le_bottomsheet_grid_item = 0x7f040244;
            le_bottomsheet_grid_view = 0x7f040245;
            le_bottomsheet_list_item = 0x7f040246;
            le_bottomsheet_list_item_logo = 0x7f040247;
            le_bottomsheet_listview = 0x7f040248;
            le_bottomsheet_listview_title = 0x7f040249;
            le_bottomsheet_listview_topslide = 0x7f04024a;
            le_bottomsheet_progress = 0x7f04024b;
            le_bottomsheet_slidetop = 0x7f04024c;
            le_bottomsheet_slidetop_simple = 0x7f04024d;
            le_date_dialog = 0x7f040252;
            le_date_dialog2 = 0x7f040253;
            le_date_time = 0x7f040256;
            le_date_time_wheel = 0x7f04025b;
            le_date_time_wheel2 = 0x7f04025c;
            le_date_wheel = 0x7f04025e;
            le_date_wheel_d_m_y = 0x7f04025f;
            le_date_wheel_m_d_y = 0x7f040260;
            le_date_wheel_y_m_d = 0x7f040261;
            le_date_wheel_y_m_d_template = 0x7f040262;
            le_dialog = 0x7f040263;
            le_empty_view = 0x7f040269;
            le_family_text = 0x7f04026a;
            le_famliy_listview = 0x7f04026b;
            le_horizontal_scroll_strip_tab = 0x7f04026c;
            le_horizontal_wheel_text_item = 0x7f04026d;
            le_layout_popup_item_radio = 0x7f04026f;
            le_newfunction_listitem = 0x7f040272;
            le_newfunction_oneitem = 0x7f040273;
            le_newfunction_twoitem = 0x7f040274;
            le_newtime_wheel = 0x7f040275;
            le_popupwindow_default = 0x7f04027e;
            le_popupwindow_doubletextitem = 0x7f04027f;
            le_popupwindow_innerlist = 0x7f040280;
            le_popupwindow_multi_singletextitem = 0x7f040281;
            le_popupwindow_singletextitem = 0x7f040282;
            le_preference_edittext = 0x7f040284;
            le_preference_list_overlay = 0x7f04028a;
            le_preference_normal = 0x7f04028c;
            le_preference_widget_arrow = 0x7f040293;
            le_preference_widget_switch = 0x7f040295;
            le_ptr_header_horizontal = 0x7f040296;
            le_ptr_header_vertical = 0x7f040297;
            le_ptr_header_vertical_cycloid_notext = 0x7f040298;
            le_ptr_header_vertical_cycloid_withtext = 0x7f040299;
            le_radio_widget = 0x7f04029a;
            le_scroll_strip_tab_widget_tab = 0x7f04029b;
            le_spinner_preference_item = 0x7f0402a8;
            le_tab_indicator_default_floating_view = 0x7f0402a9;
            le_text_popup_divider = 0x7f0402aa;
            le_text_popup_text = 0x7f0402ab;
            le_time_dialog = 0x7f0402ad;
            le_time_wheel = 0x7f0402ae;
            le_topslide_toast = 0x7f0402af;
            le_topwidget_view = 0x7f0402b0;
            le_vertical_wheel_text_item = 0x7f0402b1;
            list_item_eui = 0x7f040391;
            pager_navigator_layout = 0x7f040404;
            pager_navigator_layout_no_scroll = 0x7f040405;
            select_dialog_eui = 0x7f040426;
            select_dialog_item_eui = 0x7f040427;
            select_dialog_multichoice_eui = 0x7f040429;
            select_dialog_singlechoice_eui = 0x7f04042b;
        }
    }

    public static final class integer {
        public static final int config_notificationsBatteryLowChargingARGB = 0x7f0c0020;
        public static final int global_action_bottombar_arc_begin_angle = 0x7f0c0023;
        public static final int global_action_bottombar_ring_begin_angle = 0x7f0c0024;
        public static final int le_default_switch_animate_time = 0x7f0c0035;
        public static final int le_preference_screen_header_scrollbarStyle = 0x7f0c0037;
        public static final int le_dial_float_button_view_anim_duration = 0x7f0c0036;
        public static final int le_view_enabled_alpha;

        public static final int le_config_activityShortDur = 0x7f0c0033;
        public static final int le_view_disabled_alpha;
        public static final int le_unclickable_alpha = 0x7f0c0038;
        public static final int le_default_activation_input_text_length = 0x7f0c0034;
        public static final int leTopWidget_textview_size;
        public static final int le_bottom_5_tabs_touch_flow_width_2_height_ratio;
        public static final int le_bottom_5_tabs_screen_ratio = 0x7f0c0031;
        public static final int le_bottom_4_tabs_touch_flow_width_2_height_ratio;
        public static final int le_bottom_4_tabs_screen_ratio = 0x7f0c002f;
        public static final int le_bottom_3_tabs_touch_flow_width_2_height_ratio;
        public static final int le_bottom_3_tabs_screen_ratio = 0x7f0c002d;
        public static final int le_bottom_3_tabs_screen_dialer_ratio = 0x7f0c002c;
        public static final int le_bottom_2_tabs_touch_flow_width_2_height_ratio;
        public static final int le_bottom_2_tabs_screen_ratio = 0x7f0c002a;
        public static final int le_bottom_1_tabs_touch_flow_width_2_height_ratio;
        public static final int leui_unlock_set_simple_password_length = 0x7f0c003b;

        public static final int wifi_connect_line1_delay = 0x7f0c004e;

        public static final int wifi_connect_line2_delay = 0x7f0c004f;

        public static final int wifi_connect_line3_delay = 0x7f0c0050;

        public static final int wifi_connect_line_duration = 0x7f0c0051;

        public static final int wifi_connect_circle_scale_duration = 0x7f0c004d;

        static {
            leTopWidget_textview_size = 0x7f0c0028;
            le_bottom_1_tabs_touch_flow_width_2_height_ratio = 0x7f0c0029;
            le_bottom_2_tabs_touch_flow_width_2_height_ratio = 0x7f0c002b;
            le_bottom_3_tabs_touch_flow_width_2_height_ratio = 0x7f0c002e;
            le_bottom_4_tabs_touch_flow_width_2_height_ratio = 0x7f0c0030;
            le_bottom_5_tabs_touch_flow_width_2_height_ratio = 0x7f0c0032;
            le_view_disabled_alpha = 0x7f0c0039;
            le_view_enabled_alpha = 0x7f0c003a;
        }
    }

    public static final class interpolator {
        public static final int le_accelerate_decelerate_damping_interpolator = 0x7f080001;
        public static final int le_c_interpolator;
        public static final int le_d_interpolator = 0x7f080005;
        public static final int le_bounce_interpolator = 0x7f080003;
        public static final int le_u_shape_interpolator = 0x7f080008;
        public static final int le_ease_in_quart_ease_out_cubic_interpolator = 0x7f080007;
        public static final int le_accelerate_decelerate_interpolator = 0x7f080002;
        public static final int le_damping_interpolator = 0x7f080006;

        static {
            le_c_interpolator = 0x7f080004;
        }
    }

    public static final class plurals {
        public static final int pattern_second;
        public static final int pattern_minute;
        public static final int pattern_hour;
        public static final int pattern_day;

        static {
            pattern_day = 0x7f120000;
            pattern_hour = 0x7f120001;
            pattern_minute = 0x7f120002;
            pattern_second = 0x7f120003;
        }
    }

    public static final class dimen {
        public static final int action_bar_default_height_eui = 2131427607;
        public static final int action_bar_default_height_material_leui = 2131427608;
        public static final int le_default_edit_text_size = 0x7f0b0c00;
        public static final int le_popup_item_height = 0x7f0b0c01;
        public static final int le_popup_horizontal_padding = 0x7f0b0c02;
        public static final int le_text_popup_item_vertical_minwidth = 0x7f0b0c03;
        public static final int le_default_box_size_with_border = 0x7f0b0c04;
        public static final int le_default_box_size = 0x7f0b0c05;
        public static final int le_popup_message_flow_item_height = 0x7f0b0c06;
        public static final int le_text_popup_message_flow_item_vertical_minwidth = 0x7f0b0c07;
        public static final int le_text_popup_message_flow_item_text_size = 0x7f0b0c08;
        public static final int le_text_popup_message_flow_item_text_padding = 0x7f0b0c09;
        public static final int le_text_popup_message_top_bottom_padding = 0x7f0b0c0a;
        public static final int le_scroll_strip_tab_widget_text_size = 0x7f0b0c0b;
        public static final int le_horizontal_scroll_strip_tab_width = 0x7f0b0c0c;
        public static final int le_scroll_strip_tab_widget_height = 0x7f0b0c0d;
        public static final int le_horizontal_scroll_strip_tab_text_max_size = 0x7f0b0c0e;
        public static final int le_horizontal_scroll_strip_tab_text_padding = 0x7f0b0c0f;
        public static final int le_scroll_strip_tab_widget_fix_strip_height = 0x7f0b0c10;
        public static final int le_scroll_strip_tab_widget_scroll_strip_height = 0x7f0b0c11;
        public static final int le_subscripts_actionbar_item_drawableL_relative = 0x7f0b0c12;
        public static final int le_subscripts_actionbar_item_drawableT_relative = 0x7f0b0c13;
        public static final int le_subscripts_bottom_widget_item_drawableL_relative = 0x7f0b0c14;
        public static final int le_subscripts_bottom_widget_item_drawableT_relative = 0x7f0b0c15;
        public static final int le_subscripts_view_outside_drawableR_margin_relativeL_6dp = 0x7f0b0c16;
        public static final int le_subscripts_view_outside_rdrawableR_margin_relativeL_16dp = 0x7f0b0c17;
        public static final int le_subscripts_view_outside_drawableR_relR = 0x7f0b0c18;
        public static final int le_subscripts_view_outside_drawableT_relT = 0x7f0b0c19;
        public static final int le_subscripts_view_inside_drawableR_relR = 0x7f0b0c1a;
        public static final int le_subscripts_view_inside_drawableT_relT = 0x7f0b0c1b;
        public static final int le_subscripts_text_size = 0x7f0b0c1c;
        public static final int le_subscripts_circle_radius = 0x7f0b0c1d;
        public static final int le_subscripts_empty_circle_radius = 0x7f0b0c1e;
        public static final int le_subscripts_half_moon_radius = 0x7f0b0c1f;
        public static final int le_subscripts_padding = 0x7f0b0c20;
    }

    public static final class drawable {
        public static final int actionbar_background_eui = 2130837589;
        public static final int actionbar_background_eui_light = 2130837590;
        public static final int alert_bottom_dialog_window_bg = 2130837619;
        public static final int banner_moresubject_bg = 2130837726;
        public static final int btn_bg_selector_blue = 2130837780;
        public static final int btn_bg_selector_red = 2130837781;
        public static final int btn_borderless_eui = 2130837782;
        public static final int btn_default_eui_shape_dialog = 2130837783;
        public static final int btn_default_shape_blue = 2130837784;
        public static final int btn_default_shape_blue_state2 = 2130837785;
        public static final int btn_default_shape_red = 2130837786;
        public static final int btn_pressed_shape_blue = 2130837787;
        public static final int btn_pressed_shape_red = 2130837788;
        public static final int btn_text_selector_blue = 2130837789;
        public static final int btn_text_selector_red = 2130837790;
        public static final int btn_unable_shape_blue = 2130837791;
        public static final int btn_unable_shape_red = 2130837792;
        public static final int control_background_36dp_eui = 2130837854;
        public static final int control_background_seekbar_40dp_eui = 2130837855;
        /** 弹层 分割线资源 */
        public static final int dialog_divider_eui = 2130837898;
        public static final int dialog_optimization_logo = 2130837899;
        public static final int edit_text_dialog_eui = 2130837921;
        public static final int edit_text_eui = 2130837922;
        public static final int item_background_eui = 2130838643;
        public static final int item_background_holo_light = 2130838644;
        public static final int le_actionbar_back = 2130838657;
        public static final int le_actionbar_complete = 2130838658;
        /** 字母选择器背景  */
        public static final int le_alphabet_selected_bg = 2130838666;
        /** 字母 toast 背景  */
        public static final int le_alphabet_toast_bg = 2130838667;
        /** 加 资源 */
        public static final int le_bottom_btn_icon_add = 2130838669;
        /** 议程 资源 */
        public static final int le_bottom_btn_icon_agenda = 2130838670;
        /** 选中后 议程 资源 */
        public static final int le_bottom_btn_icon_agenda_select = 2130838671;
        public static final int le_bottom_btn_icon_arrangment = 2130838672;
        /** 取消 资源 */
        public static final int le_bottom_btn_icon_cancel = 2130838673;
        /** 收藏集 */
        public static final int le_bottom_btn_icon_collection = 2130838674;
        /** 联系人 */
        public static final int le_bottom_btn_icon_contact = 2130838675;
        /** 选中后联系人 */
        public static final int le_bottom_btn_icon_contact_select = 2130838676;
        /** 复制 资源 */
        public static final int le_bottom_btn_icon_copy = 2130838677;
        /** 删除 资源 */
        public static final int le_bottom_btn_icon_delete = 2130838678;
        /** 编辑 资源 */
        public static final int le_bottom_btn_icon_edit = 2130838679;
        /** 探索 资源 */
        public static final int le_bottom_btn_icon_find = 2130838680;
        /** 首页资源 */
        public static final int le_bottom_btn_icon_home_page = 2130838681;
        /** 列表资源 */
        public static final int le_bottom_btn_icon_list = 2130838682;
        /** 直播 */
        public static final int le_bottom_btn_icon_live = 2130838683;
        public static final int le_bottom_btn_icon_live_select = 2130838684;
        /** 消息 */
        public static final int le_bottom_btn_icon_message = 2130838685;
        /** 更多 */
        public static final int le_bottom_btn_icon_more = 2130838686;
        /** 刷新 */
        public static final int le_bottom_btn_icon_reflash = 2130838687;
        /** 分享 */
        public static final int le_bottom_btn_icon_share = 2130838688;
        public static final int le_bottomesheet_progressbar = 2130838689;
        public static final int le_bottomsheet_blank_bg = 2130838690;
        public static final int le_bottomsheet_bottom_round_rect_shape = 2130838691;
        /** 按钮按压背景 */
        public static final int le_bottomsheet_btn_pressed_shape = 2130838692;
        public static final int le_bottomsheet_button_bg_selector = 2130838693;
        public static final int le_bottomsheet_gapline_color = 2130838694;
        public static final int le_bottomsheet_list_pressed_shape = 2130838695;
        public static final int le_bottomsheet_listbtn_pressed_shape = 2130838696;
        public static final int le_bottomsheet_listbtn_pressed_shape_black = 2130838697;
        public static final int le_bottomsheet_listbtn_selector = 2130838698;
        public static final int le_bottomsheet_listbtn_selector_black = 2130838699;
        public static final int le_bottomsheet_listitem_selector = 2130838700;
        public static final int le_bottomsheet_listitem_selector_black = 2130838701;
        public static final int le_bottomsheet_top_round_rect_shape = 2130838702;
        /** Magerial Dialog专用button样式 */
        public static final int le_btn_borderless_material_dialog = 2130838703;
        public static final int le_btn_default_eui = 2130838704;
        public static final int le_btn_default_eui_holo = 2130838705;
        public static final int le_btn_default_eui_pure = 2130838706;
        public static final int le_btn_default_eui_twostate = 2130838707;
        public static final int le_btn_default_mtrl_shape_dialog = 2130838708;
        public static final int le_btn_password_switch = 2130838709;
        /** 气泡的箭头 */
        public static final int le_bubble_arrow_light = 2130838710;
        /** 泡泡弹层关闭按钮 */
        public static final int le_bubble_cancel = 2130838711;
        /** 关闭数据连接的图标 */
        public static final int le_close_data_connection = 2130838712;
        /** 数据流量超了的 提醒 icon */
        public static final int le_data_usage_limit_warn = 2130838713;
        public static final int le_date_gallery_circle = 2130838714;
        public static final int le_default_avatar_eui = 2130838715;
        /** dailog 底部颜色 */
        public static final int le_dialog_bottom_dark = 2130838717;
        public static final int le_dialog_bottom_light = 2130838718;
        public static final int le_dialog_button = 2130838719;
        /** dailog button 颜色 */
        public static final int le_dialog_button_dark = 2130838720;
        public static final int le_dialog_button_default = 2130838721;
        /** dailog button 点击时的　颜色 */
        public static final int le_dialog_button_pressed = 2130838722;
        public static final int le_dialog_button_pressed_dark = 2130838723;
        /** dailog center 颜色 */
        public static final int le_dialog_center_dark = 2130838724;
        public static final int le_dialog_center_light = 2130838725;
        /** dailog 全屏颜色 */
        public static final int le_dialog_full_dark = 2130838726;
        public static final int le_dialog_full_light = 2130838727;
        /** dailog top 颜色*/
        public static final int le_dialog_top_dark = 2130838728;
        public static final int le_dialog_top_light = 2130838729;
        /** line 左侧有间隔*/
        public static final int le_divider_left_padding = 2130838730;
        public static final int le_divider_normal = 2130838731;
        public static final int le_edit_text_dialog_singleline = 2130838732;
        public static final int le_edittext_clear = 2130838733;
        /** 空界面上的line*/
        public static final int le_empty_view_divider = 2130838734;
        /** floatingActionButton 背景加号*/
        public static final int le_fab_bg_plus = 2130838735;
        /** floatingActionButton 背景 相当于 selector */
        public static final int le_fab_bg_selector = 2130838736;
        public static final int le_fab_bg_shadow_list = 2130838737;
        public static final int le_fab_bg_shadow_list_press = 2130838738;
        public static final int le_family_bg = 2130838739;
        public static final int le_for_commit = 2130838740;
        /** 滑动导航器  tab icon */
        public static final int le_horizontal_scorll_strip_tab_bg = 2130838741;
        /** 滑动导航器  tab icon */
        public static final int le_horizontal_scroll_strip_tab_left = 2130838742;
        /** 滑动导航器  tab icon */
        public static final int le_horizontal_scroll_strip_tab_right = 2130838743;
        /** ActionBar 回退按键*/
        public static final int le_ic_ab_back_eui = 2130838744;
        /** ActionBar 清空按键　*/
        public static final int le_ic_menu_clear_eui = 2130838745;
        /** ActionBar 右上角弹层按键*/
        public static final int le_ic_menu_moreoverflow_eui = 2130838746;

        /**
         * 搜索按键
         */
        public static final int le_ic_menu_search_eui = 2130838747;
        /** 空界面对应的Icon 删除 */
        public static final int le_ic_prompt_delete = 2130838748;
        /** 空界面对应的Icon 网络异常 重新加载*/
        public static final int le_ic_prompt_network_exception_reload = 2130838749;
        /** 空界面对应的Icon 无权限*/
        public static final int le_ic_prompt_no_access = 2130838750;
        /** 空界面对应的Icon 没关注*/
        public static final int le_ic_prompt_no_attention = 2130838751;
        /** 空界面对应的Icon 没时钟*/
        public static final int le_ic_prompt_no_clock = 2130838752;
        /** 空界面对应的Icon 没收藏*/
        public static final int le_ic_prompt_no_collect = 2130838753;
        /** 空界面对应的Icon 没内容*/
        public static final int le_ic_prompt_no_content = 2130838754;
        /** 空界面对应的Icon 没会话*/
        public static final int le_ic_prompt_no_conversation = 2130838755;
        /** 空界面对应的Icon 没数据*/
        public static final int le_ic_prompt_no_data = 2130838756;
        /** 空界面对应的Icon 没下载*/
        public static final int le_ic_prompt_no_download = 2130838757;
        /** 空界面对应的Icon 没email*/
        public static final int le_ic_prompt_no_email = 2130838758;
        /** 空界面对应的Icon 没event*/
        public static final int le_ic_prompt_no_event = 2130838759;
        /** 空界面对应的Icon 没文件*/
        public static final int le_ic_prompt_no_file = 2130838760;
        /** 空界面对应的Icon 没记录*/
        public static final int le_ic_prompt_no_history = 2130838761;
        /** 空界面对应的Icon 没订单*/
        public static final int le_ic_prompt_no_history_order = 2130838762;
        /** 空界面对应的Icon 没登录或没联系人*/
        public static final int le_ic_prompt_no_login_or_contacts = 2130838763;
        /** 空界面对应的Icon 没音频*/
        public static final int le_ic_prompt_no_music = 2130838764;
        /** 空界面对应的Icon 无网络*/
        public static final int le_ic_prompt_no_net = 2130838765;
        /** 空界面对应的Icon 没图片*/
        public static final int le_ic_prompt_no_pic = 2130838766;
        /** 空界面对应的Icon 无打印机*/
        public static final int le_ic_prompt_no_printer = 2130838767;
        /** 空界面对应的Icon 无记录*/
        public static final int le_ic_prompt_no_record = 2130838768;
        /** 空界面对应的Icon 无结果*/
        public static final int le_ic_prompt_no_result = 2130838769;
        /** 空界面对应的Icon 无主题*/
        public static final int le_ic_prompt_no_theme = 2130838770;
        /** 空界面对应的Icon 无视频*/
        public static final int le_ic_prompt_no_video = 2130838771;
        public static final int le_ic_quick_contact_default = 2130838772;
        public static final int le_ic_quick_contact_default_picture = 2130838773;
        /** 空界面上的 icon*/
        public static final int le_icon_blank_page = 2130838774;
        /** 清除按键 */
        public static final int le_icon_clear = 2130838775;
        /** 搜索 */
        public static final int le_icon_search = 2130838776;
        public static final int le_licence_dialog_top_round_rect_shape = 2130838785;
        /** listview 上的line */
        public static final int le_list_divider = 2130838786;
        public static final int le_list_dropdown_divider = 2130838787;
        /** listpreference Item 背景*/
        public static final int le_listpreference_bg = 2130838788;
        public static final int le_listview_divider = 2130838789;
        /** messageflow item*/
        public static final int le_messageflow_item_background = 2130838790;
        /** messageflow item Bottom */
        public static final int le_messageflow_item_background_bottom = 2130838791;
        /** messageflow item Top*/
        public static final int le_messageflow_item_background_top = 2130838792;
        /** 信息中心蓝牙的提醒 */
        public static final int le_notify_center_bluetooth_icon = 2130838793;
        public static final int le_password_checkbox_selector = 2130838794;
        public static final int le_password_switch_off = 2130838795;
        public static final int le_password_switch_on = 2130838796;
        public static final int le_password_visible_off = 2130838797;
        public static final int le_password_visible_on = 2130838798;
        /** permission description icon */
        public static final int le_permission_description = 2130838799;
        public static final int le_permission_dialog_top_round_rect_shape = 2130838800;
        public static final int le_popup_bg = 2130838801;
        public static final int le_popup_bg_down_light = 2130838802;
        public static final int le_popup_bg_up_light = 2130838803;
        public static final int le_popupwindow_message_flow = 2130838804;
        public static final int le_preference_arrow = 2130838805;
        /** Preference arrow cycle*/
        public static final int le_preference_arrow_cycle = 2130838806;
        /** 设置项面板背景*/
        public static final int le_preference_item_background = 2130838807;
        public static final int le_preference_item_background_foot = 2130838808;
        public static final int le_preference_item_background_head = 2130838809;
        public static final int le_preference_item_background_head_foot = 2130838810;
        public static final int le_progressbar_large = 2130838811;
        public static final int le_progressbar_medium = 2130838812;
        public static final int le_progressbar_small = 2130838813;
        public static final int le_ptr_flip = 2130838814;
        public static final int le_ptr_rotate = 2130838815;
        /** le tab 切换效果 的 文字颜色*/
        public static final int le_scroll_strip_tab_widget_text_color = 2130838816;
        public static final int le_selector_popup_bg = 2130838817;
        public static final int le_selector_popup_item_bottom = 2130838818;
        public static final int le_selector_popup_item_center = 2130838819;
        public static final int le_selector_popup_item_left = 2130838820;
        public static final int le_selector_popup_item_right = 2130838821;
        public static final int le_selector_popup_item_single = 2130838822;
        public static final int le_selector_popup_item_top = 2130838823;
        public static final int le_selector_selection_popup_item = 2130838824;
        public static final int le_shape_popup_item_bottom = 2130838825;
        public static final int le_shape_popup_item_center = 2130838826;
        public static final int le_shape_popup_item_left = 2130838827;
        public static final int le_shape_popup_item_right = 2130838828;
        public static final int le_shape_popup_item_single = 2130838829;
        public static final int le_shape_popup_item_top = 2130838830;
        public static final int le_shape_roundrect_border_btn = 2130838831;
        public static final int le_shape_roundrect_fill_btn = 2130838832;
        public static final int le_shape_selection_popup_item = 2130838833;
        /** 分享 添加书签 normal */
        public static final int le_share_add_bookmark_normal = 2130838834;
        /** 分享 添加书签 press */
        public static final int le_share_add_bookmark_press = 2130838835;
        /** 分享 添加联系人 normal */
        public static final int le_share_add_contact_normal = 2130838836;
        /** 分享 添加联系人 press */
        public static final int le_share_add_contact_press = 2130838837;
        /** 分享 添加到桌面 normal */
        public static final int le_share_add_to_desktop_normal = 2130838838;
        /** 分享 添加到桌面 press */
        public static final int le_share_add_to_desktop_press = 2130838839;
        /** 浏览器 添加书签 */
        public static final int le_share_browser_add_bookmark = 2130838840;
        /** 浏览器 添加桌面 */
        public static final int le_share_browser_add_desktop = 2130838841;
        /** 浏览器 复制 */
        public static final int le_share_browser_copy = 2130838842;
        public static final int le_share_copy_normal = 2130838843;
        public static final int le_share_copy_press = 2130838844;
        public static final int le_share_gallery_detail = 2130838845;
        public static final int le_share_gallery_download = 2130838846;
        public static final int le_share_gallery_ppt = 2130838847;
        public static final int le_share_gallery_set_contact_photo = 2130838848;
        public static final int le_share_gallery_set_ppt = 2130838849;
        public static final int le_share_gallery_set_wallpaper = 2130838850;
        public static final int le_share_layout_item_selector = 2130838851;
        public static final int le_share_more = 2130838852;
        /** share more background */
        public static final int le_share_more_bg = 2130838853;
        public static final int le_share_set_ppt_normal = 2130838854;
        public static final int le_share_set_ppt_press = 2130838855;
        public static final int le_share_set_wallpaper_normal = 2130838856;
        public static final int le_share_set_wallpaper_press = 2130838857;
        public static final int le_share_special_icon_bg = 2130838858;
        public static final int le_share_special_normal = 2130838859;
        public static final int le_share_special_press = 2130838860;
        public static final int le_snackbar_btn_bg = 2130838861;
        public static final int le_snapshot_bound = 2130838862;
        public static final int le_spinner_background_material = 2130838863;
        public static final int le_spinner_item_selector = 2130838864;
        public static final int le_spinner_mtrl_am_alpha = 2130838865;
        /** L1 switch button 背景，thumb 资源*/
        public static final int le_switch_thumb = 2130838866;
        public static final int le_switch_thumb_anim = 2130838867;
        public static final int le_switch_thumb_off = 2130838868;
        /** L1 switch button 背景，track 资源*/
        public static final int le_switch_track = 2130838869;
        /** le tabwidget 光标*/
        public static final int le_tab_indicator_highlight = 2130838870;
        /** 顶部切换栏的 背景*/
        public static final int le_tab_widget_bg_selector = 2130838871;
        /** 左侧tabWidget item 选中的背景*/
        public static final int le_tab_widget_left_selector = 2130838872;
        /** tabwidget 接近为长方形的背景*/
        public static final int le_tab_widget_rec_selector = 2130838873;
        /** 右侧tabWidget item 选中的背景*/
        public static final int le_tab_widget_right_selector = 2130838874;
        public static final int le_tab_widget_selector = 2130838875;
        /** top icon add*/
        public static final int le_top_btn_icon_add = 2130838877;
        /** top icon cancel*/
        public static final int le_top_btn_icon_cancel = 2130838878;
        /** top icon confirm*/
        public static final int le_top_btn_icon_confirm = 2130838879;
        /** top icon edit*/
        public static final int le_top_btn_icon_edit = 2130838880;
        /** top icon find*/
        public static final int le_top_btn_icon_find = 2130838882;
        /** top icon history record icon*/
        public static final int le_top_btn_icon_history_record = 2130838886;
        /** top icon menu*/
        public static final int le_top_btn_icon_menu = 2130838887;
        /** top icon more*/
        public static final int le_top_btn_icon_more = 2130838888;
        /** 箭头指向左边*/
        public static final int le_top_btn_icon_reback = 2130838889;
        /** 左侧顶部按键背景*/
        public static final int le_top_widget_tab_left_bg = 2130838890;
        public static final int le_top_widget_tab_right_bg = 2130838891;
        /** top slide toast bg*/
        public static final int le_topslide_bg = 2130838892;
        public static final int le_topslide_toast_bg = 2130838893;
        public static final int le_topslidetoast_btn_bg_selector = 2130838894;
        public static final int le_topslidetoast_btn_default = 2130838895;
        public static final int le_topslidetoast_btn_pressed = 2130838896;
        public static final int le_topslidetoast_btn_textcolor_selector = 2130838897;
        public static final int le_wheel_bg = 2130838899;
        public static final int le_wheel_val = 2130838900;
        public static final int leshare_popup_widonw_bg = 2130838902;
        public static final int leui_ic_audio_phone = 2130839329;
        public static final int leui_ic_audio_phone_open = 2130839330;
        public static final int leui_ic_audio_ring_notif = 2130839331;
        public static final int leui_ic_audio_ring_notif_mute = 2130839332;
        public static final int leui_ic_audio_vol = 2130839333;
        public static final int leui_ic_audio_vol_mute = 2130839334;
        public static final int leui_ic_headset = 2130839335;
        public static final int leui_ic_headset_off = 2130839336;
        public static final int leui_seek_thumb = 2130839337;
        /** 音量调节对话框背景 */
        public static final int leui_volume_adjust_dialog_back = 2130839338;
        public static final int list_divider_eui = 2130839340;
        public static final int list_divider_preference_eui = 2130839341;
        public static final int list_focused_holo = 2130839342;
        public static final int list_longpressed_holo_light = 2130839343;
        public static final int list_pressed_holo_light = 2130839344;
        public static final int list_selector_background_transition_holo_light = 2130839345;
        public static final int list_selector_disabled_holo_light = 2130839346;

        /** popup 的背景 */
        public static final int popup_background_eui = 2130839541;
        /** L1 进度条 显示样式*/
        public static final int progress_medium_eui = 2130839553;
        /** L1 进度条 显示样式 */
        public static final int progress_small_eui = 2130839554;
        public static final int scrollbar_handle_eui_light = 2130839596;
        public static final int searchview_icon_search_eui = 2130839601;
        /** L1 拖拽条 样式 icon */
        public static final int seekbar_thumb_eui = 2130839605;
        public static final int seekbar_thumb_eui_light = 2130839606;
        /** L1 拖拽条 凹槽*/
        public static final int seekbar_track_eui = 2130839607;
        /** snackbar 背景 */
        public static final int shape_lesnackbar = 2130839649;
        /** share more icon*/
        public static final int share_more = 2130839657;
        /** share more reset background resources*/
        public static final int share_more_reset = 2130839658;
        /** L1 switch 按钮的 thumb 资源*/
        public static final int switch_thumb_eui = 2130839723;
        public static final int switch_track_eui = 2130839724;
        /** L1 dialog 多行输入框背景*/
        public static final int textfield_background_multiline_dialog_eui = 2130839745;
        /** L1 多行输入框背景*/
        public static final int textfield_background_multiline_eui = 2130839746;
        public static final int vector_drawable_progress_bar_medium_eui = 2130839938;
        public static final int vector_drawable_progress_bar_small_eui = 2130839939;
        /** 音量调节工具条 */
        public static final int volume_adjust_seekbar = 2130839956;
    }

    public static final class color {
        public static final int accent_eui_dark = 2131820549;
        public static final int accent_eui_light = 2131820550;
        public static final int accent_text_eui_dark = 2131821601;
        public static final int accent_text_eui_light = 2131821602;
        public static final int actionbar_divider_eui = 2131820554;
        public static final int actionbar_divider_eui_light = 2131820555;
        public static final int actionbar_text_color_eui_light = 2131820556;
        public static final int alert_bottom_dialog_content_color = 2131820586;
        public static final int alert_bottom_dialog_item_color = 2131820587;
        public static final int alert_bottom_dialog_item_selected_color = 2131820588;
        public static final int alert_bottom_dialog_item_txt_color = 2131821605;
        public static final int alert_bottom_dialog_sub_title_color = 2131820589;
        public static final int background_cache_hint_selector_eui = 2131821608;
        public static final int background_eui_dark = 2131820611;
        public static final int background_eui_dark_mild = 2131820612;
        public static final int background_eui_light = 2131820613;
        public static final int background_eui_light_preference = 2131820614;
        public static final int category_divider_eui_light = 2131820666;
        public static final int control_highlight_eui = 2131821611;
        public static final int control_highlight_seekbar_eui = 2131821612;
        public static final int dialog_button_text_expect_eui = 2131821615;
        public static final int dialog_button_text_normal_eui = 2131821616;
        public static final int dialog_button_text_warn_eui = 2131821617;
        public static final int dialog_divider_color_eui = 2131820766;
        public static final int dialog_divider_color_eui_light = 2131820767;
        public static final int divider_eui_dark = 2131820778;
        public static final int divider_eui_light = 2131820779;
        public static final int foreground_eui_dark = 2131820805;
        public static final int foreground_eui_light = 2131820806;
        public static final int global_action_bottombar_arc_color = 2131820849;
        public static final int global_action_bottombar_line_normal_color = 2131820850;
        public static final int global_action_bottombar_line_press_color = 2131820851;
        public static final int global_action_bottombar_scalearc_color = 2131820852;
        public static final int global_action_bottombar_tip_color = 2131820853;
        public static final int global_action_cover_color = 2131820854;
        public static final int global_action_handler_tip_color = 2131820855;
        public static final int global_action_handler_tri_color = 2131820856;
        public static final int heavy_divider_eui_light = 2131820861;
        public static final int hint_foreground_eui_dark = 2131821629;
        public static final int hint_foreground_eui_light = 2131821630;
        public static final int lc_lighter_gray = 2131820884;
        public static final int lc_search_drop_down_bg_color = 2131820885;
        public static final int lc_search_drop_down_bg_color_transparent = 2131820886;
        public static final int lc_search_drop_down_item_sub_text_color = 2131820887;
        public static final int lc_search_drop_down_item_sub_text_color_light = 2131820888;
        public static final int lc_search_drop_down_item_text_color = 2131820889;
        public static final int lc_search_drop_down_item_text_color_light = 2131820890;
        public static final int lc_search_drop_down_pressed_color = 2131820891;
        public static final int lc_search_track_color = 2131820892;
        public static final int lc_search_url_text_normal = 2131820893;
        public static final int lc_search_url_text_pressed = 2131820894;
        public static final int lc_search_url_text_selected = 2131820895;
        public static final int lc_search_view_drop_down_match_text_color = 2131820896;
        public static final int lc_search_view_drop_down_match_text_color_light = 2131820897;
        public static final int lc_search_view_query_hint_text_color = 2131820898;
        public static final int lc_search_view_query_hint_text_color_light = 2131820899;
        public static final int lc_search_view_query_text_color = 2131820900;
        public static final int lc_search_view_query_text_color_light = 2131820901;
        public static final int lc_search_widget_corpus_item_background = 2131820902;
        public static final int leTopWidget_bg_color = 2131820903;
        public static final int le_alphabet_list_text_color = 2131821634;
        public static final int le_alphabet_toast_txt_color = 2131820906;
        public static final int le_alphabet_waves_default_color = 2131820907;
        public static final int le_alphabet_waves_enable_color = 2131820908;
        public static final int le_alphabet_waves_selected_color = 2131820909;
        public static final int le_avatar_border_eui = 2131821635;
        public static final int le_bottom_btn_bg = 2131820910;
        public static final int le_bottom_btn_line = 2131820911;
        public static final int le_bottom_btn_textcolor = 2131821636;
        public static final int le_bottom_navigation_widget_title_textcolor = 2131821637;
        public static final int le_bottom_tab_title_textcolor = 2131820912;
        public static final int le_bottom_widget_title_textcolor = 2131820913;
        public static final int le_bottom_widget_top_strip_color = 2131820914;
        public static final int le_bottomsheet_bg_color = 2131820915;
        public static final int le_bottomsheet_btn_textcolor_blue = 2131821638;
        public static final int le_bottomsheet_btn_textcolor_red = 2131821639;
        public static final int le_bottomsheet_btntext_color = 2131820916;
        public static final int le_bottomsheet_cb_border_color = 2131820917;
        public static final int le_bottomsheet_cb_on_color = 2131820918;
        public static final int le_bottomsheet_cb_track_color = 2131820919;
        public static final int le_bottomsheet_checkboxtext_color = 2131820920;
        public static final int le_bottomsheet_content_color = 2131821640;
        public static final int le_bottomsheet_content_color_link = 2131821641;
        public static final int le_bottomsheet_contents_color = 2131820921;
        public static final int le_bottomsheet_default_red_color = 2131820922;
        public static final int le_bottomsheet_dividerline_color = 2131820923;
        public static final int le_bottomsheet_grid_textcolor = 2131821642;
        public static final int le_bottomsheet_grid_txt_color = 2131820924;
        public static final int le_bottomsheet_gridview_tail_txt_color = 2131820925;
        public static final int le_bottomsheet_list_txt_unable_color = 2131820926;
        public static final int le_bottomsheet_listbtn_normal_color = 2131820927;
        public static final int le_bottomsheet_listbtn_press_color = 2131820928;
        public static final int le_bottomsheet_listitem_click_color = 2131820929;
        public static final int le_bottomsheet_listtext_color = 2131820930;
        public static final int le_bottomsheet_listview_title = 2131821643;
        public static final int le_bottomsheet_panel_color = 2131820931;
        public static final int le_bottomsheet_pg_bg_color = 2131820932;
        public static final int le_bottomsheet_pg_progress_color = 2131820933;
        public static final int le_bottomsheet_title_color_default = 2131821644;
        public static final int le_bottomsheet_title_default_color = 2131820934;
        public static final int le_bottomsheet_titles_oledcolor = 2131820935;
        public static final int le_bright_foreground_disabled_leui_light = 2131820936;
        public static final int le_bright_foreground_leui_light = 2131820937;
        public static final int le_btn_default_color_eui = 2131820938;
        public static final int le_btn_default_color_pure_eui = 2131820939;
        public static final int le_btn_default_color_stroke_prue_eui = 2131820940;
        public static final int le_btn_default_color_twostate_eui_normal = 2131820941;
        public static final int le_btn_default_colors = 2131821646;
        public static final int le_btn_default_colors_disabled_eui = 2131821647;
        public static final int le_btn_default_colors_disabled_pure_eui = 2131821648;
        public static final int le_btn_default_colors_mask_holo_eui = 2131821649;
        public static final int le_btn_default_colors_stroke_disabled_pure_eui = 2131821650;
        public static final int le_btn_default_text_color_pure_eui = 2131820942;
        public static final int le_btn_default_text_colors_eui_dark = 2131821651;
        public static final int le_btn_default_text_colors_holo_eui = 2131821652;
        public static final int le_btn_default_text_colors_pure_eui = 2131821653;
        public static final int le_btn_default_text_colors_twostate_eui = 2131821654;
        public static final int le_btn_text_color_eui_dark = 2131820943;
        public static final int le_bubbleView_dark_background = 2131820944;
        public static final int le_bubbleView_dark_press_background = 2131820945;
        public static final int le_bubbleView_dark_text_color = 2131820946;
        public static final int le_bubbleView_light_background = 2131820947;
        public static final int le_bubbleView_light_press_background = 2131820948;
        public static final int le_bubbleView_light_text_color = 2131820949;
        public static final int le_checkbox_track_color_dark = 2131820950;
        public static final int le_checkbox_track_color_light = 2131820951;
        public static final int le_color_budge_0 = 2131820952;
        public static final int le_color_budge_1 = 2131820953;
        public static final int le_color_budge_2 = 2131820954;
        public static final int le_color_budge_3 = 2131820955;
        public static final int le_color_budge_4 = 2131820956;
        public static final int le_color_budge_5 = 2131820957;
        public static final int le_color_budge_6 = 2131820958;
        public static final int le_color_budge_7 = 2131820959;
        public static final int le_color_budge_8 = 2131820960;
        public static final int le_color_budge_9 = 2131820961;
        public static final int le_color_default_blue = 2131820962;
        public static final int le_color_default_checkbox_arrow = 2131820963;
        public static final int le_color_default_checkbox_track = 2131820964;
        public static final int le_color_default_checkbox_track_border = 2131820965;
        public static final int le_color_default_checkbox_track_on = 2131820966;
        public static final int le_color_default_left_right_topwidget = 2131820967;
        public static final int le_color_default_switch_on = 2131820968;
        public static final int le_color_default_topwidget = 2131820969;
        public static final int le_color_selector_popup_item_text = 2131821655;
        public static final int le_color_tab_widget_text_normal = 2131820970;
        public static final int le_color_tab_widget_text_press = 2131820971;
        public static final int le_color_wheel_picker_center = 2131820972;
        public static final int le_color_wheel_picker_normal = 2131820973;
        public static final int le_default_color_activation_input_text = 2131820976;
        public static final int le_default_color_activation_title = 2131820977;
        public static final int le_default_text_link_color = 2131820978;
        public static final int le_dial_float_button_view_end_color = 2131820980;
        public static final int le_dial_float_button_view_start_color = 2131820981;
        public static final int le_dialog_bg = 2131820982;
        public static final int le_dialog_bg_dark = 2131820983;
        public static final int le_dialog_button_default = 2131820984;
        public static final int le_dialog_button_pressed = 2131820985;
        public static final int le_dialog_button_pressed_dark = 2131820986;
        public static final int le_dialog_button_text = 2131820987;
        public static final int le_dialog_button_text_dark = 2131820988;
        public static final int le_dialog_button_text_expect = 2131820989;
        public static final int le_dialog_button_text_expect_dark = 2131820990;
        public static final int le_dialog_button_text_warn = 2131820991;
        public static final int le_dialog_button_text_warn_dark = 2131820992;
        public static final int le_dialog_center_text = 2131820993;
        public static final int le_dialog_divider = 2131820994;
        public static final int le_dialog_title_text = 2131820995;
        public static final int le_dim_foreground_disabled_leui_light = 2131820996;
        public static final int le_dim_foreground_leui_light = 2131820997;
        public static final int le_divider_color = 2131820998;
        public static final int le_divider_padding_color = 2131820999;
        public static final int le_drawable_shadow = 2131821000;
        public static final int le_edit_text_color = 2131821001;
        public static final int le_edit_text_color_hint = 2131821002;
        public static final int le_edit_text_line = 2131821003;
        public static final int le_edit_text_title_color = 2131821004;
        public static final int le_empty_prompt_color_dark = 2131821005;
        public static final int le_empty_prompt_color_light = 2131821006;
        public static final int le_fab_bg_color = 2131821007;
        public static final int le_fab_bg_color_press = 2131821008;
        public static final int le_fab_bg_plus_color = 2131821009;
        public static final int le_header_title_bg = 2131821010;
        public static final int le_hint_eui_dark = 2131821011;
        public static final int le_hint_eui_light = 2131821012;
        public static final int le_horizontal_scroll_strip_tab_text_color = 2131821656;
        public static final int le_horizontal_scroll_strip_tab_text_color_selected = 2131821013;
        public static final int le_horizontal_scroll_strip_tab_text_color_unselected = 2131821014;
        public static final int le_item_subtitle_text_color = 2131821015;
        public static final int le_item_title_text_color = 2131821016;
        public static final int le_item_value_text_color = 2131821017;
        public static final int le_lepopupwindow_background_color = 2131821018;
        public static final int le_lepopupwindow_checkboxtext_color = 2131821019;
        public static final int le_lepopupwindow_itemsubtext_color = 2131821020;
        public static final int le_lepopupwindow_itemtext_color = 2131821021;
        public static final int le_lepopupwindow_titletext_color = 2131821022;
        public static final int le_licence_dialog_cb_text_color = 2131821023;
        public static final int le_licence_dialog_content_text_color = 2131821024;
        public static final int le_licence_dialog_divider_color = 2131821025;
        public static final int le_licence_dialog_text_blue_color = 2131821026;
        public static final int le_list_title_color_normal = 2131821027;
        public static final int le_list_title_color_selected = 2131821028;
        public static final int le_listview_divider_color = 2131821029;
        public static final int le_listview_item_color = 2131821030;
        public static final int le_permission_dialog_content_text_color = 2131821031;
        public static final int le_permission_dialog_divider_color = 2131821032;
        public static final int le_permission_dialog_text_blue_color = 2131821033;
        public static final int le_popup_divider_color = 2131821034;
        public static final int le_popup_holo_item_color_press = 2131821035;
        public static final int le_popup_item_color_press = 2131821036;
        public static final int le_popup_text_color = 2131821037;
        public static final int le_popup_text_color_disabled = 2131821038;
        public static final int le_popup_text_color_press = 2131821039;
        public static final int le_preference_dialog_content_text_color = 2131821040;
        public static final int le_preference_dialog_txtcolor = 2131821041;
        public static final int le_preference_item_normal = 2131821042;
        public static final int le_preference_item_pressed = 2131821043;
        public static final int le_progress_bar_background_color = 2131821044;
        public static final int le_progress_bar_loading_color = 2131821045;
        public static final int le_progress_bar_progress_color = 2131821046;
        public static final int le_progress_bar_zebra_color = 2131821047;
        public static final int le_scroll_strip_tab_widget_bg_color = 2131821048;
        public static final int le_scroll_strip_tab_widget_fixed_strip_color = 2131821049;
        public static final int le_scroll_strip_tab_widget_scroll_strip_color = 2131821050;
        public static final int le_scroll_strip_tab_widget_text_color_selected = 2131821051;
        public static final int le_scroll_strip_tab_widget_text_color_unselected = 2131821052;
        public static final int le_searchview_default_clear_icon_color = 2131821053;
        public static final int le_searchview_default_hint_text_color = 2131821054;
        public static final int le_searchview_default_search_icon_color = 2131821055;
        public static final int le_searchview_default_text_color = 2131821056;
        public static final int le_select_hightlight_color = 2131821057;
        public static final int le_select_popup_bg_color = 2131821058;
        public static final int le_select_sim_cancel_text_color = 2131821059;
        public static final int le_select_sim_divider_color = 2131821060;
        public static final int le_select_sim_label_text_color = 2131821061;
        public static final int le_select_sim_sim_label_text_color = 2131821062;
        public static final int le_selector_text_color_spinner_item = 2131821659;
        public static final int le_share_gv_bg_color = 2131821063;
        public static final int le_share_layout_item_press_bg = 2131821064;
        public static final int le_share_specail_icon_color_selector = 2131821660;
        public static final int le_subscripts_bg_color = 2131821065;
        public static final int le_tab_indicator_top_strip_color = 2131821066;
        public static final int le_tab_widget_text_color = 2131821661;
        public static final int le_tabwidget_background = 2131821067;
        public static final int le_text_selection_popup_text_color = 2131821068;
        public static final int le_time_dialog_bg = 2131821069;
        public static final int le_time_dialog_btncolor = 2131821070;
        public static final int le_time_dialog_line = 2131821071;
        public static final int le_time_dialog_showtxt = 2131821072;
        public static final int le_time_dialog_txtcolor = 2131821073;
        public static final int list_divider_category_color_eui_light = 2131821107;
        public static final int newfunction_default_BottomBtnPressedColor = 2131821166;
        public static final int newfunction_default_bottombtntextcolor = 2131821167;
        public static final int newfunction_default_gradientbardeepcolor = 2131821168;
        public static final int newfunction_default_gradientbarshallowcolor = 2131821169;
        public static final int newfunction_default_scrollbarcolor = 2131821170;
        public static final int newfunctionview_default_leboxoffcolor = 2131821171;
        public static final int newfunctionview_default_leboxoncolor = 2131821172;
        public static final int newfunctionview_default_subtitletext = 2131821173;
        public static final int newfunctionview_default_titletext = 2131821174;
        public static final int preference_arrow_color = 2131821287;
        public static final int preference_category_color = 2131821288;
        public static final int preference_focus_color = 2131821289;
        public static final int press_color_eui_dark = 2131821290;
        public static final int press_color_eui_light = 2131821291;
        public static final int press_color_eui_light_mild = 2131821292;
        public static final int primary_dark_eui_dark = 2131821294;
        public static final int primary_dark_eui_light = 2131821295;
        public static final int primary_eui_dark = 2131821298;
        public static final int primary_eui_light = 2131821299;
        public static final int primary_text_default_eui_dark = 2131821302;
        public static final int primary_text_default_eui_light = 2131821303;
        public static final int primary_text_eui_dark = 2131821674;
        public static final int primary_text_eui_light = 2131821675;
        public static final int ripple_eui_dark = 2131821680;
        public static final int ripple_eui_light = 2131821681;
        public static final int searchview_icon_color_eui = 2131821682;
        public static final int secondary_text_default_eui_dark = 2131821354;
        public static final int secondary_text_default_eui_light = 2131821355;
        public static final int secondary_text_eui_dark = 2131821683;
        public static final int secondary_text_eui_light = 2131821684;
        public static final int seekbar_progress_eui = 2131821685;
        public static final int seekbar_track_color_eui = 2131821686;
        public static final int shutdown_welcome_text_color = 2131821368;
        public static final int switch_thumb_color_eui = 2131821689;
        public static final int switch_track_eui = 2131821692;
        public static final int white_disabled_eui = 2131821696;
    }

    public static final class animator {
        public static final int le_staggeredgridview_fade_out_anim;

        static {
            le_staggeredgridview_fade_out_anim = 2131099654;
        }
    }

    public static final class anim {
        public static final int le_activity_finish_in = 2131034136;
        public static final int le_activity_finish_in_eui = 2131034137;
        public static final int le_activity_finish_out = 2131034138;
        public static final int le_activity_finish_out_eui = 2131034139;
        public static final int le_activity_start_in = 2131034140;
        public static final int le_activity_start_in_eui = 2131034141;
        public static final int le_activity_start_out = 2131034142;
        public static final int le_activity_start_out_eui = 2131034143;

        public static final int le_bottomsheet_slide_top_in = 2131034144;
        public static final int le_bottomsheet_slide_top_out = 2131034145;

        public static final int le_c_interpolator_eui = 2131034147;

        public static final int le_fab_slide_in_down;
        public static final int le_fab_slide_in_from_left;
        public static final int le_fab_slide_in_from_right;
        public static final int le_fab_slide_in_up;
        public static final int le_fab_slide_out_down;
        public static final int le_fab_slide_out_to_left;
        public static final int le_fab_slide_out_to_right;
        public static final int le_fab_slide_out_up;

        public static final int le_layout_anim_bottom_widget_slide_in = 2131034157;

        public static final int le_licence_slide_bottom_in;
        public static final int le_licence_slide_bottom_out = 2131034159;

        public static final int le_popup_enter_material = 2131034160;
        public static final int le_popup_exit_material = 2131034161;

        public static final int le_staggeredgridview_loading_anim = 2131034162;
        public static final int le_staggeredgridview_loading_layout_anim;

        public static final int le_task_close_enter = 2131034164;
        public static final int le_task_close_enter_eui = 2131034165;
        public static final int le_task_close_exit = 2131034166;
        public static final int le_task_close_exit_eui = 2131034167;
        public static final int le_task_open_enter = 2131034168;
        public static final int le_task_open_enter_eui = 2131034169;
        public static final int le_task_open_exit = 2131034170;
        public static final int le_task_open_exit_eui = 2131034171;
        public static final int le_topslidetoast_anim_toast_enter = 2131034172;
        public static final int le_topslidetoast_anim_toast_exit = 2131034173;
        public static final int le_wallpaper_close_enter = 2131034174;
        public static final int le_wallpaper_close_enter_eui = 2131034175;
        public static final int le_wallpaper_close_exit = 2131034176;
        public static final int le_wallpaper_close_exit_eui = 2131034177;
        public static final int le_wallpaper_open_enter = 2131034178;
        public static final int le_wallpaper_open_enter_eui = 2131034179;
        public static final int le_wallpaper_open_exit = 2131034180;
        public static final int le_wallpaper_open_exit_eui = 2131034181;

        public static final int linear_interpolator_eui = 2131034189;

        public static final int progress_indeterminate_eui = 2131034193;
        public static final int progress_indeterminate_rotation_eui = 2131034194;

        public static final int recents_fade_in = 2131034195;
        public static final int recents_fade_out = 2131034196;

        public static final int trim_end_interpolator_eui = 2131034204;
        public static final int trim_start_interpolator_eui = 2131034205;

        static {
            le_fab_slide_in_down = 2131034148;
            le_fab_slide_in_from_left = 2131034149;
            le_fab_slide_in_from_right = 2131034150;
            le_fab_slide_in_up = 2131034151;
            le_fab_slide_out_down = 2131034152;
            le_fab_slide_out_to_left = 2131034153;
            le_fab_slide_out_to_right = 2131034154;
            le_fab_slide_out_up = 2131034155;
            le_licence_slide_bottom_in = 2131034158;
            le_staggeredgridview_loading_layout_anim = 2131034163;
        }
    }

    public static final class array {

        public static final int app_ops_labels = 2131623960;

        public static final int le_animals;
        public static final int le_chinesenumber;
        public static final int le_chineseten;
        public static final int le_days_31;
        public static final int le_gan;
        public static final int le_lunar_days_29;
        public static final int le_lunar_days_30;
        public static final int le_lunar_festival;
        public static final int le_lunar_month_name;
        public static final int le_lunar_months;
        public static final int le_months;
        public static final int le_months_en = 2131623986;
        public static final int le_months_short = 2131623936;
        public static final int le_quick_contact_badge_background_color_lists;
        public static final int le_solar_holiday;
        public static final int le_solar_term;
        public static final int le_zhi;

        public static final int select_name = 2131624008;
        public static final int select_switch_name = 2131624009;
        public static final int select_switch_value = 2131624010;
        public static final int select_value = 2131624011;
        public static final int sim_info_picker_color_values = 2131624012;

        public static final int width_info_dmy_alone;
        public static final int width_info_dmy_mix;
        public static final int width_info_mdy_alone;
        public static final int width_info_mdy_mix;
        public static final int width_info_ymd_alone;
        public static final int width_info_ymd_mix;

        static {
            le_animals = 2131623937;
            le_chinesenumber = 2131623938;
            le_chineseten = 2131623939;
            le_days_31 = 2131623981;
            le_gan = 2131623940;
            le_lunar_days_29 = 2131623982;
            le_lunar_days_30 = 2131623983;
            le_lunar_festival = 2131623941;
            le_lunar_month_name = 2131623942;
            le_lunar_months = 2131623984;
            le_months = 2131623985;
            le_quick_contact_badge_background_color_lists = 2131623987;
            le_solar_holiday = 2131623943;
            le_solar_term = 2131623944;
            le_zhi = 2131623945;
            width_info_dmy_alone = 2131624044;
            width_info_dmy_mix = 2131624045;
            width_info_mdy_alone = 2131624046;
            width_info_mdy_mix = 2131624047;
            width_info_ymd_alone = 2131624048;
            width_info_ymd_mix = 2131624049;
        }
    }

    public static final class attr {
        public static final int leAlertDialogDividerColor;
        public static final int leAlphabetWavesViewStyle;
        public static final int leBottomAlertDialogTheme;
        public static final int lePasswordPreferenceStyle;
        public static final int leRadioPreferenceStyle;
        public static final int leTabCounts = 2130773234;
        public static final int leTabFontSize = 2130772646;
        public static final int leTabHeight = 2130772648;
        public static final int leTabMaxWidth = 2130772645;
        public static final int leTabPadding = 2130772644;
        public static final int leTabWidgetBgSelector = 2130773232;
        public static final int leTabWidgetLeftSelector = 2130773229;
        public static final int leTabWidgetRecSelector = 2130773231;
        public static final int leTabWidgetRightSelector = 2130773230;
        public static final int leTabWidgetTextColor = 2130773233;
        public static final int leTabWidgetTextSize = 2130773235;
        public static final int leTabWidth = 2130772647;
        public static final int leTextColorHint = 2130772756;
        public static final int leTextOnColor = 2130773222;
        public static final int leTextSectionHandle = 2130772772;
        public static final int leTextSelectHandleLeft = 2130772775;
        public static final int leTextSelectHandleRight = 2130772776;
        public static final int leTextWeight = 2130772022;
        public static final int leTitleText = 2130772658;
        public static final int leToastOffset = 2130772120;
        public static final int leToastTextSize = 2130772121;
        public static final int leTopStrip = 2130772763;
        public static final int leTopStripHeight = 2130772764;
        public static final int leTopWidgetBg = 2130773241;
        public static final int leURLSelectedColor = 2130772768;
        public static final int leUnderlineColor = 2130772826;
        public static final int leUrlHightlightColor = 2130772766;
        public static final int leUrlPaddingHorizotal = 2130772769;
        public static final int leUrlPaddingVertical = 2130772770;
        public static final int leValueAtFactor = 2130772535;
        public static final int leValueText = 2130772660;
        public static final int leVerticalSpacing = 2130772628;
        public static final int le_blur_radius = 2130772551;
        public static final int le_copy_iphone = 2130772741;
        public static final int le_copy_iphone_divider_width = 2130772742;
        public static final int le_lpv_aspect = 2130772713;
        public static final int le_lpv_innerCircleColor = 2130772715;
        public static final int le_lpv_lineColor = 2130772714;
        public static final int le_lpv_outerCircleColor = 2130772717;
        public static final int le_lpv_ringColor = 2130772716;

        public static final int le_progress_background_color = 2130772734;
        public static final int le_progress_bar_height = 2130772738;
        public static final int le_progress_circle_radius = 2130772740;
        public static final int le_progress_color = 2130772733;
        public static final int le_progress_incomplete_color = 2130772745;
        public static final int le_progress_loading_color = 2130772735;
        public static final int le_progress_round_radius = 2130772739;
        public static final int le_progress_stroke_width = 2130772746;
        public static final int le_progress_text_color = 2130772744;
        public static final int le_progress_text_size = 2130772743;
        public static final int le_progress_zebra_color = 2130772736;
        public static final int le_type = 2130772747;
        public static final int le_zebra_length = 2130772737;

        public static final int lebanner_title = 2130772543;
        public static final int leclearIconPadding = 2130772819;
        public static final int leclearIconSize = 2130772818;
        public static final int leeditTextSize = 2130772815;
        public static final int leeditorBackground = 2130772785;
        public static final int leeditorHeight = 2130772813;
        public static final int leeditorTextColor = 2130772816;
        public static final int leeditorWidth = 2130772814;
        public static final int leftLogo = 2130773237;
        public static final int leftMode = 2130773248;
        public static final int leftTextViewText = 2130773236;
        public static final int leftTextViewTextColor = 2130773242;
        public static final int leftTextViewTextSize = 2130773245;
        public static final int leftbottom_text = 2130772540;
        public static final int lehintText = 2130772825;
        public static final int lehintTextColor = 2130772817;
        public static final int leiconClear = 2130772786;
        public static final int leiconTitle = 2130772787;
        public static final int leimageRightHeight = 2130772809;
        public static final int leimageRightMarginBottom = 2130772804;
        public static final int leimageRightMarginLeft = 2130772801;
        public static final int leimageRightMarginRight = 2130772802;
        public static final int leimageRightMarginTop = 2130772803;
        public static final int leimageRightPaddingBottom = 2130772808;
        public static final int leimageRightPaddingLeft = 2130772805;
        public static final int leimageRightPaddingRight = 2130772806;
        public static final int leimageRightPaddingTop = 2130772807;
        public static final int leimageRightSrc = 2130772811;
        public static final int leimageRightWidth = 2130772810;
        public static final int leshowPwdVisibleSwitch = 2130772812;
        public static final int lesubtitle = 2130772885;
        public static final int letitle = 2130772883;
        public static final int letitleHeight = 2130772799;
        public static final int letitleMarginBottom = 2130772794;
        public static final int letitleMarginLeft = 2130772791;
        public static final int letitleMarginRight = 2130772792;
        public static final int letitleMarginTop = 2130772793;
        public static final int letitlePaddingBottom = 2130772798;
        public static final int letitlePaddingLeft = 2130772795;
        public static final int letitlePaddingRight = 2130772796;
        public static final int letitlePaddingTop = 2130772797;
        public static final int letitleSize = 2130772884;
        public static final int letitleText = 2130772788;
        public static final int letitleTextColor = 2130772790;
        public static final int letitleTextSize = 2130772789;
        public static final int letitleWidth = 2130772800;
        public static final int letrack_margin = 2130772820;
        public static final int letrack_marginBottom = 2130772824;
        public static final int letrack_marginLeft = 2130772821;
        public static final int letrack_marginRight = 2130772822;
        public static final int letrack_marginTop = 2130772823;
        public static final int linearLayoutMaxHeight = 2130772828;
        public static final int linearLayoutMaxWidth = 2130772829;
        public static final int listSelector = 2130772672;

        public static final int message = 2130772579;
        public static final int overlayLayout = 2130772677;
        public static final int pagescrollduration = 2130772548;
        public static final int primaryText = 2130772580;
        public static final int promptColor = 2130772583;
        public static final int relativePosition = 2130772561;
        public static final int rightLogo = 2130773240;
        public static final int rightMode = 2130773249;
        public static final int rightTextViewText = 2130773239;
        public static final int rightTextViewTextColor = 2130773243;
        public static final int rightTextViewTextSize = 2130773246;
        public static final int rightbottom_text = 2130772542;
        public static final int righttop_text = 2130772541;
        public static final int round_background = 2130772567;
        public static final int round_image = 2130772568;
        public static final int secondText = 2130772581;
        public static final int showMoreButton = 2130772546;
        public static final int showRightBottomTriangle = 2130772545;
        public static final int showRightTopTriangle = 2130772544;
        public static final int simCardGravity = 2130773013;
        public static final int textAppearanceItemSummary = 2130773147;
        public static final int textAppearanceItemTitle = 2130773146;
        public static final int textAppearanceItemValues = 2130773148;
        public static final int thirdText = 2130772582;
        public static final int triangle_rightbottomdwon_color = 2130772539;
        public static final int triangle_rightbottomup_color = 2130772538;
        public static final int triangle_righttop_color = 2130772537;
        public static final int type = 2130772414;
        public static final int uncheckedTextColor = 2130772750;

        static {
            leAlertDialogDividerColor = 2130772018;
            leAlphabetWavesViewStyle = 2130773126;
            leBottomAlertDialogTheme = 2130772019;
            lePasswordPreferenceStyle = 2130773132;
            leRadioPreferenceStyle = 2130773131;
        }
    }
}
