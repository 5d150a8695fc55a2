package com.dravatec.asset;

public final class R {
    public static final class attr {
        public static final int backgroundBitmap=0x7f010013;
        public static final int backgroundColor=0x7f010012;
        public static final int backgroundResource=0x7f010014;
        public static final int checkedState=0x7f010032;
        public static final int closeDuration=0x7f010004;
        public static final int color=0x7f01001e;
        public static final int cornerRadius=0x7f010025;
        public static final int dashWidth=0x7f01001f;
        public static final int dimensionType=0x7f010001;
        public static final int gapWidth=0x7f010020;
        public static final int heightLength=0x7f010018;
        public static final int heightPadSum=0x7f01000d;
        public static final int heightPercent=0x7f01000b;
        public static final int heightPlusFraction=0x7f010008;
        public static final int hideButtonViewWhenClosing=0x7f010005;
        public static final int iconNormalPNG=0x7f01002f;
        public static final int iconPressedPNG=0x7f01002e;
        public static final int iconPressedPNG2=0x7f010030;
        public static final int initialStatus=0x7f010029;
        public static final int isDashed=0x7f010021;
        public static final int isDragable=0x7f010002;
        public static final int isFullScreen=0x7f010009;
        public static final int isTextContented=0x7f01002d;
        public static final int normalBackgroundColor=0x7f010023;
        public static final int normalColor=0x7f010026;
        public static final int normalState=0x7f010031;
        public static final int numberOfStatuses=0x7f010028;
        public static final int occupyHeight=0x7f010017;
        public static final int occupyWidth=0x7f010016;
        public static final int openDirection=0x7f010000;
        public static final int openDuration=0x7f010003;
        public static final int orientation=0x7f010022;
        public static final int padXFraction=0x7f010010;
        public static final int padXFractionSum=0x7f01000e;
        public static final int padYFraction=0x7f010011;
        public static final int padYFractionSum=0x7f01000f;
        public static final int progressColor=0x7f010024;
        public static final int roundCornerRadius=0x7f01002b;
        public static final int selectedColor=0x7f010027;
        public static final int setTextDimensions=0x7f01001b;
        public static final int shape=0x7f01002a;
        public static final int topBarColor=0x7f01002c;
        public static final int visible=0x7f010006;
        public static final int widthLength=0x7f010015;
        public static final int widthPadSum=0x7f01000c;
        public static final int widthPercent=0x7f01000a;
        public static final int widthPlusFraction=0x7f010007;
        public static final int x=0x7f010019;
        public static final int xPercent=0x7f01001c;
        public static final int y=0x7f01001a;
        public static final int yPercent=0x7f01001d;
    }
    public static final class dimen {
        public static final int add_alarm_item_min_height=0x7f080000;
        public static final int alarm_clock_font_size=0x7f080001;
        public static final int alarm_clock_font_size2=0x7f080002;
        public static final int alarm_date_font_size=0x7f080003;
        public static final int arrow_height=0x7f080004;
        public static final int bazar_payment_button=0x7f080005;
        public static final int bottom_advertise_font_size=0x7f080006;
        public static final int check_box_dimen=0x7f080007;
        public static final int checkbox_height=0x7f080008;
        public static final int checkbox_width=0x7f080009;
        public static final int clock_font_size=0x7f08000a;
        public static final int clock_time_min_width=0x7f08000b;
        public static final int content_title_font_size=0x7f08000c;
        public static final int dimen_normal_100dip=0x7f08000e;
        public static final int dimen_normal_10dip=0x7f08000f;
        public static final int dimen_normal_11dip=0x7f080010;
        public static final int dimen_normal_12dip=0x7f080011;
        public static final int dimen_normal_13dip=0x7f080012;
        public static final int dimen_normal_14dip=0x7f080013;
        public static final int dimen_normal_150dip=0x7f080014;
        public static final int dimen_normal_15dip=0x7f080015;
        public static final int dimen_normal_16dip=0x7f080016;
        public static final int dimen_normal_170dip=0x7f080017;
        public static final int dimen_normal_17dip=0x7f080018;
        public static final int dimen_normal_18dip=0x7f080019;
        public static final int dimen_normal_19dip=0x7f08001a;
        public static final int dimen_normal_1_5dip=0x7f08000d;
        public static final int dimen_normal_1dip=0x7f08001b;
        public static final int dimen_normal_20dip=0x7f08001d;
        public static final int dimen_normal_21dip=0x7f08001e;
        public static final int dimen_normal_220dip=0x7f08001f;
        public static final int dimen_normal_22dip=0x7f080020;
        public static final int dimen_normal_23dip=0x7f080021;
        public static final int dimen_normal_24dip=0x7f080022;
        public static final int dimen_normal_25dip=0x7f080023;
        public static final int dimen_normal_2_5dip=0x7f08001c;
        public static final int dimen_normal_2dip=0x7f080024;
        public static final int dimen_normal_30dip=0x7f080026;
        public static final int dimen_normal_350dip=0x7f080027;
        public static final int dimen_normal_350dp=0x7f080072;
        public static final int dimen_normal_35dip=0x7f080028;
        public static final int dimen_normal_3_5dip=0x7f080025;
        public static final int dimen_normal_3dip=0x7f080029;
        public static final int dimen_normal_40dip=0x7f08002b;
        public static final int dimen_normal_45dip=0x7f08002c;
        public static final int dimen_normal_4_5dip=0x7f08002a;
        public static final int dimen_normal_4dip=0x7f08002d;
        public static final int dimen_normal_500dip=0x7f08002e;
        public static final int dimen_normal_50dip=0x7f08002f;
        public static final int dimen_normal_55dip=0x7f080030;
        public static final int dimen_normal_5dip=0x7f080031;
        public static final int dimen_normal_60dip=0x7f080032;
        public static final int dimen_normal_65dip=0x7f080033;
        public static final int dimen_normal_6dip=0x7f080034;
        public static final int dimen_normal_70dip=0x7f080035;
        public static final int dimen_normal_75dip=0x7f080036;
        public static final int dimen_normal_7dip=0x7f080037;
        public static final int dimen_normal_80dip=0x7f080038;
        public static final int dimen_normal_85dip=0x7f080039;
        public static final int dimen_normal_8dip=0x7f08003a;
        public static final int dimen_normal_90dip=0x7f08003b;
        public static final int dimen_normal_95dip=0x7f08003c;
        public static final int dimen_normal_9dip=0x7f08003d;
        public static final int drawable_right_size=0x7f08003e;
        public static final int fehrest_button_title_font_size=0x7f08003f;
        public static final int fehrest_title_font_size=0x7f080071;
        public static final int font_normal_01sp=0x7f080040;
        public static final int font_normal_02sp=0x7f080041;
        public static final int font_normal_03sp=0x7f080042;
        public static final int font_normal_04sp=0x7f080043;
        public static final int font_normal_05sp=0x7f080044;
        public static final int font_normal_06sp=0x7f080045;
        public static final int font_normal_07sp=0x7f080046;
        public static final int font_normal_08sp=0x7f080047;
        public static final int font_normal_09sp=0x7f080048;
        public static final int font_normal_10sp=0x7f080049;
        public static final int font_normal_11sp=0x7f08004a;
        public static final int font_normal_12sp=0x7f08004b;
        public static final int font_normal_13sp=0x7f08004c;
        public static final int font_normal_14sp=0x7f08004d;
        public static final int font_normal_15sp=0x7f08004e;
        public static final int font_normal_16sp=0x7f08004f;
        public static final int font_normal_17sp=0x7f080050;
        public static final int font_normal_18sp=0x7f080051;
        public static final int font_normal_19sp=0x7f080052;
        public static final int font_normal_20sp=0x7f080053;
        public static final int font_normal_21sp=0x7f080054;
        public static final int font_normal_22sp=0x7f080055;
        public static final int font_normal_23sp=0x7f080056;
        public static final int font_normal_24sp=0x7f080057;
        public static final int font_normal_25sp=0x7f080058;
        public static final int font_size_12sp_normal=0x7f080059;
        public static final int font_size_13sp_normal=0x7f08005a;
        public static final int font_size_14sp_normal=0x7f08005b;
        public static final int font_size_15sp_normal=0x7f08005c;
        public static final int math_question=0x7f08005d;
        public static final int menu_button_title=0x7f08005e;
        public static final int normal_45_dip=0x7f08005f;
        public static final int padd=0x7f080060;
        public static final int padd2=0x7f080061;
        public static final int padd3=0x7f080062;
        public static final int padd4=0x7f080063;
        public static final int padd5=0x7f080064;
        public static final int padd6=0x7f080065;
        public static final int padd7=0x7f080066;
        public static final int radio_button_dimen=0x7f080067;
        public static final int righ_drawer_width=0x7f080068;
        public static final int seekbar_height=0x7f080069;
        public static final int seekbar_thumb_radius=0x7f08006a;
        public static final int settings_item_min_height=0x7f08006b;
        public static final int shake_meter_height=0x7f08006c;
        public static final int task_page_height=0x7f08006d;
        public static final int top_bar_min_height=0x7f08006e;
        public static final int top_bar_title_font_size=0x7f08006f;
        public static final int dravatec_app_title_font_size=0x7f080070;
    }
    public static final class drawable {
        public static final int apply_button_bg=0x7f020000;
        public static final int arrow_left_to_right=0x7f020001;
        public static final int arrow_right_to_left=0x7f020003;
        public static final int arrow_top_bottom=0x7f020005;
        public static final int arrow_top_bottom_black=0x7f020006;
        public static final int bazar_icon_normal=0x7f02000d;
        public static final int blue_background=0x7f020010;
        public static final int blue_background2=0x7f020011;
        public static final int center_discription_bg=0x7f020012;
        public static final int download_completed_notif=0x7f020014;
        public static final int download_failed_notif=0x7f020015;
        public static final int download_normal=0x7f020016;
        public static final int download_notif_png1=0x7f020017;
        public static final int download_notif_png2=0x7f020018;
        public static final int download_notif_png3=0x7f020019;
        public static final int download_notif_png4=0x7f02001a;
        public static final int download_notif_png5=0x7f02001b;
        public static final int download_pressed=0x7f02001c;
        public static final int download_selector=0x7f02001d;
        public static final int drawable_left_shape=0x7f02001e;
        public static final int exception_bg_tile=0x7f020020;
        public static final int grey_round_bg=0x7f020025;
        public static final int null_list_element_selector=0x7f020030;
        public static final int onoff_normal=0x7f020031;
        public static final int onoff_pressed=0x7f020032;
        public static final int progressdrawableshape=0x7f020033;
        public static final int quit_button_bg=0x7f020034;
        public static final int red_round_bg=0x7f020035;
        public static final int scrollbar_shape=0x7f020038;
        public static final int settings_button_normal=0x7f02003b;
        public static final int settings_button_pressed=0x7f02003c;
        public static final int settings_button_selector=0x7f02003d;
        public static final int settings_font_choice_icon=0x7f02003e;
        public static final int settings_font_size_icon=0x7f02003f;
        public static final int settings_line_spacing_icon=0x7f020040;
        public static final int settings_screen_state_icon=0x7f020041;
        public static final int settings_top_icon=0x7f020042;
        public static final int special_notif_bg=0x7f020045;
        public static final int special_notif_divider=0x7f020046;
        public static final int spinner_background=0x7f020047;
        public static final int spinner_main_background=0x7f020048;
        public static final int star=0x7f02004b;
        public static final int thumbshape=0x7f02004e;
        public static final int dravatec_icon=0x7f02004f;
        public static final int waiting=0x7f020050;
    }
    public static final class id {
        public static final int ad_root=0x7f0a0010;
        public static final int apply_button=0x7f0a0066;
        public static final int back=0x7f0a0014;
        public static final int back_download_button=0x7f0a0017;
        public static final int back_thumb=0x7f0a0016;
        public static final int back_title=0x7f0a0015;
        public static final int bottom_to_top=0x7f0a0005;
        public static final int circle=0x7f0a000d;
        public static final int discription=0x7f0a0025;
        public static final int discription1=0x7f0a002a;
        public static final int discription2=0x7f0a002b;
        public static final int download_url=0x7f0a0048;
        public static final int drawerButton=0x7f0a0000;
        public static final int drawerView=0x7f0a0001;
        public static final int email=0x7f0a0024;
        public static final int expandable=0x7f0a0009;
        public static final int expiration=0x7f0a0045;
        public static final int extra_info=0x7f0a0023;
        public static final int face=0x7f0a0011;
        public static final int fixed=0x7f0a000a;
        public static final int fontSpinner=0x7f0a0057;
        public static final int font_choice_button=0x7f0a0054;
        public static final int font_choice_drop_down=0x7f0a0056;
        public static final int font_size_button=0x7f0a0058;
        public static final int font_size_drop_down=0x7f0a005a;
        public static final int font_size_seekbar=0x7f0a005b;
        public static final int font_spacing_button=0x7f0a005c;
        public static final int font_spacing_drop_down=0x7f0a005e;
        public static final int front_thumb=0x7f0a0012;
        public static final int front_title=0x7f0a0013;
        public static final int full_name=0x7f0a002c;
        public static final int horizontal=0x7f0a000b;
        public static final int holder=0x7f0a0002;

