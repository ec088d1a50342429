/*
 * Holds the integer view ids that layout code passes to lookups such as findViewById and compares
 * against View.getId, with one public static final int per name. There is no state or behaviour,
 * so callers only read numbers from the class and never need an instance of it. Every value shares
 * the prefix 0x7f0d and differs only in the low sixteen bits, from 0x7f0d0000 up to 0x7f0d0251.
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * An edit here therefore reaches only code that is compiled again.
 */
package com.veltezo.ciceroneapp;

/**
 * Table of view id constants for the com.veltezo.ciceroneapp package. Each value must match the id
 * the packaged resource table gives the same name. If a number here goes out of step with that
 * table, findViewById returns a different view or null.
 */
public final class R$id
{

    /**
     * The body is empty and sets no fields. Every member is static, so code reads values such as
     * R$id.title without creating an object. Because the constructor is public, new R$id() still
     * compiles, but the result carries nothing beyond what Object provides.
     */
    public R$id()
    {
    }

    /**
     * Entries run in order of name, not of value. Names compare character by character by
     * character code, so uppercase letters and '_' sort before lowercase letters. For example,
     * action0 is 0x7f0d0238 while the next entry, action_bar, is 0x7f0d005d. To find the name for
     * a number seen at run time, search for the hex value or call Resources.getResourceEntryName;
     * the position in this list gives no hint.
     */
    public static final int action0 = 0x7f0d0238;
    public static final int action_bar = 0x7f0d005d;
    /**
     * This is the lowest value in the table. Logs and debuggers often print ids in decimal.
     * 0x7f0d0000 is 127*16777216 + 13*65536 = 2131558400, and the highest entry, 0x7f0d0251, is
     * 2131558400 + 593 = 2131558993. Subtracting 2131558400 from a decimal id gives the low part
     * to search for here. For example, 2131558493 - 2131558400 = 93 = 0x5d, which is action_bar.
     */
    public static final int action_bar_activity_content = 0x7f0d0000;
    public static final int action_bar_container = 0x7f0d005c;
    /**
     * Every value here has 0x7f in its top byte, which is below 0x80, so every constant is a
     * positive int. None of them can equal View.NO_ID (-1), the id a view reports before one is
     * assigned.
     */
    public static final int action_bar_root = 0x7f0d0058;
    public static final int action_bar_spinner = 0x7f0d0001;
    public static final int action_bar_subtitle = 0x7f0d0041;
    public static final int action_bar_title = 0x7f0d0040;
    public static final int action_context_bar = 0x7f0d005e;
    public static final int action_divider = 0x7f0d023c;
    public static final int action_menu_divider = 0x7f0d0002;
    public static final int action_menu_presenter = 0x7f0d0003;
    public static final int action_mode_bar = 0x7f0d005a;
    public static final int action_mode_bar_stub = 0x7f0d0059;
    public static final int action_mode_close_button = 0x7f0d0042;
    /**
     * actionbarLayoutId (0x7f0d0193) sorts after action_mode_close_button because '_' has a lower
     * character code than 'b'. It shares no value with action_bar (0x7f0d005d). The two names
     * differ only in underscores and case, so a lookup must use the exact identifier declared
     * here.
     */
    public static final int actionbarLayoutId = 0x7f0d0193;
    public static final int activity_chooser_view_content = 0x7f0d0043;
    /**
     * Most admin_ entries sit close together, from admin_text at 0x7f0d0151 to admin_city at
     * 0x7f0d0164, but admin_indicator lies far away at 0x7f0d01ff. Arithmetic such as admin_text +
     * 1 happens to give admin_number (0x7f0d0152), but nothing in this class keeps neighbouring
     * values together. Code should name each constant rather than derive one from another.
     */
    public static final int admin_age = 0x7f0d0163;
    public static final int admin_city = 0x7f0d0164;
    public static final int admin_image = 0x7f0d015c;
    public static final int admin_indicator = 0x7f0d01ff;
    public static final int admin_info_ll = 0x7f0d015d;
    public static final int admin_listView = 0x7f0d0153;
    public static final int admin_name = 0x7f0d015e;
    public static final int admin_number = 0x7f0d0152;
    public static final int admin_sex = 0x7f0d0162;
    public static final int admin_sex_age = 0x7f0d0161;
    public static final int admin_text = 0x7f0d0151;
    public static final int alertTitle = 0x7f0d004d;
    /**
     * always, never, ifRoom, withText and collapseActionView are ordinary int constants like the
     * rest. They hold the consecutive values 0x7f0d002a, 0x7f0d002d, 0x7f0d002c, 0x7f0d002e and
     * 0x7f0d002b, and nothing in this class ties them to a particular view.
     */
    public static final int always = 0x7f0d002a;
    public static final int ampiv_single_product_view = 0x7f0d019f;
    public static final int amv_message_content = 0x7f0d0212;
    public static final int aprl_contact_list = 0x7f0d0143;
    public static final int aprl_phrase_list = 0x7f0d010a;
    public static final int arrow_down = 0x7f0d01b4;
    public static final int arrow_up = 0x7f0d01b0;
    public static final int audio_duaration = 0x7f0d020a;
    /**
     * Several avatar ids coexist with separate values: avatar (0x7f0d01fd), iv_avatar
     * (0x7f0d013f), civ_avatar (0x7f0d020f), sdv_avatar (0x7f0d00be), tiv_avatar (0x7f0d0218) and
     * rl_avatar (0x7f0d00bd). A lookup finds only the view whose id equals the exact constant
     * passed. Using one of these where a layout assigned another matches nothing, or a different
     * view.
     */
    public static final int avatar = 0x7f0d01fd;
    public static final int back = 0x7f0d00dd;
    public static final int beginning = 0x7f0d0027;
    public static final int both = 0x7f0d002f;
    /**
     * Plain words such as bottom, top, left, right and center are separate ids: 0x7f0d0004,
     * 0x7f0d003f, 0x7f0d0038, 0x7f0d0039 and 0x7f0d001f. Each name maps to exactly one int, so a
     * search with bottom matches only a view whose id is 0x7f0d0004.
     */
    public static final int bottom = 0x7f0d0004;
    public static final int bt_login_back = 0x7f0d00e4;
    public static final int bt_reset = 0x7f0d0114;
    public static final int btn_cancel = 0x7f0d01af;
    /**
     * Each value is a compile-time constant, so it can serve as a case label in a switch on
     * View.getId(). Two labels with equal values in one switch fail to compile, so a clash between
     * two of these ids would surface at build time in such code.
     */
    public static final int btn_commit = 0x7f0d0090;
    public static final int btn_launch_session = 0x7f0d0089;
    public static final int btn_save = 0x7f0d01ae;
    public static final int buttonPanel = 0x7f0d0053;
    public static final int cancel = 0x7f0d013d;
    public static final int cancel_action = 0x7f0d0239;
    public static final int cb_mute = 0x7f0d0074;
    public static final int cb_speaker = 0x7f0d0077;
    public static final int center = 0x7f0d001f;
    /**
     * center through focusCrop hold one run of consecutive values. center is 0x7f0d001f,
     * centerCrop 0x7f0d0020, centerInside 0x7f0d0021, fitCenter to fitXY 0x7f0d0022 to 0x7f0d0025,
     * and focusCrop 0x7f0d0026. Another short run just below, multiply and screen at 0x7f0d001a
     * and 0x7f0d001b, continues into the src_ entries.
     */
    public static final int centerCrop = 0x7f0d0020;
    public static final int centerInside = 0x7f0d0021;
    public static final int cgv_member_grid = 0x7f0d0092;
    public static final int cgv_member_selected = 0x7f0d0070;
    public static final int cgv_remote_user = 0x7f0d007c;
    public static final int checkbox = 0x7f0d0055;
    public static final int chronometer = 0x7f0d023f;
    public static final int civ_avatar = 0x7f0d020f;
    public static final int close_description = 0x7f0d0101;
    public static final int closed_group_list = 0x7f0d0082;
    public static final int clv_bottom_list = 0x7f0d0133;
    public static final int clv_faq_list = 0x7f0d0175;
    public static final int collapseActionView = 0x7f0d002b;
    public static final int command = 0x7f0d01b2;
    public static final int confirm = 0x7f0d013c;
    public static final int confirm_send = 0x7f0d0084;
    public static final int container = 0x7f0d01b1;
    public static final int contentPanel = 0x7f0d004e;
    public static final int count_show = 0x7f0d015b;
    public static final int custom = 0x7f0d0052;
    public static final int customPanel = 0x7f0d0051;
    public static final int decor_content_parent = 0x7f0d005b;
    public static final int defaultTab = 0x7f0d01d3;
    public static final int default_activity_button = 0x7f0d0046;
    public static final int delete = 0x7f0d01b3;
    public static final int desc = 0x7f0d022a;
    public static final int disableHome = 0x7f0d0013;
    public static final int disabled = 0x7f0d0030;
    public static final int dismiss_prompt = 0x7f0d00d8;
    /**
     * The numeric suffixes do not follow value order. divider_1 is 0x7f0d01d4, divider_2 is
     * 0x7f0d01d8 and divider_3 is 0x7f0d01d6, while divider and divider_top are 0x7f0d013b and
     * 0x7f0d01d2. Code that walks these should list each constant by name rather than step through
     * values.
     */
    public static final int divider = 0x7f0d013b;
    public static final int divider_1 = 0x7f0d01d4;
    public static final int divider_2 = 0x7f0d01d8;
    public static final int divider_3 = 0x7f0d01d6;
    public static final int divider_top = 0x7f0d01d2;
    public static final int edit_query = 0x7f0d005f;
    public static final int edit_text = 0x7f0d0085;
    public static final int emotions = 0x7f0d01b6;
    public static final int emotiontags = 0x7f0d01e9;
    public static final int end = 0x7f0d0028;
    public static final int end_padder = 0x7f0d0243;
    public static final int et_email = 0x7f0d011e;
    public static final int et_java_server = 0x7f0d00cc;
    public static final int et_opinion_content = 0x7f0d008d;
    public static final int et_password = 0x7f0d0112;
    public static final int et_password_confirm = 0x7f0d0113;
    public static final int et_password_dynamic = 0x7f0d00fb;
    public static final int et_phone = 0x7f0d011d;
    public static final int et_phone_code = 0x7f0d0122;
    public static final int et_search = 0x7f0d0107;
    public static final int et_verify_code = 0x7f0d00f5;
    public static final int et_xmpp_server = 0x7f0d00cf;
    public static final int exit_group = 0x7f0d015a;
    public static final int expand_activities_button = 0x7f0d0044;
    public static final int expanded_menu = 0x7f0d0054;
    public static final int favoriteTab = 0x7f0d01d7;
    public static final int find_paswword_tab = 0x7f0d0116;
    public static final int fitCenter = 0x7f0d0022;
    public static final int fitEnd = 0x7f0d0023;
    public static final int fitStart = 0x7f0d0024;
    public static final int fitXY = 0x7f0d0025;
    public static final int fl_bottom = 0x7f0d00d5;
    public static final int fl_container = 0x7f0d009d;
    public static final int fl_inner = 0x7f0d0244;
    public static final int flip = 0x7f0d0036;
    public static final int focusCrop = 0x7f0d0026;
    public static final int footer = 0x7f0d00ae;
    public static final int fullWebView = 0x7f0d0198;
    public static final int fullscreen = 0x7f0d003a;
    public static final int gif_load_more = 0x7f0d0217;
    public static final int gif_loading = 0x7f0d01f3;
    public static final int gridview = 0x7f0d0005;
    public static final int groupImage = 0x7f0d01df;
    /**
     * groupName (0x7f0d01e5) and group_name (0x7f0d00da) are two unrelated ids that differ only in
     * case and an underscore. Each must be used with the layout that assigns it; passing one in
     * place of the other searches for a different number.
     */
    public static final int groupName = 0x7f0d01e5;
    public static final int group_info = 0x7f0d01e2;
    public static final int group_introduce = 0x7f0d014b;
    public static final int group_introduce_content = 0x7f0d014c;
    public static final int group_name = 0x7f0d00da;
    public static final int groupchat_message_tip = 0x7f0d00c8;
    public static final int gv_content = 0x7f0d0174;
    public static final int header = 0x7f0d0072;
    public static final int header_layout = 0x7f0d00a2;
    public static final int header_title = 0x7f0d0125;
    public static final int header_with_bar_layout = 0x7f0d017f;
    public static final int home = 0x7f0d0006;
    public static final int homeAsUp = 0x7f0d0014;
    public static final int icon = 0x7f0d0048;
    public static final int icon_extend_link = 0x7f0d00df;
    public static final int ifRoom = 0x7f0d002c;
    public static final int image = 0x7f0d0045;
    public static final int imgRichpushBtnBack = 0x7f0d0195;
    public static final int imgView = 0x7f0d0196;
    public static final int inc_chatting_input = 0x7f0d0088;
    public static final int inc_header = 0x7f0d0102;
    public static final int inc_more_bottom = 0x7f0d012d;
    public static final int indicator = 0x7f0d01e8;
    public static final int info = 0x7f0d0136;
    public static final int input = 0x7f0d01bb;
    public static final int interest_group_message_prompt_switch = 0x7f0d0159;
    public static final int invalididforproguard = 0x7f0d006f;
    public static final int invite = 0x7f0d014e;
    public static final int iv_account = 0x7f0d00ec;
    public static final int iv_admin_indicator = 0x7f0d0146;
    public static final int iv_agree = 0x7f0d0130;
    public static final int iv_avatar = 0x7f0d013f;
    public static final int iv_back = 0x7f0d00ba;
    public static final int iv_clear_button = 0x7f0d0109;
    public static final int iv_close = 0x7f0d0181;
    public static final int iv_close_cross = 0x7f0d01f8;
    public static final int iv_consult_button = 0x7f0d01ba;
    public static final int iv_country_tel = 0x7f0d011a;
    public static final int iv_custom = 0x7f0d0184;
    public static final int iv_disagree = 0x7f0d0132;
    public static final int iv_dynamic_tab = 0x7f0d01d5;
    public static final int iv_emoji = 0x7f0d01bc;
    public static final int iv_emotion_icon = 0x7f0d01d0;
    public static final int iv_empty = 0x7f0d0104;
    public static final int iv_empty_image = 0x7f0d01ea;
    public static final int iv_gif = 0x7f0d0209;
    public static final int iv_group_icon = 0x7f0d00c7;
    public static final int iv_header_back = 0x7f0d00ab;
    public static final int iv_header_function = 0x7f0d00ad;
    public static final int iv_home = 0x7f0d0231;
    public static final int iv_hung_up = 0x7f0d0079;
    public static final int iv_icon = 0x7f0d01c9;
    public static final int iv_icon_red_dot = 0x7f0d0188;
    public static final int iv_image = 0x7f0d0214;
    public static final int iv_introduce = 0x7f0d01cf;
    public static final int iv_load_error = 0x7f0d01f4;
    public static final int iv_load_failed = 0x7f0d01a8;
    /**
     * The loading ids are all distinct values: iv_loading 0x7f0d01ac, pb_loading 0x7f0d006e,
     * gif_loading 0x7f0d01f3, ll_loading 0x7f0d01f2, rl_loading 0x7f0d01c8 and tv_loading
     * 0x7f0d01f5. Code that shows or hides a loading view must use the same constant the layout
     * assigns to it.
     */
    public static final int iv_loading = 0x7f0d01ac;
    public static final int iv_member_sex = 0x7f0d016e;
    public static final int iv_message = 0x7f0d0233;
    public static final int iv_mine = 0x7f0d0236;
    public static final int iv_niuxin_background = 0x7f0d0187;
    public static final int iv_niuxin_layout = 0x7f0d0185;
    public static final int iv_normal = 0x7f0d01a6;
    public static final int iv_normal_group_indicator = 0x7f0d01e6;
    public static final int iv_ongoing_image = 0x7f0d0176;
    public static final int iv_password_icon = 0x7f0d00fa;
    public static final int iv_phone_code_icon = 0x7f0d0121;
    public static final int iv_planning = 0x7f0d00b4;
    public static final int iv_play = 0x7f0d01a5;
    public static final int iv_playing = 0x7f0d00b7;
    public static final int iv_point_1 = 0x7f0d00a6;
    public static final int iv_point_3 = 0x7f0d00a8;
    public static final int iv_private_icon = 0x7f0d00c4;
    public static final int iv_product_image = 0x7f0d01a3;
    public static final int iv_product_share = 0x7f0d01f0;
    /**
     * iv_qr_code (0x7f0d0094) and iv_qrcode (0x7f0d009b) differ only by an underscore, yet hold
     * different values seven apart. They are not interchangeable in a lookup or a switch.
     */
    public static final int iv_qr_code = 0x7f0d0094;
    public static final int iv_qrcode = 0x7f0d009b;
    public static final int iv_recoder = 0x7f0d01b9;
    public static final int iv_recoder_prompt = 0x7f0d01c4;
    public static final int iv_recorder_button = 0x7f0d01b7;
    public static final int iv_refresh = 0x7f0d0183;
    public static final int iv_refreshing_loading = 0x7f0d024d;
    public static final int iv_remote_user_voice_icon = 0x7f0d0250;
    public static final int iv_right = 0x7f0d0157;
    public static final int iv_right_arrow = 0x7f0d012a;
    public static final int iv_right_hook = 0x7f0d0220;
    public static final int iv_search_button = 0x7f0d0108;
    public static final int iv_search_h5 = 0x7f0d0186;
    public static final int iv_select_indicator = 0x7f0d021a;
    public static final int iv_send_extend = 0x7f0d01c0;
    public static final int iv_service_icon = 0x7f0d00c0;
    public static final int iv_sex = 0x7f0d022c;
    public static final int iv_share = 0x7f0d0182;
    public static final int iv_splash = 0x7f0d00e3;
    public static final int iv_top_image = 0x7f0d019c;
    public static final int iv_tour_status = 0x7f0d0202;
    public static final int iv_type_icon = 0x7f0d011c;
    public static final int iv_unread_dot = 0x7f0d01e1;
    public static final int iv_verify_code = 0x7f0d00f6;
    public static final int iv_verify_code_icon = 0x7f0d00f4;
    public static final int iv_view_more = 0x7f0d01f7;
    public static final int iv_welcome = 0x7f0d01f6;
    public static final int layout_control = 0x7f0d0087;
    public static final int layout_empty = 0x7f0d00a4;
    public static final int layout_footer = 0x7f0d0080;
    public static final int layout_header = 0x7f0d006d;
    public static final int layout_message_request_loading = 0x7f0d00dc;
    public static final int layout_normal = 0x7f0d00a5;
    public static final int layout_password = 0x7f0d00ee;
    public static final int layout_recoder_prompt = 0x7f0d01c3;
    public static final int layout_reset_password_header = 0x7f0d0111;
    public static final int layout_right = 0x7f0d01be;
    public static final int left = 0x7f0d0038;
    public static final int line1 = 0x7f0d023d;
    public static final int line3 = 0x7f0d0241;
    public static final int listMode = 0x7f0d0010;
    public static final int list_item = 0x7f0d0047;
    public static final int ll_back = 0x7f0d00b9;
    public static final int ll_button_agree = 0x7f0d012f;
    public static final int ll_button_disagree = 0x7f0d0131;
    public static final int ll_chosen_country = 0x7f0d00ea;
    public static final int ll_civilization_prompt = 0x7f0d00d7;
    public static final int ll_content = 0x7f0d019a;
    public static final int ll_country_label = 0x7f0d0221;
    public static final int ll_customer_service = 0x7f0d0190;
    public static final int ll_debug_change_host = 0x7f0d00ca;
    public static final int ll_empty = 0x7f0d0103;
    public static final int ll_extend_input = 0x7f0d01d9;
    public static final int ll_group_name = 0x7f0d01e3;
    public static final int ll_header_right = 0x7f0d00de;
    public static final int ll_image_and_description = 0x7f0d0213;
    public static final int ll_loading = 0x7f0d01f2;
    public static final int ll_login_type = 0x7f0d00e6;
    public static final int ll_member_info = 0x7f0d0168;
    public static final int ll_member_sex_age = 0x7f0d016d;
    public static final int ll_message = 0x7f0d0210;
    public static final int ll_name = 0x7f0d0219;
    public static final int ll_normal_message = 0x7f0d020b;
    public static final int ll_phone_call = 0x7f0d018d;
    public static final int ll_planning = 0x7f0d00b3;
    public static final int ll_playing = 0x7f0d00b6;
    public static final int ll_recent_contacts_prompt = 0x7f0d0144;
    public static final int ll_remote_user_empty = 0x7f0d007b;
    public static final int ll_root = 0x7f0d01ab;
    public static final int ll_session_title = 0x7f0d0225;
    public static final int ll_sex_age = 0x7f0d0227;
    public static final int ll_sex_age_address = 0x7f0d0160;
    public static final int ll_sex_age_address_tour_status = 0x7f0d016c;
    public static final int ll_title = 0x7f0d01ee;
    public static final int ll_top_control_and_status = 0x7f0d0073;
    public static final int login_id = 0x7f0d00ed;
    public static final int login_password = 0x7f0d00f1;
    public static final int login_password_icon = 0x7f0d00f0;
    public static final int login_register = 0x7f0d00fe;
    public static final int login_submit = 0x7f0d0100;
    public static final int lv_country_tel = 0x7f0d007e;
    public static final int lv_group_member = 0x7f0d0098;
    public static final int lv_list = 0x7f0d012c;
    public static final int lv_member_select_list = 0x7f0d0071;
    public static final int lv_normal_group_list = 0x7f0d00a3;
    public static final int lv_product = 0x7f0d019e;
    public static final int lv_session_list = 0x7f0d0142;
    public static final int manualOnly = 0x7f0d0031;
    public static final int margin = 0x7f0d003b;
    public static final int media_actions = 0x7f0d023b;
    public static final int member_count = 0x7f0d00db;
    public static final int member_image = 0x7f0d0167;
    public static final int member_listView = 0x7f0d0156;
    public static final int member_number = 0x7f0d0155;
    public static final int member_text = 0x7f0d0154;
    public static final int message_prompt_switch = 0x7f0d0150;
    public static final int middle = 0x7f0d0029;
    public static final int msg_container = 0x7f0d0203;
    public static final int msg_content_image = 0x7f0d0206;
    public static final int msg_content_text = 0x7f0d0205;
    public static final int msg_loading_pb = 0x7f0d0207;
    public static final int msglayout = 0x7f0d01fe;
    public static final int multiply = 0x7f0d001a;
    public static final int never = 0x7f0d002d;
    public static final int new_message = 0x7f0d00c1;
    public static final int new_message_prompt = 0x7f0d01c2;
    public static final int nick_name = 0x7f0d0201;
    public static final int none = 0x7f0d0015;
    public static final int normal = 0x7f0d0011;
    public static final int notification = 0x7f0d0137;
    public static final int old_num_aborted_prompt = 0x7f0d0115;
    public static final int online_state_tv = 0x7f0d015f;
    public static final int page_content = 0x7f0d0081;
    public static final int pager = 0x7f0d01e7;
    public static final int parentPanel = 0x7f0d004a;
    public static final int pb_audio_loading = 0x7f0d01a7;
    public static final int pb_loading = 0x7f0d006e;
    public static final int pb_refreshing_loading = 0x7f0d024c;
    public static final int pb_verify_code_loading = 0x7f0d00f7;
    public static final int phone_call = 0x7f0d0126;
    public static final int popLayoutId = 0x7f0d0191;
    public static final int position = 0x7f0d0007;
    public static final int private_message = 0x7f0d00c5;
    public static final int progress_bar = 0x7f0d00b1;
    public static final int progress_circular = 0x7f0d0008;
    public static final int progress_horizontal = 0x7f0d0009;
    /**
     * pullDownFromTop sorts before pull_loading_image because uppercase 'D' (0x44) has a lower
     * character code than '_' (0x5F). The four camel-case pull entries hold the consecutive values
     * 0x7f0d0032 to 0x7f0d0035, in the same order as their names.
     */
    public static final int pullDownFromTop = 0x7f0d0032;
    public static final int pullFromEnd = 0x7f0d0033;
    public static final int pullFromStart = 0x7f0d0034;
    public static final int pullUpFromBottom = 0x7f0d0035;
    public static final int pull_loading_image = 0x7f0d0248;
    public static final int pull_refresh_list = 0x7f0d01c1;
    public static final int pull_refresh_message_list = 0x7f0d00e2;
    public static final int pull_refresh_webview = 0x7f0d006c;
    /**
     * The pull_to_refresh_ entries and pull_loading_image share the run 0x7f0d0245 to 0x7f0d024a,
     * but value order differs from name order. pull_to_refresh_image is 0x7f0d0245, progress
     * 0x7f0d0246, text 0x7f0d0247, pull_loading_image 0x7f0d0248, sub_text 0x7f0d0249, and
     * pull_to_refresh_image_feiji 0x7f0d024a.
     */
    public static final int pull_to_refresh_image = 0x7f0d0245;
    public static final int pull_to_refresh_image_feiji = 0x7f0d024a;
    public static final int pull_to_refresh_progress = 0x7f0d0246;
    public static final int pull_to_refresh_sub_text = 0x7f0d0249;
    public static final int pull_to_refresh_text = 0x7f0d0247;
    public static final int pv_image_preview = 0x7f0d00d2;
    public static final int radio = 0x7f0d0057;
    public static final int rb_contact = 0x7f0d00a1;
    public static final int rb_message = 0x7f0d00a0;
    public static final int refresh_listView = 0x7f0d017e;
    public static final int refresh_scrollView = 0x7f0d0148;
    public static final int reset_password = 0x7f0d00ff;
    public static final int rg_tabs = 0x7f0d009f;
    public static final int right = 0x7f0d0039;
    public static final int rlRichpushTitleBar = 0x7f0d0194;
    public static final int rl_avatar = 0x7f0d00bd;
    public static final int rl_bottom_link = 0x7f0d01a0;
    public static final int rl_card_container = 0x7f0d0204;
    public static final int rl_complaint = 0x7f0d010c;
    public static final int rl_country_tel = 0x7f0d0119;
    public static final int rl_delete_history_message = 0x7f0d010b;
    public static final int rl_footer = 0x7f0d00d3;
    public static final int rl_header = 0x7f0d00d1;
    public static final int rl_header_text = 0x7f0d00d9;
    public static final int rl_home = 0x7f0d0230;
    public static final int rl_info_desc = 0x7f0d022b;
    public static final int rl_input = 0x7f0d00e9;
    public static final int rl_introduce = 0x7f0d01ce;
    public static final int rl_invate = 0x7f0d014d;
    public static final int rl_left_buttons = 0x7f0d01b8;
    public static final int rl_loading = 0x7f0d01c8;
    public static final int rl_message = 0x7f0d020e;
    public static final int rl_message_history = 0x7f0d014a;
    public static final int rl_message_prompt = 0x7f0d0095;
    public static final int rl_middle_content = 0x7f0d0078;
    public static final int rl_mine = 0x7f0d0235;
    public static final int rl_msg_root = 0x7f0d01fa;
    public static final int rl_normal = 0x7f0d01ed;
    public static final int rl_normal_message = 0x7f0d01fc;
    public static final int rl_password_dynamic = 0x7f0d00f8;
    public static final int rl_phone = 0x7f0d018a;
    public static final int rl_phone_code = 0x7f0d011f;
    public static final int rl_private_new_message_prompt = 0x7f0d010d;
    public static final int rl_qr_code = 0x7f0d0093;
    public static final int rl_refreshing_loading = 0x7f0d024b;
    public static final int rl_root = 0x7f0d01a2;
    public static final int rl_search = 0x7f0d0106;
    public static final int rl_session_content = 0x7f0d021c;
    public static final int rl_switch_receive_private_message = 0x7f0d00c3;
    public static final int rl_verify_code = 0x7f0d00f2;
    public static final int rl_view_more_bottom = 0x7f0d0127;
    /**
     * root (0x7f0d00b2), root_view (0x7f0d0226), ll_root (0x7f0d01ab) and rl_root (0x7f0d01a2) are
     * four separate values. A lookup with root finds only a view whose id is exactly 0x7f0d00b2,
     * whatever the other names suggest.
     */
    public static final int root = 0x7f0d00b2;
    public static final int root_view = 0x7f0d0226;
    public static final int rotate = 0x7f0d0037;
    public static final int save = 0x7f0d0083;
    public static final int screen = 0x7f0d001b;
    /**
     * scrollView (0x7f0d004f) and scrollview (0x7f0d000a) differ only in the case of one letter.
     * Java identifiers are case sensitive, so these are two constants with different values, and
     * either one compiles wherever an int is expected.
     */
    public static final int scrollView = 0x7f0d004f;
    public static final int scrollView_child = 0x7f0d0149;
    public static final int scrollview = 0x7f0d000a;
    public static final int sdv_avatar = 0x7f0d00be;
    public static final int sdv_group_image = 0x7f0d0099;
    public static final int sdv_header_right_icon_left = 0x7f0d008b;
    public static final int sdv_header_right_icon_right = 0x7f0d008a;
    public static final int sdv_session_image = 0x7f0d021b;
    /**
     * The search_ ids, together with submit_area (0x7f0d0068), fill the run 0x7f0d0060 to
     * 0x7f0d006a. Value order does not match name order here: search_bar is 0x7f0d0060 and
     * search_badge 0x7f0d0061, while search_close_btn (0x7f0d0067) comes before search_go_btn
     * (0x7f0d0069) in value.
     */
    public static final int search_badge = 0x7f0d0061;
    public static final int search_bar = 0x7f0d0060;
    public static final int search_button = 0x7f0d0062;
    public static final int search_close_btn = 0x7f0d0067;
    public static final int search_edit_frame = 0x7f0d0063;
    public static final int search_go_btn = 0x7f0d0069;
    public static final int search_mag_icon = 0x7f0d0064;
    public static final int search_plate = 0x7f0d0065;
    public static final int search_src_text = 0x7f0d0066;
    public static final int search_voice_btn = 0x7f0d006a;
    public static final int select_dialog_listview = 0x7f0d006b;
    public static final int selected_view = 0x7f0d000b;
    public static final int send = 0x7f0d01bf;
    public static final int send_indicator = 0x7f0d020d;
    public static final int send_status = 0x7f0d020c;
    public static final int service_account_list = 0x7f0d007d;
    public static final int setting = 0x7f0d00e0;
    public static final int shortcut = 0x7f0d0056;
    public static final int showCustom = 0x7f0d0016;
    public static final int showHome = 0x7f0d0017;
    public static final int showTitle = 0x7f0d0018;
    public static final int showproduct_frame = 0x7f0d01c6;
    public static final int sidebar = 0x7f0d007f;
    public static final int split_action_bar = 0x7f0d000c;
    /**
     * src_atop, src_in and src_over hold 0x7f0d001c, 0x7f0d001d and 0x7f0d001e. With multiply and
     * screen just below them, they form one consecutive run from 0x7f0d001a.
     */
    public static final int src_atop = 0x7f0d001c;
    public static final int src_in = 0x7f0d001d;
    public static final int src_over = 0x7f0d001e;
    public static final int status_bar_latest_event_content = 0x7f0d023a;
    public static final int submit_area = 0x7f0d0068;
    public static final int sv_message_prompt = 0x7f0d0096;
    public static final int switch_group_message_prompt = 0x7f0d00c9;
    public static final int switch_private_message_prompt = 0x7f0d00c6;
    public static final int switch_service_message_prompt = 0x7f0d00c2;
    public static final int tabMode = 0x7f0d0012;
    /**
     * text is 0x7f0d0242 and text2 is 0x7f0d0240, so text2 is the lower value although it sorts
     * after text. Both sit in the run 0x7f0d0238 to 0x7f0d0243, which they share with action0,
     * cancel_action, line1, line3, time, chronometer and end_padder.
     */
    public static final int text = 0x7f0d0242;
    public static final int text2 = 0x7f0d0240;
    public static final int textSpacerNoButtons = 0x7f0d0050;
    public static final int textView1 = 0x7f0d00e5;
    public static final int time = 0x7f0d023e;
    public static final int title = 0x7f0d0049;
    public static final int title_template = 0x7f0d004c;
    public static final int tiv_avatar = 0x7f0d0218;
    public static final int top = 0x7f0d003f;
    public static final int topPanel = 0x7f0d004b;
    public static final int top_divider = 0x7f0d0177;
    public static final int tour_state = 0x7f0d0158;
    public static final int tour_state_cancel = 0x7f0d00bc;
    public static final int triangle = 0x7f0d003d;
    public static final int tvRichpushTitle = 0x7f0d0197;
    public static final int tv_adultCount = 0x7f0d017b;
    public static final int tv_age = 0x7f0d022d;
    public static final int tv_aline_top_image = 0x7f0d019d;
    public static final int tv_back = 0x7f0d00bb;
    public static final int tv_bottom_send_button = 0x7f0d00d4;
    public static final int tv_call_button = 0x7f0d0141;
    public static final int tv_cancel = 0x7f0d01cb;
    public static final int tv_category_name = 0x7f0d01ef;
    public static final int tv_childCount = 0x7f0d017c;
    public static final int tv_city = 0x7f0d022e;
    public static final int tv_clear = 0x7f0d01cc;
    public static final int tv_click_for_more = 0x7f0d0216;
    public static final int tv_contact_name = 0x7f0d010f;
    public static final int tv_content = 0x7f0d012e;
    public static final int tv_country = 0x7f0d00eb;
    public static final int tv_country_label = 0x7f0d0222;
    public static final int tv_country_name = 0x7f0d0223;
    public static final int tv_country_tel = 0x7f0d011b;
    public static final int tv_date = 0x7f0d0199;
    public static final int tv_desc = 0x7f0d0129;
    public static final int tv_description = 0x7f0d0215;
    public static final int tv_done = 0x7f0d013e;
    public static final int tv_dynamic_code = 0x7f0d00fc;
    public static final int tv_email_reset_tab = 0x7f0d0118;
    public static final int tv_emotion_des = 0x7f0d01d1;
    public static final int tv_empty = 0x7f0d0105;
    public static final int tv_empty_desc = 0x7f0d01ec;
    public static final int tv_empty_title = 0x7f0d01eb;
    public static final int tv_exit = 0x7f0d0097;
    public static final int tv_extend_input_agora = 0x7f0d01de;
    public static final int tv_extend_input_camera = 0x7f0d01db;
    public static final int tv_extend_input_image = 0x7f0d01da;
    public static final int tv_extend_input_order = 0x7f0d01dc;
    public static final int tv_extend_input_phrase = 0x7f0d01dd;
    public static final int tv_extension_num = 0x7f0d0140;
    public static final int tv_faq_title = 0x7f0d0173;
    public static final int tv_feedback_desc = 0x7f0d008c;
    public static final int tv_find_password_hint = 0x7f0d0124;
    public static final int tv_footer_name = 0x7f0d00af;
    public static final int tv_footer_send_time = 0x7f0d00b0;
    public static final int tv_group_name = 0x7f0d009a;
    public static final int tv_group_owner_indicator = 0x7f0d0200;
    public static final int tv_guide = 0x7f0d009c;
    public static final int tv_header_title = 0x7f0d00ac;
    public static final int tv_home = 0x7f0d0232;
    public static final int tv_icon_niu = 0x7f0d018b;
    public static final int tv_input_count = 0x7f0d008f;
    public static final int tv_item_desc = 0x7f0d021f;
    public static final int tv_java_server = 0x7f0d00cb;
    public static final int tv_join_group = 0x7f0d00d6;
    public static final int tv_last_message_sent_time = 0x7f0d01e4;
    public static final int tv_left_button = 0x7f0d0134;
    public static final int tv_load_fail = 0x7f0d01ca;
    public static final int tv_loading = 0x7f0d01f5;
    public static final int tv_loading_green = 0x7f0d01f9;
    public static final int tv_login_dynamic = 0x7f0d00e8;
    public static final int tv_login_veltezo_user = 0x7f0d00e7;
    public static final int tv_login_type = 0x7f0d00fd;
    public static final int tv_member_age = 0x7f0d016f;
    public static final int tv_member_city = 0x7f0d0170;
    public static final int tv_member_count = 0x7f0d0091;
    public static final int tv_member_name = 0x7f0d0169;
    public static final int tv_member_signature = 0x7f0d0171;
    public static final int tv_message = 0x7f0d0234;
    public static final int tv_message_prompt_on = 0x7f0d014f;
    public static final int tv_middle_prompt = 0x7f0d007a;
    public static final int tv_mine = 0x7f0d0237;
    public static final int tv_name = 0x7f0d0147;
    public static final int tv_network_unavailable_tips = 0x7f0d009e;
    public static final int tv_new_member_prompt = 0x7f0d01fb;
    public static final int tv_nick_name = 0x7f0d0211;
    /**
     * nick_name (0x7f0d0201), tv_nick_name (0x7f0d0211) and tv_nickname (0x7f0d00bf) are three
     * different ids. Only the constant a layout actually assigns will match in a lookup.
     */
    public static final int tv_nickname = 0x7f0d00bf;
    public static final int tv_online_status = 0x7f0d0110;
    public static final int tv_orderDesc = 0x7f0d017a;
    public static final int tv_orderStatus = 0x7f0d0179;
    public static final int tv_orderType = 0x7f0d0178;
    public static final int tv_phone_call_level = 0x7f0d018e;
    public static final int tv_phone_number = 0x7f0d018f;
    public static final int tv_phone_reset_tab = 0x7f0d0117;
    public static final int tv_phone_title = 0x7f0d018c;
    public static final int tv_planDate = 0x7f0d017d;
    public static final int tv_planning = 0x7f0d00b5;
    public static final int tv_playing = 0x7f0d00b8;
    public static final int tv_product_city = 0x7f0d0139;
    public static final int tv_product_id = 0x7f0d0138;
    public static final int tv_product_name = 0x7f0d013a;
    public static final int tv_product_price = 0x7f0d01a4;
    public static final int tv_prompt = 0x7f0d01cd;
    public static final int tv_prompt_1 = 0x7f0d00a7;
    public static final int tv_prompt_3 = 0x7f0d00a9;
    public static final int tv_recoder_prompt = 0x7f0d01c5;
    public static final int tv_recorder_desc = 0x7f0d01bd;
    public static final int tv_refreshing_loading = 0x7f0d024e;
    public static final int tv_remote_user_name = 0x7f0d0251;
    public static final int tv_retry = 0x7f0d01a9;
    public static final int tv_right = 0x7f0d0086;
    public static final int tv_right_button = 0x7f0d0135;
    public static final int tv_send_phone_code = 0x7f0d0123;
    public static final int tv_session_bytes = 0x7f0d0076;
    public static final int tv_session_desc = 0x7f0d021e;
    public static final int tv_session_time = 0x7f0d0075;
    public static final int tv_session_title = 0x7f0d021d;
    public static final int tv_set_java_server = 0x7f0d00cd;
    public static final int tv_set_xmpp_server = 0x7f0d00d0;
    public static final int tv_shield = 0x7f0d010e;
    public static final int tv_show = 0x7f0d016a;
    public static final int tv_show_product = 0x7f0d01c7;
    public static final int tv_signature = 0x7f0d0165;
    public static final int tv_sub_header_title = 0x7f0d0180;
    public static final int tv_subtitle = 0x7f0d01ad;
    /**
     * Several title ids have their own values: title 0x7f0d0049, tv_title 0x7f0d012b, header_title
     * 0x7f0d0125, tv_header_title 0x7f0d00ac, tv_sub_header_title 0x7f0d0180, alertTitle
     * 0x7f0d004d and ll_title 0x7f0d01ee. Setting text through the wrong one changes a different
     * view or finds none.
     */
    public static final int tv_title = 0x7f0d012b;
    public static final int tv_to_detail = 0x7f0d01f1;
    public static final int tv_total_count = 0x7f0d008e;
    public static final int tv_tour_state_desc = 0x7f0d016b;
    public static final int tv_travel_record_first_promt = 0x7f0d00e1;
    public static final int tv_user_signature = 0x7f0d022f;
    public static final int tv_version_notification_text = 0x7f0d0145;
    public static final int tv_view_more = 0x7f0d01a1;
    public static final int tv_xmpp_server = 0x7f0d00ce;
    public static final int underline = 0x7f0d003e;
    public static final int unread_count = 0x7f0d01e0;
    /**
     * unread_dot (0x7f0d01aa), iv_unread_dot (0x7f0d01e1) and unread_count (0x7f0d01e0) are
     * separate ids. The last two are adjacent in value, but unread_dot lies well below them.
     */
    public static final int unread_dot = 0x7f0d01aa;
    public static final int up = 0x7f0d000d;
    public static final int useLogo = 0x7f0d0019;
    public static final int user_age = 0x7f0d0229;
    public static final int user_sex = 0x7f0d0228;
    public static final int v_audio = 0x7f0d0208;
    public static final int v_bottom_divider = 0x7f0d0166;
    public static final int v_bottom_divider_full = 0x7f0d0224;
    public static final int v_divider = 0x7f0d00f3;
    public static final int v_divider_account = 0x7f0d00ef;
    public static final int v_divider_bellow_input = 0x7f0d01b5;
    public static final int v_divider_password = 0x7f0d00f9;
    public static final int v_divider_phone_code = 0x7f0d0120;
    public static final int v_divider_view_more = 0x7f0d0128;
    public static final int v_header_divider = 0x7f0d0189;
    public static final int v_member_list_bottom_divider = 0x7f0d0172;
    public static final int v_title_divider = 0x7f0d019b;
    /**
     * view_pager (0x7f0d00aa) and viewpager (0x7f0d000e) differ by one underscore and hold
     * unrelated values. Each one matches only the view given that exact id.
     */
    public static final int view_pager = 0x7f0d00aa;
    public static final int viewlet_remote_user_voice_container = 0x7f0d024f;
    public static final int viewpager = 0x7f0d000e;
    public static final int webview = 0x7f0d000f;
    public static final int withText = 0x7f0d002e;
    public static final int wrap_content = 0x7f0d003c;
    /**
     * This is the last entry by name but not the highest value. The highest is tv_remote_user_name
     * at 0x7f0d0251 (decimal 2131558993), while wvPopwin is 0x7f0d0192. A new constant placed in
     * name order here says nothing about the value it should hold; that value has to come from the
     * packaged resource table.
     */
    public static final int wvPopwin = 0x7f0d0192;
}
