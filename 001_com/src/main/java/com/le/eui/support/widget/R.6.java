package com.le.eui.support.widget;

public final class R {
	public static final class dimen {
		public static final int action_bar_default_height_eui = 2131427607;
		public static final int action_bar_default_height_material_leui = 2131427608;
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
}
