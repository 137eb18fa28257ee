package com.belmedex;

public final class R {
	private R() {}

	public static final class anim {
		public static final int dyb_landscape_float_in = 0x7f010000;
		public static final int dyb_landscape_float_out = 0x7f010001;
		public static final int dyb_portrait_float_in = 0x7f010002;
		public static final int dyb_portrait_float_out = 0x7f010003;

		private anim() {}
	}

	public static final class attr {
		public static final int alpha = 0x7f020000;
		public static final int font = 0x7f020001;
		public static final int fontProviderAuthority = 0x7f020002;
		public static final int fontProviderCerts = 0x7f020003;
		public static final int fontProviderFetchStrategy = 0x7f020004;
		public static final int fontProviderFetchTimeout = 0x7f020005;
		public static final int fontProviderPackage = 0x7f020006;
		public static final int fontProviderQuery = 0x7f020007;
		public static final int fontStyle = 0x7f020008;
		public static final int fontVariationSettings = 0x7f020009;
		public static final int fontWeight = 0x7f02000a;
		public static final int ttcIndex = 0x7f02000b;

		private attr() {}
	}

	public static final class color {
		public static final int colorAccent = 0x7f030000;
		public static final int colorPrimary = 0x7f030001;
		public static final int colorPrimaryDark = 0x7f030002;
		public static final int dyb_btn_money_config = 0x7f030003;
		public static final int dyb_radio_button = 0x7f030004;
		public static final int dyb_rh_color_black = 0x7f030005;
		public static final int dyb_rh_color_dark_gray = 0x7f030006;
		public static final int dyb_rh_color_divider = 0x7f030007;
		public static final int dyb_rh_color_dlg_bkg = 0x7f030008;
		public static final int dyb_rh_color_orange = 0x7f030009;
		public static final int dyb_rh_color_orange_light = 0x7f03000a;
		public static final int dyb_rh_color_transparent = 0x7f03000b;
		public static final int dyb_rh_color_white = 0x7f03000c;
		public static final int dyb_rh_color_white_light = 0x7f03000d;
		public static final int notification_action_color_filter = 0x7f03000e;
		public static final int notification_icon_bg_color = 0x7f03000f;
		public static final int ripple_material_light = 0x7f030010;
		public static final int secondary_text_default_material_light = 0x7f030011;
		public static final int tomato = 0x7f030012;
		public static final int transparent = 0x7f030013;
		public static final int transparent_background = 0x7f030014;

		private color() {}
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f040000;
		public static final int activity_vertical_margin = 0x7f040001;
		public static final int compat_button_inset_horizontal_material = 0x7f040002;
		public static final int compat_button_inset_vertical_material = 0x7f040003;
		public static final int compat_button_padding_horizontal_material = 0x7f040004;
		public static final int compat_button_padding_vertical_material = 0x7f040005;
		public static final int compat_control_corner_material = 0x7f040006;
		public static final int compat_notification_large_icon_max_height = 0x7f040007;
		public static final int compat_notification_large_icon_max_width = 0x7f040008;
		public static final int notification_action_icon_size = 0x7f040009;
		public static final int notification_action_text_size = 0x7f04000a;
		public static final int notification_big_circle_margin = 0x7f04000b;
		public static final int notification_content_margin_start = 0x7f04000c;
		public static final int notification_large_icon_height = 0x7f04000d;
		public static final int notification_large_icon_width = 0x7f04000e;
		public static final int notification_main_column_padding_top = 0x7f04000f;
		public static final int notification_media_narrow_margin = 0x7f040010;
		public static final int notification_right_icon_size = 0x7f040011;
		public static final int notification_right_side_padding_top = 0x7f040012;
		public static final int notification_small_icon_background_padding = 0x7f040013;
		public static final int notification_small_icon_size_as_large = 0x7f040014;
		public static final int notification_subtext_size = 0x7f040015;
		public static final int notification_top_pad = 0x7f040016;
		public static final int notification_top_pad_large_text = 0x7f040017;

		private dimen() {}
	}

