package ie.telrelix.clientui;

public final class R {

    public static final class drawable {
        public static final int above_shadow = 2131230809;
        public static final int ic_action_accept = 2131230945;
        public static final int ic_action_cancel = 2131230946;
        public static final int notification_action_background = 2131230987;
        public static final int notification_bg = 2131230988;
        public static final int notification_bg_low = 2131230989;
        public static final int notification_bg_low_normal = 2131230990;
        public static final int notification_bg_low_pressed = 2131230991;
        public static final int notification_bg_normal = 2131230992;
        public static final int notification_bg_normal_pressed = 2131230993;
        public static final int notification_icon_background = 2131230994;
        public static final int notification_template_icon_bg = 2131230995;
        public static final int notification_template_icon_low_bg = 2131230996;
        public static final int notification_tile_bg = 2131230997;
        public static final int notify_panel_notification_icon_bg = 2131230998;
        public static final int shape_progress_button = 2131231065;
        public static final int below_shadow = 2131230830;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int blue = 2131099706;
        public static final int green = 2131099996;
        public static final int grey = 2131100018;
        public static final int red = 2131100254;
        public static final int white = 2131100398;
        public static final int notification_action_color_filter = 2131100180;
        public static final int notification_icon_bg_color = 2131100181;
        public static final int notification_material_background_media_default_color = 2131100182;
        public static final int primary_text_default_material_dark = 2131100239;
        public static final int ripple_material_light = 2131100258;
        public static final int secondary_text_default_material_dark = 2131100285;
        public static final int secondary_text_default_material_light = 2131100286;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165266;
        public static final int compat_button_inset_vertical_material = 2131165267;
        public static final int compat_button_padding_horizontal_material = 2131165268;
        public static final int compat_button_padding_vertical_material = 2131165269;
        public static final int compat_control_corner_material = 2131165270;
        public static final int divider_height = 2131165273;
        public static final int notification_action_icon_size = 2131165281;
        public static final int notification_action_text_size = 2131165282;
        public static final int notification_big_circle_margin = 2131165283;
        public static final int notification_content_margin_start = 2131165284;
        public static final int notification_large_icon_height = 2131165285;
        public static final int notification_large_icon_width = 2131165286;
        public static final int notification_main_column_padding_top = 2131165287;
        public static final int notification_media_narrow_margin = 2131165288;
        public static final int notification_right_icon_size = 2131165289;
        public static final int notification_right_side_padding_top = 2131165290;
        public static final int notification_small_icon_background_padding = 2131165291;
        public static final int notification_small_icon_size_as_large = 2131165292;
        public static final int notification_subtext_size = 2131165293;
        public static final int notification_top_pad = 2131165294;
        public static final int notification_top_pad_large_text = 2131165295;
        public static final int paralax_offset = 2131165296;
        public static final int stroke_width = 2131165297;
    }

    public static final class id {
        public static final int action0 = 2131296265;
        public static final int action_container = 2131296274;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296278;
        public static final int action_text = 2131296287;
        public static final int actions = 2131296289;
        public static final int anchored = 2131296308;
        public static final int async = 2131296314;
        public static final int blocking = 2131296318;
        public static final int cancel_action = 2131296451;
        public static final int chronometer = 2131296461;
        public static final int collapsed = 2131296464;
        public static final int end_padder = 2131296521;
        public static final int expanded = 2131296523;
        public static final int forever = 2131296527;
        public static final int hidden = 2131296540;
        public static final int icon = 2131296554;
        public static final int icon_group = 2131296555;
        public static final int info = 2131296574;
        public static final int italic = 2131296577;
        public static final int line1 = 2131296817;
        public static final int line3 = 2131296818;
        public static final int media_actions = 2131296850;
        public static final int normal = 2131296860;
        public static final int notification_background = 2131296861;
        public static final int notification_main_column = 2131296862;
        public static final int notification_main_column_container = 2131296863;
        public static final int right_icon = 2131296907;
        public static final int right_side = 2131296908;
        public static final int status_bar_latest_event_content = 2131296992;
        public static final int tag_transition_group = 2131297039;
        public static final int text = 2131297047;
        public static final int text2 = 2131297048;
        public static final int time = 2131297248;
        public static final int title = 2131297249;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361794;
        public static final int status_bar_notification_info_maxnum = 2131361797;
    }

