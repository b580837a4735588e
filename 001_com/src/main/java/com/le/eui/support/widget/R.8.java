package com.le.eui.support.widget;

public final class R {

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
