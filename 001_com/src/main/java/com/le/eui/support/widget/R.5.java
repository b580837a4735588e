package com.le.eui.support.widget;

public final class R {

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
        public static final int alertTitle;
        public static final int arrow;
        public static final int arrowHorizontal = 0x7f1300df;
        public static final int arrowPopupWindow = 0x7f1300e0;
        public static final int awalys_id = 0x7f130817;
        public static final int banner_indicator;
        public static final int banner_viewpager;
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
        public static final int buttonPanel;
        public static final int cancel = 0x7f1301c6;
        public static final int cb_prompt = 0x7f1307c9;
        public static final int cb_prompt_wrapper = 0x7f1307c8;

        public static final int NewFunctionView_TwoItemScroll;
        public static final int NewFunctionView_OneItemScroll;
        public static final int NewFunctionView_OneItemImage;
        public static final int NewFunctionView_OneItemTitle;
        public static final int NewFunctionView_OneItemContent;
        public static final int NewFunctionView_topContainer;
        public static final int NewFunctionView_BottomButton;
        public static final int back_tv;
        public static final int back_iv;
        public static final int NewFunctionView_listview;
        public static final int banner_title;
        public static final int banner_rightbottom_textview;
        public static final int banner_righttop_textview;
        public static final int banner_triangle_righttop;
        public static final int banner_triangle_rightBottomUp;
        public static final int banner_triangle_rightBottomDown;
        public static final int banner_leftBottom_textview;
        public static final int banner_more_rela;
        public static final int alert_bottom_dialog_listview_stub;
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
}