        public static final int icon=0x7f0a004a;
        public static final int id=0x7f0a0043;
        public static final int insertion=0x7f0a0044;
        public static final int insert_notification=0x7f0a0030;
        public static final int intent=0x7f0a0047;
        public static final int laoding=0x7f0a002e;
        public static final int left=0x7f0a001d;
        public static final int left_to_right=0x7f0a0006;
        public static final int line_spacing_seekbar=0x7f0a005f;
        public static final int list=0x7f0a0042;
        public static final int list_view=0x7f0a001c;

        public static final int middle=0x7f0a001e;

        public static final int navigate=0x7f0a0031;
        public static final int notify_in_apps=0x7f0a0049;
        public static final int path=0x7f0a0003;
        public static final int phone=0x7f0a002d;
        public static final int position=0x7f0a0004;
        public static final int quit_button=0x7f0a0065;
        public static final int rectangle=0x7f0a000e;
        public static final int right=0x7f0a001f;
        public static final int right_to_left=0x7f0a0007;
        public static final int root=0x7f0a0028;
        public static final int runapp=0x7f0a0046;
        public static final int screen_check_box=0x7f0a0063;
        public static final int send=0x7f0a0026;
        public static final int send_button=0x7f0a002f;
        public static final int settings_screen_state_button=0x7f0a0060;
        public static final int settings_screen_state_drop_down=0x7f0a0062;
        public static final int settings_title_00=0x7f0a0052;
        public static final int settings_title_1=0x7f0a0053;
        public static final int settings_title_2=0x7f0a0055;
        public static final int settings_title_3=0x7f0a0059;
        public static final int settings_title_4=0x7f0a005d;
        public static final int settings_title_5=0x7f0a0061;
        public static final int subContent=0x7f0a0064;
        public static final int square=0x7f0a000f;
        public static final int submit=0x7f0a004b;
        public static final int textContainer=0x7f0a0027;

