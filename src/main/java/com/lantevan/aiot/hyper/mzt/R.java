package com.lantevan.aiot.hyper.mzt;

/** Application resources. */
@SuppressWarnings("unused")
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int slide_in_bottom = 0x7f02002c;

    public static int slide_in_right = 0x7f02002d;

    public static int slide_out_bottom = 0x7f02002e;

    public static int slide_out_right = 0x7f02002f;
  }

  public static final class color {
    private color() {}

    public static int background_black = 0x7f060024;

    public static int background_black1 = 0x7f060025;

    public static int background_black_transparent = 0x7f060026;

    public static int background_gray = 0x7f060029;

    public static int background_gray1 = 0x7f06002a;

    public static int background_gray2 = 0x7f06002b;

    public static int background_gray3 = 0x7f06002c;

    public static int background_gray4 = 0x7f06002d;

    public static int background_gray_transparent = 0x7f06002e;

    public static int background_green = 0x7f06002f;

    public static int background_lan = 0x7f060030;

    public static int background_main = 0x7f060031;

    public static int background_orange = 0x7f060034;

    public static int background_primary = 0x7f060035;

    public static int background_primary_light = 0x7f060036;

    public static int background_primary_light2 = 0x7f060037;

    public static int background_primary_light3 = 0x7f060038;

    public static int background_red = 0x7f060039;

    public static int background_transparent = 0x7f06003a;

    public static int background_white = 0x7f06003b;

    public static int background_white_transparent = 0x7f06003c;

    public static int line_border = 0x7f06008c;

    public static int primary_main = 0x7f060302;

    public static int text_gray = 0x7f060315;

    public static int text_main = 0x7f060316;

    public static int text_red = 0x7f060317;

    public static int text_white = 0x7f060318;

    public static int text_white_transparent = 0x7f060319;
  }

  public static final class dimen {
    private dimen() {}

    public static int common_component_height = 0x7f070056;

    public static int font12 = 0x7f0700b7;

    public static int font14 = 0x7f0700b8;

    public static int font15 = 0x7f0700b9;

    public static int font16 = 0x7f0700ba;

    public static int font20 = 0x7f0700bb;

    public static int icon_width16 = 0x7f0700c3;

    public static int icon_width20 = 0x7f0700c4;

    public static int icon_width24 = 0x7f0700c5;

    public static int icon_width32 = 0x7f0700c6;

    public static int icon_width36 = 0x7f0700c7;

    public static int icon_width40 = 0x7f0700c8;

    public static int icon_width42 = 0x7f0700c9;

    public static int icon_width80 = 0x7f0700ca;

    public static int page_header_height = 0x7f070344;

    public static int page_top_spacing = 0x7f070345;

    public static int settings_item_height = 0x7f070346;

    public static int spacing10 = 0x7f070347;

    public static int spacing12 = 0x7f070348;

    public static int spacing16 = 0x7f070349;

    public static int spacing18 = 0x7f07034a;

    public static int spacing20 = 0x7f07034b;

    public static int spacing24 = 0x7f07034c;

    public static int spacing32 = 0x7f07034d;

    public static int spacing4 = 0x7f07034e;

    public static int spacing40 = 0x7f07034f;

    public static int spacing6 = 0x7f070350;

    public static int spacing8 = 0x7f070351;
  }

  public static final class drawable {
    private drawable() {}

    public static int avatar = 0x7f080077;

    public static int background_ai_chat_deepseek_icon = 0x7f08007a;

    public static int background_ai_chat_edit_text = 0x7f08007b;

    public static int background_ai_chat_list_item = 0x7f08007c;

    public static int background_ai_chat_message_ai = 0x7f08007d;

    public static int background_ai_chat_message_think = 0x7f08007e;

    public static int background_ai_chat_message_user = 0x7f08007f;

    public static int background_ai_chat_search_primary = 0x7f080080;

    public static int background_ai_chat_search_primary_opacity = 0x7f080081;

    public static int background_button_gray = 0x7f080082;

    public static int background_button_gray2 = 0x7f080083;

    public static int background_button_outlined_primary = 0x7f080084;

    public static int background_button_primary = 0x7f080085;

    public static int background_button_primary2 = 0x7f080086;

    public static int background_button_primary_light = 0x7f080087;

    public static int background_button_white = 0x7f080088;

    public static int background_content = 0x7f080089;

    public static int background_invite_edit_text = 0x7f08008a;

    public static int background_lan = 0x7f08008b;

    public static int background_language_select = 0x7f08008c;

    public static int background_login_edit_text = 0x7f08008d;

    public static int background_main = 0x7f08008e;

    public static int background_main_device = 0x7f08008f;

    public static int background_main_help = 0x7f080090;

    public static int background_meeting_tab = 0x7f080091;

    public static int background_meeting_tab_active = 0x7f080092;

    public static int background_message = 0x7f080093;

    public static int background_message_left = 0x7f080094;

    public static int background_message_right = 0x7f080095;

    public static int background_video_chat_bottom = 0x7f080096;

    public static int background_video_chat_language = 0x7f080097;

    public static int deepseek = 0x7f0800b4;

    public static int icon_ai_chat = 0x7f080118;

    public static int icon_ai_chat_gray = 0x7f080119;

    public static int icon_ai_chat_primary = 0x7f08011a;

    public static int icon_ai_linkage = 0x7f08011b;

    public static int icon_ai_meeting = 0x7f08011c;

    public static int icon_ai_product = 0x7f08011d;

    public static int icon_ai_translate = 0x7f08011e;

    public static int icon_ai_video = 0x7f08011f;

    public static int icon_arrow_down_black = 0x7f080120;

    public static int icon_arrow_gray = 0x7f080121;

    public static int icon_arrow_right_black = 0x7f080122;

    public static int icon_arrow_right_gray = 0x7f080123;

    public static int icon_arrow_up_white = 0x7f080124;

    public static int icon_audio_backward = 0x7f080125;

    public static int icon_audio_forward = 0x7f080126;

    public static int icon_back_black = 0x7f080127;

    public static int icon_back_white = 0x7f080128;

    public static int icon_bar_black = 0x7f080129;

    public static int icon_cancel_call = 0x7f08012a;

    public static int icon_chat_black = 0x7f08012b;

    public static int icon_check_primary = 0x7f08012c;

    public static int icon_close_black = 0x7f08012d;

    public static int icon_copy_black = 0x7f08012e;

    public static int icon_delete_black = 0x7f08012f;

    public static int icon_delete_red = 0x7f080130;

    public static int icon_exchange = 0x7f080131;

    public static int icon_google = 0x7f080132;

    public static int icon_google_map = 0x7f080133;

    public static int icon_headset_gray = 0x7f080134;

    public static int icon_headset_white = 0x7f080135;

    public static int icon_home_gray = 0x7f080136;

    public static int icon_home_primary = 0x7f080137;

    public static int icon_instagram = 0x7f080138;

    public static int icon_meeting_gray = 0x7f080139;

    public static int icon_meeting_list_gray = 0x7f08013a;

    public static int icon_meeting_list_white = 0x7f08013b;

    public static int icon_meeting_mind_gray = 0x7f08013c;

    public static int icon_meeting_mind_white = 0x7f08013d;

    public static int icon_meeting_summary_gray = 0x7f08013e;

    public static int icon_meeting_summary_white = 0x7f08013f;

    public static int icon_meeting_transcript_gray = 0x7f080140;

    public static int icon_meeting_transcript_white = 0x7f080141;

    public static int icon_microphone_close = 0x7f080142;

    public static int icon_microphone_open = 0x7f080143;

    public static int icon_more_black = 0x7f080144;

    public static int icon_pause_gray = 0x7f080145;

    public static int icon_phone_gray = 0x7f080146;

    public static int icon_phone_white = 0x7f080147;

    public static int icon_play_primary = 0x7f080148;

    public static int icon_select = 0x7f080149;

    public static int icon_settings_black = 0x7f08014a;

    public static int icon_share_black = 0x7f08014b;

    public static int icon_share_outlined = 0x7f08014c;

    public static int icon_speaker_close = 0x7f08014d;

    public static int icon_speaker_open = 0x7f08014e;

    public static int icon_speaker_primary = 0x7f08014f;

    public static int icon_stop_white = 0x7f080150;

    public static int icon_up_gray = 0x7f080151;

    public static int icon_user_gray = 0x7f080152;

    public static int icon_user_primary = 0x7f080153;

    public static int icon_video = 0x7f080154;

    public static int icon_voice = 0x7f080155;

    public static int icon_x = 0x7f080156;

    public static int logo = 0x7f080158;

    public static int microphone = 0x7f08016f;

    public static int pic_banner = 0x7f0801a4;

    public static int pic_book = 0x7f0801a5;

    public static int pic_disconnected = 0x7f0801a6;

    public static int pic_linkage = 0x7f0801a7;

    public static int pic_meeting = 0x7f0801a8;

    public static int pic_translate = 0x7f0801a9;

    public static int video_chat_voice_bg = 0x7f0801b1;
  }

  public static final class id {
    private id() {}

    public static int ai_add_chat = 0x7f0a004a;

    public static int ai_back = 0x7f0a004b;

    public static int ai_chat_edit_text = 0x7f0a004c;

    public static int ai_chat_empty = 0x7f0a004d;

    public static int ai_chat_list_recycler_view = 0x7f0a004e;

    public static int ai_chat_messages_bottom = 0x7f0a004f;

    public static int ai_chat_messages_container = 0x7f0a0050;

    public static int ai_chat_messages_recycler_view = 0x7f0a0051;

    public static int ai_chat_search = 0x7f0a0052;

    public static int ai_chat_search_cancel = 0x7f0a0053;

    public static int ai_chat_search_disabled = 0x7f0a0054;

    public static int ai_chat_title = 0x7f0a0055;

    public static int ai_drawer_layout = 0x7f0a0056;

    public static int ai_drawer_layout_button = 0x7f0a0057;

    public static int audio_settings_automatic_gain_control_switch = 0x7f0a0064;

    public static int audio_settings_back = 0x7f0a0065;

    public static int audio_settings_clear = 0x7f0a0066;

    public static int audio_settings_echo_cancellation_switch = 0x7f0a0067;

    public static int audio_settings_noise_reduction_switch = 0x7f0a0068;

    public static int banner_login = 0x7f0a006d;

    public static int browser_back = 0x7f0a0079;

    public static int browser_title = 0x7f0a007a;

    public static int browser_web_view = 0x7f0a007b;

    public static int dialog_ai_chat_list_menu_delete = 0x7f0a00b1;

    public static int dialog_ai_chat_messages_menu_copy = 0x7f0a00b2;

    public static int dialog_meeting_update_speaker_edit_text = 0x7f0a00b4;

    public static int dialog_slide_in_bottom_button = 0x7f0a00b5;

    public static int dialog_slide_in_bottom_close = 0x7f0a00b6;

    public static int dialog_slide_in_bottom_content = 0x7f0a00b7;

    public static int fragment_ai_chat_list_item_title = 0x7f0a011a;

    public static int fragment_ai_chat_list_item_title_active = 0x7f0a011b;

    public static int fragment_ai_chat_messages_item_ai_message = 0x7f0a011c;

    public static int fragment_ai_chat_messages_item_ai_message_container = 0x7f0a011d;

    public static int fragment_ai_chat_messages_item_ai_think = 0x7f0a011e;

    public static int fragment_ai_chat_messages_item_ai_think_container = 0x7f0a011f;

    public static int fragment_ai_chat_messages_item_ai_think_header = 0x7f0a0120;

    public static int fragment_ai_chat_messages_item_ai_think_header_icon = 0x7f0a0121;

    public static int fragment_ai_chat_messages_item_ai_think_header_time = 0x7f0a0122;

    public static int fragment_ai_chat_messages_item_ai_think_progress = 0x7f0a0123;

    public static int fragment_ai_chat_messages_item_user_message = 0x7f0a0124;

    public static int fragment_ai_chat_messages_item_user_message_container = 0x7f0a0125;

    public static int fragment_login_country_codes_item_code = 0x7f0a0127;

    public static int fragment_login_country_codes_item_emoji = 0x7f0a0128;

    public static int fragment_login_country_codes_item_name = 0x7f0a0129;

    public static int fragment_meeting_record_speeches_item_content = 0x7f0a012a;

    public static int fragment_meeting_record_speeches_item_time = 0x7f0a012b;

    public static int fragment_meeting_records_item_delete = 0x7f0a012c;

    public static int fragment_meeting_records_item_edit = 0x7f0a012d;

    public static int fragment_meeting_records_item_icon = 0x7f0a012e;

    public static int fragment_meeting_records_item_name = 0x7f0a012f;

    public static int fragment_meeting_records_item_time = 0x7f0a0130;

    public static int fragment_meeting_records_item_time_length = 0x7f0a0131;

    public static int fragment_messages_item = 0x7f0a0132;

    public static int fragment_messages_item_divider = 0x7f0a0133;

    public static int fragment_messages_item_left = 0x7f0a0134;

    public static int fragment_messages_item_left_speech = 0x7f0a0135;

    public static int fragment_messages_item_left_speech_speaker = 0x7f0a0136;

    public static int fragment_messages_item_left_translate = 0x7f0a0137;

    public static int fragment_messages_item_left_translate_speaker = 0x7f0a0138;

    public static int fragment_messages_item_right = 0x7f0a0139;

    public static int fragment_messages_item_right_speech = 0x7f0a013a;

    public static int fragment_messages_item_right_speech_speaker = 0x7f0a013b;

    public static int fragment_messages_item_right_translate = 0x7f0a013c;

    public static int fragment_messages_item_right_translate_speaker = 0x7f0a013d;

    public static int fragment_messages_item_speech = 0x7f0a013e;

    public static int fragment_messages_item_speech_speaker = 0x7f0a013f;

    public static int fragment_messages_item_translate = 0x7f0a0140;

    public static int fragment_messages_item_translate_speaker = 0x7f0a0141;

    public static int fragment_settings_languages_item_checked = 0x7f0a0142;

    public static int fragment_settings_languages_item_divider = 0x7f0a0143;

    public static int fragment_settings_languages_item_name = 0x7f0a0144;

    public static int fragment_settings_languages_item_name_active = 0x7f0a0145;

    public static int fragment_video_chat_messages_item_left = 0x7f0a0146;

    public static int fragment_video_chat_messages_item_left_bg = 0x7f0a0147;

    public static int fragment_video_chat_messages_item_left_speech = 0x7f0a0148;

    public static int fragment_video_chat_messages_item_left_translate = 0x7f0a0149;

    public static int fragment_video_chat_messages_item_right = 0x7f0a014a;

    public static int fragment_video_chat_messages_item_right_bg = 0x7f0a014b;

    public static int fragment_video_chat_messages_item_right_speech = 0x7f0a014c;

    public static int fragment_video_chat_messages_item_right_translate = 0x7f0a014d;

    public static int home_ai_chat = 0x7f0a015d;

    public static int home_ai_google_map = 0x7f0a015e;

    public static int home_ai_instagram = 0x7f0a015f;

    public static int home_ai_linkage = 0x7f0a0160;

    public static int home_ai_meeting = 0x7f0a0161;

    public static int home_ai_product = 0x7f0a0162;

    public static int home_ai_translate = 0x7f0a0163;

    public static int home_ai_video_chat = 0x7f0a0164;

    public static int home_ai_x = 0x7f0a0165;

    public static int home_device_connected = 0x7f0a0166;

    public static int home_device_disconnected = 0x7f0a0167;

    public static int home_device_disconnected_pic = 0x7f0a0168;

    public static int home_device_name = 0x7f0a0169;

    public static int home_device_pic = 0x7f0a016a;

    public static int home_help = 0x7f0a016b;

    public static int layout_speech_languages_select_close = 0x7f0a0182;

    public static int layout_speech_languages_select_recycler_view = 0x7f0a0183;

    public static int linkage_tips = 0x7f0a018b;

    public static int login_container = 0x7f0a018e;

    public static int login_continue = 0x7f0a018f;

    public static int login_country_code_back = 0x7f0a0190;

    public static int login_country_code_container = 0x7f0a0191;

    public static int login_country_code_recycler_view = 0x7f0a0192;

    public static int login_email_edit_text = 0x7f0a0193;

    public static int login_phone_country_code = 0x7f0a0194;

    public static int login_phone_country_code_emoji = 0x7f0a0195;

    public static int login_phone_edit_text = 0x7f0a0196;

    public static int login_phone_edit_text_container = 0x7f0a0197;

    public static int login_tab_email = 0x7f0a0198;

    public static int login_tab_email_bar = 0x7f0a0199;

    public static int login_tab_email_title = 0x7f0a019a;

    public static int login_tab_phone = 0x7f0a019b;

    public static int login_tab_phone_bar = 0x7f0a019c;

    public static int login_tab_phone_title = 0x7f0a019d;

    public static int login_verification_back = 0x7f0a019e;

    public static int login_verification_container = 0x7f0a019f;

    public static int login_verify = 0x7f0a01a0;

    public static int login_verify_account = 0x7f0a01a1;

    public static int login_verify_edit_text = 0x7f0a01a2;

    public static int login_verify_text1 = 0x7f0a01a3;

    public static int login_verify_text2 = 0x7f0a01a4;

    public static int login_verify_text3 = 0x7f0a01a5;

    public static int login_verify_text4 = 0x7f0a01a6;

    public static int login_verify_text5 = 0x7f0a01a7;

    public static int login_verify_text6 = 0x7f0a01a8;

    public static int login_with_google = 0x7f0a01a9;

    public static int main_audio_recording = 0x7f0a01ab;

    public static int main_audio_recording_content = 0x7f0a01ac;

    public static int main_banner = 0x7f0a01ad;

    public static int main_container = 0x7f0a01ae;

    public static int main_content = 0x7f0a01af;

    public static int main_footer_adapter = 0x7f0a01b0;

    public static int main_footer_tab_ai_chat = 0x7f0a01b1;

    public static int main_footer_tab_home = 0x7f0a01b2;

    public static int main_footer_tab_home_active = 0x7f0a01b3;

    public static int main_footer_tab_settings = 0x7f0a01b4;

    public static int main_footer_tab_settings_active = 0x7f0a01b5;

    public static int main_login = 0x7f0a01b6;

    public static int meeting_record_back = 0x7f0a01d4;

    public static int meeting_record_button = 0x7f0a01d5;

    public static int meeting_record_detail_audio = 0x7f0a01d6;

    public static int meeting_record_detail_audio_content = 0x7f0a01d7;

    public static int meeting_record_detail_audio_content_backward = 0x7f0a01d8;

    public static int meeting_record_detail_audio_content_close = 0x7f0a01d9;

    public static int meeting_record_detail_audio_content_duration = 0x7f0a01da;

    public static int meeting_record_detail_audio_content_forward = 0x7f0a01db;

    public static int meeting_record_detail_audio_content_pause = 0x7f0a01dc;

    public static int meeting_record_detail_audio_content_play = 0x7f0a01dd;

    public static int meeting_record_detail_audio_content_time = 0x7f0a01de;

    public static int meeting_record_detail_audio_content_wave = 0x7f0a01df;

    public static int meeting_record_detail_audio_content_wave_container = 0x7f0a01e0;

    public static int meeting_record_detail_audio_content_wave_line = 0x7f0a01e1;

    public static int meeting_record_detail_audio_recording_wave = 0x7f0a01e2;

    public static int meeting_record_detail_audio_wave = 0x7f0a01e3;

    public static int meeting_record_detail_back = 0x7f0a01e4;

    public static int meeting_record_detail_end_view = 0x7f0a01e5;

    public static int meeting_record_detail_more = 0x7f0a01e6;

    public static int meeting_record_detail_name = 0x7f0a01e7;

    public static int meeting_record_detail_recording = 0x7f0a01e8;

    public static int meeting_record_detail_recycler_view = 0x7f0a01e9;

    public static int meeting_record_detail_share = 0x7f0a01ea;

    public static int meeting_record_detail_tab_list = 0x7f0a01eb;

    public static int meeting_record_detail_tab_list_active = 0x7f0a01ec;

    public static int meeting_record_detail_tab_mind = 0x7f0a01ed;

    public static int meeting_record_detail_tab_mind_active = 0x7f0a01ee;

    public static int meeting_record_detail_tab_summary = 0x7f0a01ef;

    public static int meeting_record_detail_tab_summary_active = 0x7f0a01f0;

    public static int meeting_record_detail_tab_transcript = 0x7f0a01f1;

    public static int meeting_record_detail_tab_transcript_active = 0x7f0a01f2;

    public static int meeting_record_detail_viewpager = 0x7f0a01f3;

    public static int meeting_record_done = 0x7f0a01f4;

    public static int meeting_record_end_view = 0x7f0a01f5;

    public static int meeting_record_number = 0x7f0a01f6;

    public static int meeting_record_start_view = 0x7f0a01f7;

    public static int meeting_records_empty = 0x7f0a01f8;

    public static int meeting_records_recycler_view = 0x7f0a01f9;

    public static int meeting_tips = 0x7f0a01fa;

    public static int settings_about_privacy = 0x7f0a0278;

    public static int settings_about_terms = 0x7f0a0279;

    public static int settings_about_update_check = 0x7f0a027a;

    public static int settings_about_version = 0x7f0a027b;

    public static int settings_about_version_name = 0x7f0a027c;

    public static int settings_account_id = 0x7f0a027d;

    public static int settings_account_id_content = 0x7f0a027e;

    public static int settings_account_logout = 0x7f0a027f;

    public static int settings_bind_device = 0x7f0a0280;

    public static int settings_bind_device_back = 0x7f0a0281;

    public static int settings_bind_device_bind = 0x7f0a0282;

    public static int settings_bind_device_container = 0x7f0a0283;

    public static int settings_bind_device_edit_text = 0x7f0a0284;

    public static int settings_bind_device_mac = 0x7f0a0285;

    public static int settings_bind_device_name = 0x7f0a0286;

    public static int settings_bind_device_tips = 0x7f0a0287;

    public static int settings_contact = 0x7f0a0288;

    public static int settings_languages = 0x7f0a0289;

    public static int settings_languages_back = 0x7f0a028a;

    public static int settings_languages_name = 0x7f0a028b;

    public static int settings_languages_recycler_view = 0x7f0a028c;

    public static int settings_manual = 0x7f0a028d;

    public static int settings_unbind_device = 0x7f0a028e;

    public static int settings_unbind_device_back = 0x7f0a028f;

    public static int settings_unbind_device_bind = 0x7f0a0290;

    public static int settings_unbind_device_code = 0x7f0a0291;

    public static int settings_unbind_device_container = 0x7f0a0292;

    public static int settings_unbind_device_img = 0x7f0a0293;

    public static int settings_unbind_device_mac = 0x7f0a0294;

    public static int settings_unbind_device_name = 0x7f0a0295;

    public static int translate_back = 0x7f0a02ed;

    public static int translate_exchange_language = 0x7f0a02ee;

    public static int translate_language_select = 0x7f0a02ef;

    public static int translate_left_language = 0x7f0a02f0;

    public static int translate_left_language_name = 0x7f0a02f1;

    public static int translate_left_speech = 0x7f0a02f2;

    public static int translate_left_speech_stop = 0x7f0a02f3;

    public static int translate_messages_recycler_view = 0x7f0a02f4;

    public static int translate_right_language = 0x7f0a02f5;

    public static int translate_right_language_name = 0x7f0a02f6;

    public static int translate_right_speech = 0x7f0a02f7;

    public static int translate_right_speech_stop = 0x7f0a02f8;

    public static int translate_settings = 0x7f0a02f9;

    public static int translate_speaker = 0x7f0a02fa;

    public static int translate_speaker_stop = 0x7f0a02fb;

    public static int translate_tips = 0x7f0a02fc;

    public static int update_check_feature = 0x7f0a0302;

    public static int update_check_title = 0x7f0a0303;

    public static int video_chat_back = 0x7f0a030a;

    public static int video_chat_content = 0x7f0a030b;

    public static int video_chat_content_control_accept = 0x7f0a030c;

    public static int video_chat_content_control_cancel_call = 0x7f0a030d;

    public static int video_chat_content_control_close_microphone = 0x7f0a030e;

    public static int video_chat_content_control_close_speaker = 0x7f0a030f;

    public static int video_chat_content_control_label_bottom = 0x7f0a0310;

    public static int video_chat_content_control_label_top = 0x7f0a0311;

    public static int video_chat_content_control_my_language = 0x7f0a0312;

    public static int video_chat_content_control_my_language_label = 0x7f0a0313;

    public static int video_chat_content_control_open_microphone = 0x7f0a0314;

    public static int video_chat_content_control_open_speaker = 0x7f0a0315;

    public static int video_chat_content_control_other_language = 0x7f0a0316;

    public static int video_chat_content_control_other_language_label = 0x7f0a0317;

    public static int video_chat_content_control_top = 0x7f0a0318;

    public static int video_chat_content_control_user_id = 0x7f0a0319;

    public static int video_chat_content_local_video = 0x7f0a031a;

    public static int video_chat_content_remote_video = 0x7f0a031b;

    public static int video_chat_languages_select = 0x7f0a031c;

    public static int video_chat_messages_recycler_view = 0x7f0a031d;

    public static int video_chat_messages_video_spacing = 0x7f0a031e;

    public static int video_chat_settings = 0x7f0a031f;

    public static int video_chat_settings_edit_text = 0x7f0a0320;

    public static int video_chat_settings_invite_friend = 0x7f0a0321;

    public static int video_chat_settings_language_exchange = 0x7f0a0322;

    public static int video_chat_settings_my_language = 0x7f0a0323;

    public static int video_chat_settings_my_language_name = 0x7f0a0324;

    public static int video_chat_settings_other_language = 0x7f0a0325;

    public static int video_chat_settings_other_language_name = 0x7f0a0326;

    public static int video_chat_settings_video_call_button = 0x7f0a0327;

    public static int video_chat_settings_voice_call_button = 0x7f0a0328;
  }

  public static final class layout {
    private layout() {}

    public static int activity_ai = 0x7f0d001c;

    public static int activity_audio_settings = 0x7f0d001d;

    public static int activity_browser = 0x7f0d001e;

    public static int activity_main = 0x7f0d001f;

    public static int activity_meeting = 0x7f0d0020;

    public static int activity_meeting_detail = 0x7f0d0021;

    public static int activity_settings_bind_device = 0x7f0d0022;

    public static int activity_settings_languages = 0x7f0d0023;

    public static int activity_translate = 0x7f0d0024;

    public static int activity_translate_dual_end = 0x7f0d0025;

    public static int activity_video_chat = 0x7f0d0026;

    public static int dialog_ai_chat_list_menu = 0x7f0d0037;

    public static int dialog_ai_chat_messages_menu = 0x7f0d0038;

    public static int dialog_linkage_tips = 0x7f0d0039;

    public static int dialog_meeting_tips = 0x7f0d003a;

    public static int dialog_meeting_update_speaker = 0x7f0d003b;

    public static int dialog_translate_tips = 0x7f0d003c;

    public static int dialog_update_check = 0x7f0d003d;

    public static int fragment_ai_chat_list_item = 0x7f0d0049;

    public static int fragment_ai_chat_messages_item = 0x7f0d004a;

    public static int fragment_banner = 0x7f0d004b;

    public static int fragment_home = 0x7f0d004c;

    public static int fragment_language_item = 0x7f0d004d;

    public static int fragment_login = 0x7f0d004e;

    public static int fragment_login_country_codes_item = 0x7f0d004f;

    public static int fragment_meeting_record_list = 0x7f0d0050;

    public static int fragment_meeting_record_mind = 0x7f0d0051;

    public static int fragment_meeting_record_speeches_item = 0x7f0d0052;

    public static int fragment_meeting_record_summary = 0x7f0d0053;

    public static int fragment_meeting_record_transcript = 0x7f0d0054;

    public static int fragment_meeting_records_item = 0x7f0d0055;

    public static int fragment_messages_item = 0x7f0d0056;

    public static int fragment_settings = 0x7f0d0057;

    public static int fragment_video_chat_messages_item = 0x7f0d0058;

    public static int layout_main_audio_recording = 0x7f0d0059;

    public static int layout_main_footer = 0x7f0d005a;

    public static int layout_meeting_detail_audio_content = 0x7f0d005b;

    public static int layout_meeting_detail_tabs = 0x7f0d005c;

    public static int layout_speech_languages_select = 0x7f0d005d;

    public static int layout_video_chat_content = 0x7f0d005e;
  }

  public static final class raw {
    private raw() {}

    public static int end = 0x7f100000;

    public static int phone_accept = 0x7f100002;

    public static int phone_called = 0x7f100003;

    public static int phone_calling = 0x7f100004;

    public static int phone_cancel = 0x7f100005;

    public static int start = 0x7f100006;
  }

  public static final class string {
    private string() {}

    public static int ai = 0x7f11001b;

    public static int ai_copied = 0x7f11001c;

    public static int ai_copy = 0x7f11001d;

    public static int ai_delete = 0x7f11001e;

    public static int ai_hi = 0x7f11001f;

    public static int ai_how_can = 0x7f110020;

    public static int ai_in_new_chat = 0x7f110021;

    public static int ai_message_deepseek = 0x7f110022;

    public static int ai_new_chat = 0x7f110023;

    public static int ai_think = 0x7f110024;

    public static int app_name = 0x7f110026;

    public static int audio_settings = 0x7f110028;

    public static int audio_settings_automatic_gain_control = 0x7f110029;

    public static int audio_settings_clear = 0x7f11002a;

    public static int audio_settings_cleared = 0x7f11002b;

    public static int audio_settings_echo_cancellation = 0x7f11002c;

    public static int audio_settings_gain_value = 0x7f11002d;

    public static int audio_settings_noise_reduction = 0x7f11002e;

    public static int audio_settings_noise_reduction_description = 0x7f11002f;

    public static int audio_settings_other = 0x7f110030;

    public static int audio_settings_quality = 0x7f110031;

    public static int audio_settings_speed = 0x7f110032;

    public static int audio_settings_text_to_speech = 0x7f110033;

    public static int banner_content = 0x7f110034;

    public static int banner_login = 0x7f110035;

    public static int banner_title = 0x7f110036;

    public static int cancel = 0x7f11003d;

    public static int copied = 0x7f110054;

    public static int downloading = 0x7f110055;

    public static int home_add_device = 0x7f110091;

    public static int home_ai_chat = 0x7f110092;

    public static int home_ai_google_map = 0x7f110093;

    public static int home_ai_instagram = 0x7f110094;

    public static int home_ai_linkage = 0x7f110095;

    public static int home_ai_meeting = 0x7f110096;

    public static int home_ai_product = 0x7f110097;

    public static int home_ai_translate = 0x7f110098;

    public static int home_ai_video_chat = 0x7f110099;

    public static int home_ai_x = 0x7f11009a;

    public static int home_help = 0x7f11009b;

    public static int home_status_connected = 0x7f11009c;

    public static int home_status_disconnected = 0x7f11009d;

    public static int home_tips = 0x7f11009e;

    public static int home_title = 0x7f11009f;

    public static int image_cd_audio_settings_back = 0x7f1100a1;

    public static int image_cd_audio_settings_open = 0x7f1100a2;

    public static int image_cd_browser_back_icon = 0x7f1100a3;

    public static int image_cd_dialog_close = 0x7f1100a4;

    public static int image_cd_dialog_pic = 0x7f1100a5;

    public static int image_cd_home_add_device = 0x7f1100a6;

    public static int image_cd_home_ai_chat = 0x7f1100a7;

    public static int image_cd_home_ai_google_map = 0x7f1100a8;

    public static int image_cd_home_ai_instagram = 0x7f1100a9;

    public static int image_cd_home_ai_linkage = 0x7f1100aa;

    public static int image_cd_home_ai_meeting = 0x7f1100ab;

    public static int image_cd_home_ai_product = 0x7f1100ac;

    public static int image_cd_home_ai_translate = 0x7f1100ad;

    public static int image_cd_home_ai_video_chat = 0x7f1100ae;

    public static int image_cd_home_ai_x = 0x7f1100af;

    public static int image_cd_home_help = 0x7f1100b0;

    public static int image_cd_login_country_code_back = 0x7f1100b1;

    public static int image_cd_login_verify_back = 0x7f1100b2;

    public static int image_cd_login_with_google = 0x7f1100b3;

    public static int image_cd_main_banner = 0x7f1100b4;

    public static int image_cd_main_tab_ai = 0x7f1100b5;

    public static int image_cd_main_tab_home = 0x7f1100b6;

    public static int image_cd_main_tab_settings = 0x7f1100b7;

    public static int image_cd_meeting_record = 0x7f1100b8;

    public static int image_cd_meeting_record_back = 0x7f1100b9;

    public static int image_cd_meeting_record_delete = 0x7f1100ba;

    public static int image_cd_meeting_record_detail_audio_backward = 0x7f1100bb;

    public static int image_cd_meeting_record_detail_audio_content_pause = 0x7f1100bc;

    public static int image_cd_meeting_record_detail_audio_forward = 0x7f1100bd;

    public static int image_cd_meeting_record_detail_back = 0x7f1100be;

    public static int image_cd_meeting_record_detail_more = 0x7f1100bf;

    public static int image_cd_meeting_record_detail_play = 0x7f1100c0;

    public static int image_cd_meeting_record_detail_share = 0x7f1100c1;

    public static int image_cd_meeting_record_detail_tab = 0x7f1100c2;

    public static int image_cd_meeting_record_end = 0x7f1100c3;

    public static int image_cd_meeting_record_start = 0x7f1100c4;

    public static int image_cd_settings_bind_device_back = 0x7f1100c5;

    public static int image_cd_settings_bind_device_pic = 0x7f1100c6;

    public static int image_cd_settings_language_back = 0x7f1100c7;

    public static int image_cd_settings_language_check = 0x7f1100c8;

    public static int image_cd_settings_open = 0x7f1100c9;

    public static int image_cd_translate_back = 0x7f1100ca;

    public static int image_cd_translate_exchange = 0x7f1100cb;

    public static int image_cd_translate_headset = 0x7f1100cc;

    public static int image_cd_translate_phone = 0x7f1100cd;

    public static int image_cd_translate_settings = 0x7f1100ce;

    public static int image_cd_translate_speaker = 0x7f1100cf;

    public static int image_cd_translate_speaker_stop = 0x7f1100d0;

    public static int image_cd_video_chat_back = 0x7f1100d1;

    public static int image_cd_video_chat_call_invite = 0x7f1100d2;

    public static int image_cd_video_chat_call_video = 0x7f1100d3;

    public static int image_cd_video_chat_call_voice = 0x7f1100d4;

    public static int image_cd_video_chat_control_accept = 0x7f1100d5;

    public static int image_cd_video_chat_control_cancel_call = 0x7f1100d6;

    public static int image_cd_video_chat_control_close_microphone = 0x7f1100d7;

    public static int image_cd_video_chat_control_close_speaker = 0x7f1100d8;

    public static int image_cd_video_chat_control_open_microphone = 0x7f1100d9;

    public static int image_cd_video_chat_control_open_speaker = 0x7f1100da;

    public static int image_cd_video_chat_language_translate = 0x7f1100db;

    public static int image_cd_video_chat_my_language_select = 0x7f1100dc;

    public static int image_cd_video_chat_other_language_select = 0x7f1100dd;

    public static int image_cd_video_chat_user_avatar = 0x7f1100de;

    public static int install = 0x7f1100df;

    public static int install_tips = 0x7f1100e0;

    public static int latest_version = 0x7f1100e2;

    public static int linkage_tips = 0x7f1100e3;

    public static int login_code_error = 0x7f1100e4;

    public static int login_continue = 0x7f1100e5;

    public static int login_country_code = 0x7f1100e6;

    public static int login_email = 0x7f1100e7;

    public static int login_email_placeholder = 0x7f1100e8;

    public static int login_hyper = 0x7f1100e9;

    public static int login_or = 0x7f1100ea;

    public static int login_phone = 0x7f1100eb;

    public static int login_phone_placeholder = 0x7f1100ec;

    public static int login_resend = 0x7f1100ed;

    public static int login_sending = 0x7f1100ee;

    public static int login_verification = 0x7f1100ef;

    public static int login_verification_tip1 = 0x7f1100f0;

    public static int login_verification_tip2 = 0x7f1100f1;

    public static int login_verify = 0x7f1100f2;

    public static int login_verifying = 0x7f1100f3;

    public static int login_welcome = 0x7f1100f4;

    public static int login_with_google = 0x7f1100f5;

    public static int main_recording = 0x7f110106;

    public static int meeting = 0x7f11011d;

    public static int meeting_all_recordings = 0x7f11011e;

    public static int meeting_done = 0x7f11011f;

    public static int meeting_edit_speaker = 0x7f110120;

    public static int meeting_recording = 0x7f110121;

    public static int meeting_recordings = 0x7f110122;

    public static int meeting_records_empty = 0x7f110123;

    public static int meeting_tab_list = 0x7f110124;

    public static int meeting_tab_mind = 0x7f110125;

    public static int meeting_tab_summary = 0x7f110126;

    public static int meeting_tab_transcript = 0x7f110127;

    public static int meeting_tips = 0x7f110128;

    public static int meeting_title = 0x7f110129;

    public static int network_error = 0x7f110168;

    public static int network_poor = 0x7f110169;

    public static int no_mind = 0x7f11016a;

    public static int ok = 0x7f11016b;

    public static int send_mail = 0x7f110175;

    public static int settings_about = 0x7f110176;

    public static int settings_about_privacy = 0x7f110177;

    public static int settings_about_terms = 0x7f110178;

    public static int settings_about_update = 0x7f110179;

    public static int settings_about_version = 0x7f11017a;

    public static int settings_account_id = 0x7f11017b;

    public static int settings_account_logout = 0x7f11017c;

    public static int settings_account_settings = 0x7f11017d;

    public static int settings_bind_device = 0x7f11017e;

    public static int settings_bind_device_bind = 0x7f11017f;

    public static int settings_bind_device_placeholder = 0x7f110180;

    public static int settings_bind_device_tips = 0x7f110181;

    public static int settings_bind_device_unbind = 0x7f110182;

    public static int settings_contact = 0x7f110183;

    public static int settings_languages = 0x7f110184;

    public static int settings_manual = 0x7f110185;

    public static int settings_service = 0x7f110186;

    public static int settings_title = 0x7f110187;

    public static int settings_unbind_device = 0x7f110188;

    public static int translate_no_speech = 0x7f11018c;

    public static int translate_not_connect_bluetooth = 0x7f11018d;

    public static int translate_select_language = 0x7f11018e;

    public static int translate_tips = 0x7f11018f;

    public static int update = 0x7f110190;

    public static int version_update = 0x7f110191;

    public static int video_chat_allow_permissions = 0x7f110192;

    public static int video_chat_invite_friend = 0x7f110193;

    public static int video_chat_invite_hint = 0x7f110194;

    public static int video_chat_invite_tips = 0x7f110195;

    public static int video_chat_my_language = 0x7f110196;

    public static int video_chat_other_language = 0x7f110197;

    public static int video_chat_user_does_note_exist = 0x7f110198;

    public static int video_chat_user_other_busy = 0x7f110199;

    public static int video_chat_video_call_friend = 0x7f11019a;

    public static int video_chat_voice_call_friend = 0x7f11019b;

    public static int video_chat_voice_status_connecting = 0x7f11019c;
  }

  public static final class style {
    private style() {}

    public static int Theme_Hyper = 0x7f12024d;

    public static int Theme_Hyper_AI = 0x7f12024e;

    public static int Theme_Hyper_White = 0x7f12024f;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;
  }
}
