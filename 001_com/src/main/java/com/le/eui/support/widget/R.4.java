package com.le.eui.support.widget;

public final class R {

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
}