        public static final int title=0x7f0a0029;
        public static final int top_icon=0x7f0a0051;
        public static final int top_to_bottom=0x7f0a0008;
        public static final int vertical=0x7f0a000c;
    }
    public static final class integer {
        public static final int animation_duration=0x7f090001;
        public static final int clockStrokeSize=0x7f090000;
        public static final int list_animation_duration=0x7f090002;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class layout {
        public static final int a_bold_ad=0x7f040000;
        public static final int a_simple_ad=0x7f040001;
        public static final int ad_activity_layout=0x7f040003;
        public static final int ad_category_layout=0x7f040004;
        public static final int bold_ad_row=0x7f040006;
        public static final int exception_report_layout=0x7f040009;
        public static final int exeption=0x7f04000a;
        public static final int main_navigation_layout=0x7f04000b;
        public static final int navigate_layout=0x7f04000d;
        public static final int navigate_list_item=0x7f04000e;
        public static final int rest_layout=0x7f04000f;
        public static final int settingssssssss_fragmentttttttttt=0x7f040012;
        public static final int simple_ad_row=0x7f040013;
        public static final int special_notification=0x7f040014;
        public static final int spinner_item=0x7f040015;
        public static final int spinner_item_main=0x7f040016;
    }
    public static final class raw {
        public static final int s=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f0b0000;
        public static final int activete_button_label=0x7f0b0001;
        public static final int app_name=0x7f0b0002;
        public static final int apply_button_title=0x7f0b0003;
        public static final int exeption_discription=0x7f0b000b;
        public static final int exeption_discription1=0x7f0b000c;
        public static final int exeption_discription2=0x7f0b000d;
        public static final int exeption_email=0x7f0b000e;
        public static final int exeption_name=0x7f0b000f;
        public static final int exeption_phone=0x7f0b0010;
        public static final int exeption_title=0x7f0b0011;
        public static final int hello_world=0x7f0b0012;
        public static final int image_view_content_discription=0x7f0b0013;
        public static final int no_key_qoute=0x7f0b0015;
        public static final int quit_button_title=0x7f0b0016;
        public static final int sendSuggestions=0x7f0b0017;
        public static final int send_button_title=0x7f0b0018;
        public static final int settings_font_choice_title=0x7f0b0019;
        public static final int settings_font_line_spacing=0x7f0b001a;
        public static final int settings_font_size_title=0x7f0b001b;
        public static final int settings_screen_state=0x7f0b001c;
        public static final int settings_top_title=0x7f0b001d;
        public static final int subContent=0x7f0b0022;
        public static final int suggestion=0x7f0b0023;
    }
    public static final class style {
        public static final int AppTheme=0x7f0c0000;
        public static final int AppThemeFullScreen=0x7f0c0001;
        public static final int myDialogTheme=0x7f0c0002;
        public static final int mySeekBar=0x7f0c0003;
    }
    public static final class styleable {
        public static final int[] Drawer = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int Drawer_closeDuration = 4;
        public static final int Drawer_dimensionType = 1;
        public static final int Drawer_hideButtonViewWhenClosing = 5;
        public static final int Drawer_isDragable = 2;
        public static final int Drawer_openDirection = 0;
        public static final int Drawer_openDuration = 3;
        public static final int[] DropDownView = {
            0x010100af, 0x010100f4, 0x010100f5, 0x010100f6
        };
        public static final int DropDownView_android_gravity = 0;
        public static final int DropDownView_android_layout_height = 2;
        public static final int DropDownView_android_layout_margin = 3;
        public static final int DropDownView_android_layout_width = 1;
        public static final int[] FractionLayoutAttrs = {
            0x010100f4, 0x010100f5, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d
        };
        public static final int FractionLayoutAttrs_android_layout_height = 1;
        public static final int FractionLayoutAttrs_android_layout_width = 0;
        public static final int FractionLayoutAttrs_backgroundBitmap = 15;
        public static final int FractionLayoutAttrs_backgroundColor = 14;
        public static final int FractionLayoutAttrs_backgroundResource = 16;
        public static final int FractionLayoutAttrs_heightLength = 20;
        public static final int FractionLayoutAttrs_heightPadSum = 9;
        public static final int FractionLayoutAttrs_heightPercent = 7;
        public static final int FractionLayoutAttrs_heightPlusFraction = 4;
        public static final int FractionLayoutAttrs_isFullScreen = 5;
        public static final int FractionLayoutAttrs_occupyHeight = 19;
        public static final int FractionLayoutAttrs_occupyWidth = 18;
        public static final int FractionLayoutAttrs_padXFraction = 12;
        public static final int FractionLayoutAttrs_padXFractionSum = 10;
        public static final int FractionLayoutAttrs_padYFraction = 13;
        public static final int FractionLayoutAttrs_padYFractionSum = 11;
        public static final int FractionLayoutAttrs_setTextDimensions = 23;
        public static final int FractionLayoutAttrs_visible = 2;
        public static final int FractionLayoutAttrs_widthLength = 17;
        public static final int FractionLayoutAttrs_widthPadSum = 8;
        public static final int FractionLayoutAttrs_widthPercent = 6;
        public static final int FractionLayoutAttrs_widthPlusFraction = 3;
        public static final int FractionLayoutAttrs_x = 21;
        public static final int FractionLayoutAttrs_xPercent = 24;
        public static final int FractionLayoutAttrs_y = 22;
        public static final int FractionLayoutAttrs_yPercent = 25;
        public static final int[] LineAttrs = {
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022
        };
        public static final int LineAttrs_color = 0;
        public static final int LineAttrs_dashWidth = 1;
        public static final int LineAttrs_gapWidth = 2;
        public static final int LineAttrs_isDashed = 3;
        public static final int LineAttrs_orientation = 4;
        public static final int[] ProgressMeter = {
            0x7f010023, 0x7f010024, 0x7f010025
        };
        public static final int ProgressMeter_cornerRadius = 2;
        public static final int ProgressMeter_normalBackgroundColor = 0;
        public static final int ProgressMeter_progressColor = 1;
        public static final int[] ShapeStatusView = {
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a
        };
        public static final int ShapeStatusView_initialStatus = 3;
        public static final int ShapeStatusView_normalColor = 0;
        public static final int ShapeStatusView_numberOfStatuses = 2;
        public static final int ShapeStatusView_selectedColor = 1;
        public static final int ShapeStatusView_shape = 4;
        public static final int[] ThumbNailView = {
            0x7f01002b
        };
        public static final int ThumbNailView_roundCornerRadius = 0;
        public static final int[] buttonAttrs = {
            0x01010095, 0x01010098, 0x0101014f, 0x7f01002c,
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030
        };
        public static final int buttonAttrs_android_text = 2;
        public static final int buttonAttrs_android_textColor = 1;
        public static final int buttonAttrs_android_textSize = 0;
        public static final int buttonAttrs_iconNormalPNG = 6;
        public static final int buttonAttrs_iconPressedPNG = 5;
        public static final int buttonAttrs_iconPressedPNG2 = 7;
        public static final int buttonAttrs_isTextContented = 4;
        public static final int buttonAttrs_topBarColor = 3;
        public static final int[] onOffAttrs = {
            0x7f010031, 0x7f010032
        };
        public static final int onOffAttrs_checkedState = 1;
        public static final int onOffAttrs_normalState = 0;
    };
}
