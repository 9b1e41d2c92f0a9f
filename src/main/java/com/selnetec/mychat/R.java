package com.selnetec.mychat;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int share_img = 0x7f030370;

    public static final int share_text = 0x7f030371;
  }

  public static final class color {
    private color() {}

    public static final int action_bar_bg = 0x7f05001b;

    public static final int bean = 0x7f050022;

    public static final int beanaa = 0x7f050023;

    public static final int bgF3F = 0x7f050024;

    public static final int bg_color = 0x7f050025;

    public static final int bg_color2 = 0x7f050026;

    public static final int black = 0x7f050027;

    public static final int black_overlay = 0x7f050028;

    public static final int divider = 0x7f050063;

    public static final int global = 0x7f05006b;

    public static final int imgNo = 0x7f05006e;

    public static final int lable_blue = 0x7f05006f;

    public static final int light_blue_600 = 0x7f050070;

    public static final int light_blue_900 = 0x7f050071;

    public static final int light_blue_A200 = 0x7f050072;

    public static final int light_blue_A400 = 0x7f050073;

    public static final int line = 0x7f050074;

    public static final int main = 0x7f0501b0;

    public static final int mainf = 0x7f0501b1;

    public static final int primary = 0x7f05024c;

    public static final int purple_200 = 0x7f050255;

    public static final int purple_500 = 0x7f050256;

    public static final int purple_700 = 0x7f050257;

    public static final int red2 = 0x7f050259;

    public static final int sxve = 0x7f050266;

    public static final int teal_200 = 0x7f050267;

    public static final int teal_700 = 0x7f050268;

    public static final int text2F2 = 0x7f05026c;

    public static final int text333 = 0x7f05026d;

    public static final int text414 = 0x7f05026e;

    public static final int text666 = 0x7f05026f;

    public static final int text999 = 0x7f050270;

    public static final int timeline_bar_active_overlay = 0x7f050271;

    public static final int title2 = 0x7f050272;

    public static final int translation = 0x7f050275;

    public static final int transparent = 0x7f050276;

    public static final int wechat = 0x7f050277;

    public static final int white = 0x7f050278;

    public static final int whiteaa = 0x7f050279;

    public static final int yell = 0x7f050280;

    public static final int yellow = 0x7f050281;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f060052;

    public static final int activity_vertical_margin = 0x7f060053;

    public static final int common_divider_small_height = 0x7f060059;

    public static final int content_horizontal_margin = 0x7f060061;

    public static final int content_small = 0x7f060062;

    public static final int content_vertical_margin = 0x7f060063;

    public static final int detTxt = 0x7f060097;

    public static final int dimen_10 = 0x7f060098;

    public static final int dimen_100 = 0x7f060099;

    public static final int dimen_15 = 0x7f06009a;

    public static final int dimen_2 = 0x7f06009b;

    public static final int dimen_20 = 0x7f06009c;

    public static final int dimen_22 = 0x7f06009d;

    public static final int dimen_25 = 0x7f06009e;

    public static final int dimen_28 = 0x7f06009f;

    public static final int dimen_290 = 0x7f0600a0;

    public static final int dimen_30 = 0x7f0600a1;

    public static final int dimen_32 = 0x7f0600a2;

    public static final int dimen_33 = 0x7f0600a3;

    public static final int dimen_35 = 0x7f0600a4;

    public static final int dimen_360 = 0x7f0600a5;

    public static final int dimen_38 = 0x7f0600a6;

    public static final int dimen_4 = 0x7f0600a7;

    public static final int dimen_40 = 0x7f0600a8;

    public static final int dimen_44 = 0x7f0600a9;

    public static final int dimen_46 = 0x7f0600aa;

    public static final int dimen_5 = 0x7f0600ab;

    public static final int dimen_50 = 0x7f0600ac;

    public static final int dimen_6 = 0x7f0600ad;

    public static final int dimen_68 = 0x7f0600ae;

    public static final int dimen_8 = 0x7f0600af;

    public static final int dimen_80 = 0x7f0600b0;

    public static final int dimen_90 = 0x7f0600b1;

    public static final int dp_10 = 0x7f0600b4;

    public static final int dp_14 = 0x7f0600b5;

    public static final int dp_2 = 0x7f0600b6;

    public static final int dp_20 = 0x7f0600b7;

    public static final int dp_30 = 0x7f0600b8;

    public static final int dp_4 = 0x7f0600b9;

    public static final int dp_40 = 0x7f0600ba;

    public static final int dp_5 = 0x7f0600bb;

    public static final int dp_6 = 0x7f0600bc;

    public static final int dp_60 = 0x7f0600bd;

    public static final int goods_bm = 0x7f0600c2;

    public static final int jishi = 0x7f0600cd;

    public static final int jishi_txt = 0x7f0600ce;

    public static final int me_action = 0x7f060190;

    public static final int share_img = 0x7f060265;

    public static final int sp_10 = 0x7f060266;

    public static final int sp_14 = 0x7f060268;

    public static final int sp_18 = 0x7f06026a;

    public static final int statusbar_back = 0x7f06026b;

    public static final int statusbar_title = 0x7f06026c;

    public static final int statusbar_view_height = 0x7f06026d;

    public static final int tabB = 0x7f06026e;

    public static final int tab_bm = 0x7f06026f;

    public static final int text_10 = 0x7f06027d;

    public static final int text_11 = 0x7f06027e;

    public static final int text_12 = 0x7f06027f;

    public static final int text_13 = 0x7f060280;

    public static final int text_14 = 0x7f060281;

    public static final int text_16 = 0x7f060282;

    public static final int text_8 = 0x7f060283;

    public static final int tobay_txt = 0x7f060284;

    public static final int works_img = 0x7f06028d;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_bean_btn = 0x7f07005f;

    public static final int bg_btn = 0x7f070060;

    public static final int bg_btn2 = 0x7f070061;

    public static final int bg_btn_w = 0x7f070062;

    public static final int bg_btn_y = 0x7f070063;

    public static final int bg_chat = 0x7f070064;

    public static final int bg_et = 0x7f070065;

    public static final int bg_et_idea = 0x7f070066;

    public static final int bg_home = 0x7f070067;

    public static final int bg_img = 0x7f070068;

    public static final int bg_log = 0x7f070069;

    public static final int bg_tab_chat = 0x7f07006a;

    public static final int bm1 = 0x7f07006b;

    public static final int bm2 = 0x7f07006c;

    public static final int btn_phone = 0x7f070071;

    public static final int btn_wecaht = 0x7f070076;

    public static final int dialog = 0x7f07007c;

    public static final int dialog_aa = 0x7f07007d;

    public static final int dialog_log = 0x7f07007e;

    public static final int dialog_main = 0x7f07007f;

    public static final int dialog_top = 0x7f070080;

    public static final int ic_index_dashboard = 0x7f070082;

    public static final int ic_progress_puzzle = 0x7f07008b;

    public static final int ic_san = 0x7f07008c;

    public static final int icon_cancel = 0x7f07008d;

    public static final int icon_fb = 0x7f07008e;

    public static final int icon_google_plus = 0x7f07008f;

    public static final int icon_share = 0x7f070090;

    public static final int icon_twitter = 0x7f070091;

    public static final int launch_background = 0x7f07009a;

    public static final int new_chat_bubble_left = 0x7f0700b8;

    public static final int new_chat_bubble_right = 0x7f0700b9;

    public static final int sel_agree = 0x7f0700c9;

    public static final int sel_btn = 0x7f0700ca;

    public static final int sel_chat_type = 0x7f0700cb;

    public static final int sel_grade = 0x7f0700cc;

    public static final int sel_grade2 = 0x7f0700cd;

    public static final int sel_msg = 0x7f0700ce;

    public static final int tab_txt2 = 0x7f0700d0;

    public static final int txt_grade_1 = 0x7f0700d5;

    public static final int txt_grade_2 = 0x7f0700d6;

    public static final int txt_send = 0x7f0700d7;
  }

  public static final class id {
    private id() {}

    public static final int all = 0x7f080062;

    public static final int bll = 0x7f08008c;

    public static final int bm_view = 0x7f08008e;

    public static final int btn = 0x7f080094;

    public static final int btn_add = 0x7f080095;

    public static final int btn_has = 0x7f080097;

    public static final int btn_hot = 0x7f080098;

    public static final int btn_log = 0x7f080099;

    public static final int btn_no = 0x7f08009a;

    public static final int btn_open = 0x7f08009b;

    public static final int btn_pay = 0x7f08009c;

    public static final int btn_send = 0x7f08009d;

    public static final int btn_share = 0x7f08009e;

    public static final int btn_tiyan = 0x7f08009f;

    public static final int btn_type = 0x7f0800a0;

    public static final int btn_wonderful = 0x7f0800a2;

    public static final int close = 0x7f0800bc;

    public static final int confirm_btn = 0x7f0800c0;

    public static final int confirm_btn2 = 0x7f0800c1;

    public static final int container_icon = 0x7f0800c5;

    public static final int content = 0x7f0800c6;

    public static final int dialog_view = 0x7f0800de;

    public static final int edit = 0x7f0800f4;

    public static final int edit_idea = 0x7f0800f5;

    public static final int edit_mail = 0x7f0800f6;

    public static final int et_code = 0x7f0800fe;

    public static final int et_phone = 0x7f0800ff;

    public static final int get_sms = 0x7f080110;

    public static final int go = 0x7f080114;

    public static final int gridView = 0x7f080118;

    public static final int img = 0x7f08012a;

    public static final int img_cancel = 0x7f08012d;

    public static final int img_left = 0x7f08012e;

    public static final int item_facebook = 0x7f080135;

    public static final int item_google = 0x7f080136;

    public static final int item_twitter = 0x7f080138;

    public static final int ivBack = 0x7f080139;

    public static final int ivShow = 0x7f08013a;

    public static final int iv_add = 0x7f08013b;

    public static final int iv_agree = 0x7f08013c;

    public static final int iv_bg = 0x7f08013d;

    public static final int iv_close = 0x7f08013e;

    public static final int iv_del = 0x7f08013f;

    public static final int iv_face = 0x7f080140;

    public static final int iv_img1 = 0x7f080141;

    public static final int iv_img2 = 0x7f080142;

    public static final int iv_load = 0x7f080143;

    public static final int iv_msg = 0x7f080144;

    public static final int iv_qq = 0x7f080145;

    public static final int iv_wechat = 0x7f080147;

    public static final int ll = 0x7f080165;

    public static final int llTitle = 0x7f080166;

    public static final int ll_1 = 0x7f080167;

    public static final int ll_2 = 0x7f080168;

    public static final int ll_3 = 0x7f080169;

    public static final int ll_aera = 0x7f08016a;

    public static final int ll_aera_all = 0x7f08016b;

    public static final int ll_ali = 0x7f08016c;

    public static final int ll_all = 0x7f08016d;

    public static final int ll_bottom = 0x7f08016e;

    public static final int ll_chat2 = 0x7f08016f;

    public static final int ll_close = 0x7f080170;

    public static final int ll_copy = 0x7f080171;

    public static final int ll_emil = 0x7f080172;

    public static final int ll_grade = 0x7f080173;

    public static final int ll_idea = 0x7f080174;

    public static final int ll_kefu = 0x7f080175;

    public static final int ll_litf = 0x7f080176;

    public static final int ll_login = 0x7f080177;

    public static final int ll_noData = 0x7f080178;

    public static final int ll_phone = 0x7f080179;

    public static final int ll_right = 0x7f08017a;

    public static final int ll_setting = 0x7f08017b;

    public static final int ll_share = 0x7f08017c;

    public static final int ll_twitter = 0x7f08017d;

    public static final int ll_wechat = 0x7f08017e;

    public static final int login_code = 0x7f080184;

    public static final int mRefreshLayout = 0x7f080186;

    public static final int null_view = 0x7f0801d3;

    public static final int pen = 0x7f0801e4;

    public static final int pop_layout = 0x7f0801ed;

    public static final int re_msg = 0x7f080223;

    public static final int recycler = 0x7f080225;

    public static final int recycler_header = 0x7f080226;

    public static final int rel_all = 0x7f080227;

    public static final int rel_btn = 0x7f080228;

    public static final int review = 0x7f08022d;

    public static final int right_share = 0x7f080231;

    public static final int right_txt = 0x7f080233;

    public static final int right_txt2 = 0x7f080234;

    public static final int scrollView = 0x7f080240;

    public static final int scroll_view = 0x7f080241;

    public static final int sotre = 0x7f08025f;

    public static final int tab = 0x7f08027e;

    public static final int tab1 = 0x7f08027f;

    public static final int tab5 = 0x7f080280;

    public static final int tab_iv1 = 0x7f080282;

    public static final int tab_iv5 = 0x7f080283;

    public static final int tab_tv1 = 0x7f080284;

    public static final int tab_tv5 = 0x7f080285;

    public static final int title = 0x7f0802a8;

    public static final int top = 0x7f0802ac;

    public static final int topLine = 0x7f0802ad;

    public static final int top_bar = 0x7f0802af;

    public static final int top_view = 0x7f0802b0;

    public static final int tvTitle = 0x7f0802bb;

    public static final int tvTxt = 0x7f0802bc;

    public static final int tv_accout = 0x7f0802bd;

    public static final int tv_btn = 0x7f0802be;

    public static final int tv_cache = 0x7f0802bf;

    public static final int tv_chat1 = 0x7f0802c0;

    public static final int tv_chat2 = 0x7f0802c1;

    public static final int tv_community = 0x7f0802c2;

    public static final int tv_content = 0x7f0802c3;

    public static final int tv_guanyu = 0x7f0802c4;

    public static final int tv_logout = 0x7f0802c6;

    public static final int tv_msg = 0x7f0802c7;

    public static final int tv_name = 0x7f0802c8;

    public static final int tv_odl = 0x7f0802c9;

    public static final int tv_price = 0x7f0802ca;

    public static final int tv_right = 0x7f0802cc;

    public static final int tv_time = 0x7f0802cd;

    public static final int tv_tip = 0x7f0802ce;

    public static final int tv_title = 0x7f0802cf;

    public static final int tv_title1 = 0x7f0802d0;

    public static final int tv_title2 = 0x7f0802d1;

    public static final int tv_title3 = 0x7f0802d2;

    public static final int tv_txt = 0x7f0802d3;

    public static final int tv_type = 0x7f0802d4;

    public static final int tv_xieyi = 0x7f0802d6;

    public static final int tv_yinsi = 0x7f0802d7;

    public static final int tv_yonghu = 0x7f0802d8;

    public static final int tv_zhengce = 0x7f0802d9;

    public static final int tv_zhuxiao = 0x7f0802da;

    public static final int txt1 = 0x7f0802db;

    public static final int txt4 = 0x7f0802dc;

    public static final int v_line = 0x7f0802e3;

    public static final int view = 0x7f0802e5;

    public static final int webView = 0x7f0802ed;

    public static final int webview = 0x7f0802ee;

    public static final int weixin = 0x7f0802ef;

    public static final int yinsi = 0x7f0802f9;

    public static final int youhu = 0x7f0802fa;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_cancel = 0x7f0b001d;

    public static final int activity_chat = 0x7f0b001e;

    public static final int activity_details = 0x7f0b001f;

    public static final int activity_grade = 0x7f0b0021;

    public static final int activity_idea = 0x7f0b0022;

    public static final int activity_image = 0x7f0b0023;

    public static final int activity_log = 0x7f0b0024;

    public static final int activity_login_code = 0x7f0b0025;

    public static final int activity_main = 0x7f0b0026;

    public static final int activity_menu = 0x7f0b0027;

    public static final int activity_set = 0x7f0b0028;

    public static final int activity_web_shop = 0x7f0b0029;

    public static final int activity_wonderful = 0x7f0b002a;

    public static final int chat_header = 0x7f0b002d;

    public static final int dialog_agree = 0x7f0b003e;

    public static final int dialog_tip = 0x7f0b003f;

    public static final int fragment_home = 0x7f0b0040;

    public static final int fragment_my = 0x7f0b0041;

    public static final int header_hot = 0x7f0b0043;

    public static final int header_wonderful = 0x7f0b0044;

    public static final int item_chat = 0x7f0b0046;

    public static final int item_details = 0x7f0b0047;

    public static final int item_grade = 0x7f0b0048;

    public static final int item_header = 0x7f0b0049;

    public static final int item_home = 0x7f0b004a;

    public static final int item_img = 0x7f0b004b;

    public static final int item_log = 0x7f0b004c;

    public static final int item_wonderful = 0x7f0b004d;

    public static final int loading_dialog = 0x7f0b0051;

    public static final int other_login = 0x7f0b0086;

    public static final int popup_agree = 0x7f0b0087;

    public static final int popup_login = 0x7f0b0088;

    public static final int share_container_layout = 0x7f0b0098;

    public static final int share_item = 0x7f0b0099;

    public static final int share_url = 0x7f0b009a;

    public static final int tab_bottom = 0x7f0b009e;

    public static final int title_layout = 0x7f0b00ae;

    public static final int title_layout2 = 0x7f0b00af;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int bm1 = 0x7f0d0000;

    public static final int bm11 = 0x7f0d0001;

    public static final int bm2 = 0x7f0d0002;

    public static final int bm21 = 0x7f0d0003;

    public static final int btn_share = 0x7f0d0004;

    public static final int btn_title_return_icon = 0x7f0d0005;

    public static final int btn_tiyan = 0x7f0d0006;

    public static final int default_avatar_large = 0x7f0d0007;

    public static final int det_bg = 0x7f0d0008;

    public static final int grade_1 = 0x7f0d0009;

    public static final int grade_2 = 0x7f0d000a;

    public static final int grade_3 = 0x7f0d000b;

    public static final int grade_ali = 0x7f0d000c;

    public static final int grade_bg = 0x7f0d000d;

    public static final int grade_btn = 0x7f0d000e;

    public static final int grade_btn_1 = 0x7f0d000f;

    public static final int grade_close = 0x7f0d0010;

    public static final int grade_ok = 0x7f0d0011;

    public static final int grade_on = 0x7f0d0012;

    public static final int grade_wechhat = 0x7f0d0013;

    public static final int ic_launcher = 0x7f0d0014;

    public static final int ic_login_checklist_s = 0x7f0d0015;

    public static final int ic_login_checklist_un = 0x7f0d0016;

    public static final int ic_login_phone = 0x7f0d0017;

    public static final int ic_login_wechat = 0x7f0d0018;

    public static final int ic_setting = 0x7f0d0019;

    public static final int ic_share_dialog_copy_link = 0x7f0d001a;

    public static final int icon_add = 0x7f0d001b;

    public static final int icon_ask = 0x7f0d001c;

    public static final int icon_avatar_placeholder = 0x7f0d001d;

    public static final int icon_copy = 0x7f0d001e;

    public static final int icon_det_line = 0x7f0d001f;

    public static final int icon_emil = 0x7f0d0020;

    public static final int icon_essay = 0x7f0d0021;

    public static final int icon_grade = 0x7f0d0022;

    public static final int icon_grade_g = 0x7f0d0023;

    public static final int icon_home_btn = 0x7f0d0024;

    public static final int icon_hot = 0x7f0d0025;

    public static final int icon_idea = 0x7f0d0026;

    public static final int icon_kefu = 0x7f0d0027;

    public static final int icon_keyboard = 0x7f0d0028;

    public static final int icon_log = 0x7f0d0029;

    public static final int icon_my_bg = 0x7f0d002a;

    public static final int icon_my_grade = 0x7f0d002b;

    public static final int icon_null = 0x7f0d002c;

    public static final int icon_record = 0x7f0d002d;

    public static final int icon_setting = 0x7f0d002e;

    public static final int icon_share = 0x7f0d002f;

    public static final int icon_share_money_pengyouquan = 0x7f0d0030;

    public static final int icon_share_weixin = 0x7f0d0031;

    public static final int icon_statr = 0x7f0d0032;

    public static final int img = 0x7f0d0033;

    public static final int kaiguan = 0x7f0d0034;

    public static final int kaiguan1 = 0x7f0d0035;

    public static final int qq_login_normal = 0x7f0d0036;

    public static final int rights_1 = 0x7f0d0037;

    public static final int t_home_1 = 0x7f0d0038;

    public static final int t_home_2 = 0x7f0d0039;

    public static final int t_home_3 = 0x7f0d003a;

    public static final int t_home_4 = 0x7f0d003b;

    public static final int t_home_5 = 0x7f0d003c;

    public static final int t_home_6 = 0x7f0d003d;

    public static final int tab_chat = 0x7f0d003e;

    public static final int tip_l = 0x7f0d003f;

    public static final int tip_r = 0x7f0d0040;

    public static final int view_close_dark = 0x7f0d0041;

    public static final int wechat_login_normal = 0x7f0d0042;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f001c;

    public static final int hello_blank_fragment = 0x7f0f002b;

    public static final int tab1 = 0x7f0f00cb;

    public static final int tab2 = 0x7f0f00cc;

    public static final int tab3 = 0x7f0f00cd;

    public static final int tab4 = 0x7f0f00ce;

    public static final int tab5 = 0x7f0f00cf;
  }

  public static final class style {
    private style() {}

    public static final int AppSplash = 0x7f100009;

    public static final int AppThemeCircleRevel = 0x7f10000b;

    public static final int MyDialog = 0x7f10012e;

    public static final int MyDialog2 = 0x7f10012f;

    public static final int Theme_MyChat = 0x7f100277;

    public static final int confirm_btn = 0x7f10043d;

    public static final int confirm_state = 0x7f10043e;

    public static final int loading_dialog = 0x7f10043f;
  }

  public static final class anim {
    private anim() {}

    public static final int dialog_in = 0x7f01001d;

    public static final int dialog_out = 0x7f01001e;

    public static final int download_confirm_dialog_slide_right_in = 0x7f01001f;

    public static final int download_confirm_dialog_slide_up = 0x7f010020;

    public static final int pop_hide_up = 0x7f010025;

    public static final int pop_show_up = 0x7f010026;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] ShareItemView = { 0x7f030370, 0x7f030371 };

    public static final int ShareItemView_share_img = 0;

    public static final int ShareItemView_share_text = 1;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    public static final int network_security_config = 0x7f120003;
  }
}