	public static final class drawable {
		public static final int black_text_white_bkg = 0x7f050000;
		public static final int dyb_auth_btn_bkg = 0x7f050001;
		public static final int dyb_auth_fragment_bkg = 0x7f050002;
		public static final int dyb_ic_received = 0x7f050003;
		public static final int dyb_ic_user_portrait = 0x7f050004;
		public static final int dyb_redpacket_click_bkg_left = 0x7f050005;
		public static final int dyb_redpacket_click_bkg_right = 0x7f050006;
		public static final int dyb_redpacket_dialog_round_corner = 0x7f050007;
		public static final int dyb_redpacket_ic_close_black = 0x7f050008;
		public static final int dyb_redpacket_ic_env_float = 0x7f050009;
		public static final int dyb_redpacket_ic_item_1 = 0x7f05000a;
		public static final int dyb_redpacket_ic_item_1_normal = 0x7f05000b;
		public static final int dyb_redpacket_ic_item_1_selected = 0x7f05000c;
		public static final int dyb_redpacket_ic_item_2 = 0x7f05000d;
		public static final int dyb_redpacket_ic_item_2_normal = 0x7f05000e;
		public static final int dyb_redpacket_ic_item_2_selected = 0x7f05000f;
		public static final int dyb_redpacket_ic_rb = 0x7f050010;
		public static final int dyb_redpacket_ic_rb_checked_black_24dp = 0x7f050011;
		public static final int dyb_redpacket_ic_rb_unchecked_black_24dp = 0x7f050012;
		public static final int dyb_redpacket_ic_receive = 0x7f050013;
		public static final int dyb_redpacket_white_text_bkg = 0x7f050014;
		public static final int dyb_update_progress = 0x7f050015;
		public static final int load_page = 0x7f050016;
		public static final int notification_action_background = 0x7f050017;
		public static final int notification_bg = 0x7f050018;
		public static final int notification_bg_low = 0x7f050019;
		public static final int notification_bg_low_normal = 0x7f05001a;
		public static final int notification_bg_low_pressed = 0x7f05001b;
		public static final int notification_bg_normal = 0x7f05001c;
		public static final int notification_bg_normal_pressed = 0x7f05001d;
		public static final int notification_icon_background = 0x7f05001e;
		public static final int notification_template_icon_bg = 0x7f05001f;
		public static final int notification_template_icon_low_bg = 0x7f050020;
		public static final int notification_tile_bg = 0x7f050021;
		public static final int notify_panel_notification_icon_bg = 0x7f050022;

		private drawable() {}
	}

	public static final class id {
		public static final int action_container = 0x7f060000;
		public static final int action_divider = 0x7f060001;
		public static final int action_image = 0x7f060002;
		public static final int action_text = 0x7f060003;
		public static final int actions = 0x7f060004;
		public static final int async = 0x7f060005;
		public static final int blocking = 0x7f060006;
		public static final int btn_cancel = 0x7f060007;
		public static final int btn_check = 0x7f060008;
		public static final int btn_receive_now = 0x7f060009;
		public static final int btn_sure = 0x7f06000a;
		public static final int btn_update = 0x7f06000b;
		public static final int chronometer = 0x7f06000c;
		public static final int dyb_agreement_prompt_dlg_confirm = 0x7f06000d;
		public static final int dyb_agreement_prompt_dlg_content = 0x7f06000e;
		public static final int dyb_agreement_prompt_dlg_denial = 0x7f06000f;
		public static final int dyb_auth_btn_close = 0x7f060010;
		public static final int dyb_permission_prompt_dlg_confirm = 0x7f060011;
		public static final int dyb_permission_prompt_dlg_content = 0x7f060012;
		public static final int et_id_card_num = 0x7f060013;
		public static final int et_name = 0x7f060014;
		public static final int forever = 0x7f060015;
		public static final int icon = 0x7f060016;
		public static final int icon_group = 0x7f060017;
		public static final int img_award = 0x7f060018;
		public static final int img_divider = 0x7f060019;
		public static final int info = 0x7f06001a;
		public static final int italic = 0x7f06001b;
		public static final int line1 = 0x7f06001c;
		public static final int line3 = 0x7f06001d;
		public static final int normal = 0x7f06001e;
		public static final int notification_background = 0x7f06001f;
		public static final int notification_main_column = 0x7f060020;
		public static final int notification_main_column_container = 0x7f060021;
		public static final int progress_bar = 0x7f060022;
		public static final int right_icon = 0x7f060023;
		public static final int right_side = 0x7f060024;
		public static final int tag_transition_group = 0x7f060025;
		public static final int tag_unhandled_key_event_manager = 0x7f060026;
		public static final int tag_unhandled_key_listeners = 0x7f060027;
		public static final int text = 0x7f060028;
		public static final int text2 = 0x7f060029;
		public static final int time = 0x7f06002a;
		public static final int title = 0x7f06002b;
		public static final int tv_bonus = 0x7f06002c;
		public static final int tv_bonus_msg = 0x7f06002d;
		public static final int tv_dlg_msg = 0x7f06002e;
		public static final int tv_file_size = 0x7f06002f;
		public static final int tv_msg = 0x7f060030;
		public static final int tv_progress = 0x7f060031;