    public static final class layout {
        public static final int notification_action = 2131427567;
        public static final int notification_action_tombstone = 2131427568;
        public static final int notification_media_action = 2131427569;
        public static final int notification_media_cancel_action = 2131427570;
        public static final int notification_template_big_media = 2131427571;
        public static final int notification_template_big_media_custom = 2131427572;
        public static final int notification_template_big_media_narrow = 2131427573;
        public static final int notification_template_big_media_narrow_custom = 2131427574;
        public static final int notification_template_custom_big = 2131427575;
        public static final int notification_template_icon_group = 2131427576;
        public static final int notification_template_lines_media = 2131427577;
        public static final int notification_template_media = 2131427578;
        public static final int notification_template_media_custom = 2131427579;
        public static final int notification_template_part_chronometer = 2131427580;
        public static final int notification_template_part_time = 2131427581;
    }

    public static final class string {
        public static final int app_name = 2131623979;
        public static final int status_bar_notification_info_overflow = 2131624268;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689793;
        public static final int TextAppearance_Compat_Notification_Info = 2131689794;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689795;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689796;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689797;
        public static final int TextAppearance_Compat_Notification_Media = 2131689798;
        public static final int TextAppearance_Compat_Notification_Time = 2131689799;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689800;
        public static final int TextAppearance_Compat_Notification_Title = 2131689801;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689802;
        public static final int Widget_Compat_NotificationActionContainer = 2131689922;
        public static final int Widget_Compat_NotificationActionText = 2131689923;
    }

    public static final class attr {
        public static final int anchorPoint = 2130968618;
        public static final int colorComplete = 2130968664;
        public static final int colorError2 = 2130968669;
        public static final int colorIdle = 2130968670;
        public static final int colorIndicator = 2130968671;
        public static final int colorIndicatorBackground = 2130968672;
        public static final int colorProgress = 2130968675;
        public static final int cornerRadius = 2130968687;
        public static final int dragView = 2130968697;
        public static final int fadeColor = 2130968707;
        public static final int flingVelocity = 2130968708;
        public static final int font = 2130968709;
        public static final int fontProviderAuthority = 2130968711;
        public static final int fontProviderCerts = 2130968712;
        public static final int fontProviderFetchStrategy = 2130968713;
        public static final int fontProviderFetchTimeout = 2130968714;
        public static final int fontProviderPackage = 2130968715;
        public static final int fontProviderQuery = 2130968716;
        public static final int fontStyle = 2130968717;
        public static final int fontWeight = 2130968718;
        public static final int iconComplete = 2130968726;
        public static final int iconError = 2130968727;
        public static final int initialState = 2130968738;
        public static final int overlay = 2130968773;
        public static final int panelHeight = 2130968779;
        public static final int paralaxOffset = 2130968782;
        public static final int shadowHeight = 2130968802;
        public static final int textComplete = 2130968836;
        public static final int textError = 2130968837;
        public static final int textIdle = 2130968838;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968709, 2130968717, 2130968718};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] ProgressButton = {2130968664, 2130968669, 2130968670, 2130968671, 2130968672, 2130968675, 2130968687, 2130968726, 2130968727, 2130968836, 2130968837, 2130968838};
        public static final int ProgressButton_colorComplete = 0;
        public static final int ProgressButton_colorError2 = 1;
        public static final int ProgressButton_colorIdle = 2;
        public static final int ProgressButton_colorIndicator = 3;
        public static final int ProgressButton_colorIndicatorBackground = 4;
        public static final int ProgressButton_colorProgress = 5;
        public static final int ProgressButton_cornerRadius = 6;
        public static final int ProgressButton_iconComplete = 7;
        public static final int ProgressButton_iconError = 8;
        public static final int ProgressButton_textComplete = 9;
        public static final int ProgressButton_textError = 10;
        public static final int ProgressButton_textIdle = 11;
        public static final int[] SlidingUpPanelLayout = {2130968618, 2130968697, 2130968707, 2130968708, 2130968738, 2130968773, 2130968779, 2130968782, 2130968802};
        public static final int SlidingUpPanelLayout_anchorPoint = 0;
        public static final int SlidingUpPanelLayout_dragView = 1;
        public static final int SlidingUpPanelLayout_fadeColor = 2;
        public static final int SlidingUpPanelLayout_flingVelocity = 3;
        public static final int SlidingUpPanelLayout_initialState = 4;
        public static final int SlidingUpPanelLayout_overlay = 5;
        public static final int SlidingUpPanelLayout_panelHeight = 6;
        public static final int SlidingUpPanelLayout_paralaxOffset = 7;
        public static final int SlidingUpPanelLayout_shadowHeight = 8;
        public static final int[] ToggleImageButton = {16843014};
        public static final int ToggleImageButton_android_checked = 0;
    }
}