		private id() {}
	}

	public static final class integer {
		public static final int status_bar_notification_info_maxnum = 0x7f070000;

		private integer() {}
	}

	public static final class layout {
		public static final int dyb_agreement_prompt_dlg = 0x7f080000;
		public static final int dyb_auth_layout = 0x7f080001;
		public static final int dyb_auth_tips = 0x7f080002;
		public static final int dyb_award_item = 0x7f080003;
		public static final int dyb_permission_prompt_dlg = 0x7f080004;
		public static final int dyb_progress_dlg = 0x7f080005;
		public static final int dyb_update_layout = 0x7f080006;
		public static final int notification_action = 0x7f080007;
		public static final int notification_action_tombstone = 0x7f080008;
		public static final int notification_template_custom_big = 0x7f080009;
		public static final int notification_template_icon_group = 0x7f08000a;
		public static final int notification_template_part_chronometer = 0x7f08000b;
		public static final int notification_template_part_time = 0x7f08000c;

		private layout() {}
	}

	public static final class mipmap {
		public static final int dyb_auth_ic_close = 0x7f090000;
		public static final int dyb_auth_ic_code = 0x7f090001;
		public static final int dyb_auth_ic_name = 0x7f090002;
		public static final int dyb_pay_ic_back =0x7f090003;
		public static final int dyb_redpacket_ic_float_window= 0x7f090004;
		public static final int logo = 0x7f090006;

		private mipmap() {}
	}

	public static final class string {
		public static final int app_name = 0x7f0a0000;
		public static final int status_bar_notification_info_overflow = 0x7f0a0006;

		private string() {}
	}

	public static final class style {
		public static final int AppTheme = 0x7f0b0001;
		public static final int DybLandscapeDialogAnimation = 0x7f0b0002;
		public static final int DybPortraitDialogAnimation = 0x7f0b0003;
		public static final int DybRedpacketButton = 0x7f0b0004;
		public static final int DybRedpacketDivider = 0x7f0b0005;
		public static final int DybRedpacketDividerVertical = 0x7f0b0006;
		public static final int DybRedpacketDlg = 0x7f0b0007;
		public static final int DybRedpacketDlgCloseBtn = 0x7f0b0008;
		public static final int DybRedpacketRadioButtonMoney = 0x7f0b0009;
		public static final int DybRedpacketTipsDlg = 0x7f0b000a;
		public static final int RedpacketRelativeLayout = 0x7f0b000b;
		public static final int TextAppearance_Compat_Notification = 0x7f0b000c;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0b000d;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b000e;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0b000f;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0010;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0b0011;
		public static final int Widget_Compat_NotificationActionText = 0x7f0b0012;

		private style() {}
	}

	public static final class styleable {
		public static final int ColorStateListItem_android_color = 0;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_alpha = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		public static final int GradientColor_android_startColor = 0;
		public static final int GradientColor_android_endColor = 1;
		public static final int GradientColor_android_type = 2;
		public static final int GradientColor_android_centerX = 3;
		public static final int GradientColor_android_centerY = 4;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_tileMode = 6;
		public static final int GradientColor_android_centerColor = 7;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_endX = 10;
		public static final int GradientColor_android_endY = 11;
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;
		public static final int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x7f020000 };
		public static final int[] FontFamily = { 0x7f020002, 0x7f020003, 0x7f020004, 0x7f020005, 0x7f020006, 0x7f020007 };
		public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f020001, 0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000b };
		public static final int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
		public static final int[] GradientColorItem = { 0x010101a5, 0x01010514 };

		private styleable() {}
	}

	public static final class xml {
		public static final int file_paths = 0x7f0d0000;

		private xml() {}
	}

}
