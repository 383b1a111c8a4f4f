package com.syberel.dx_lib;

public final class R {
    public static final class attr {
        public static final int imageUrl = 2130771968;
    }
    public static final class drawable {
        public static final int default_116 = 2130837598;
        public static final int default_280 = 2130837599;
        public static final int default_420x158 = 2130837600;
        public static final int default_486 = 2130837601;
        public static final int default_676x357 = 2130837602;
        public static final int default_850x189 = 2130837603;
        public static final int ic_launcher = 2130837624;
        public static final int img_delete = 2130837649;
        public static final int img_edit = 2130837650;
        public static final int wheel_bg = 2130837889;
        public static final int wheel_val = 2130837890;
    }
    public static final class layout {
        public static final int error = 2130903086;
    }
    public static final class string {
        public static final int Sharetoemail = 2131034122;
        public static final int add_failed = 2131034210;
        public static final int app_name = 2131034116;
        public static final int apply_redenvelope_failed = 2131034200;
        public static final int applyed_redenvelope = 2131034205;
        public static final int banner_error_010002 = 2131034154;
        public static final int buy_count_limit_exceeded = 2131034189;
        public static final int buy_count_limit_exceeded_in_time = 2131034190;
        public static final int buy_limit_exceeded_in_card = 2131034191;
        public static final int cancle1 = 2131034121;
        public static final int card_frozened = 2131034192;
        public static final int carticket_isexpired = 2131034182;
        public static final int carticket_must_input_cardno = 2131034187;
        public static final int carticket_not_exist = 2131034184;
        public static final int carticket_not_use_in = 2131034178;
        public static final int carticket_not_use_redenvelope = 2131034186;
        public static final int carticket_pwd_error = 2131034175;
        public static final int carticket_pwd_invalided = 2131034212;
        public static final int carticket_pwd_not_empty = 2131034211;
        public static final int carticket_pwd_not_use = 2131034213;
        public static final int carticket_pwd_reviewed = 2131034214;
        public static final int carticket_undercarriage = 2131034185;
        public static final int carticket_used = 2131034180;
        public static final int carticket_value_less_than_washhouse_price = 2131034177;
        public static final int client_net_un_available = 2131034151;
        public static final int cooperate_carticket_not_buy = 2131034199;
        public static final int create_order_failed = 2131034194;
        public static final int current_user_assign = 2131034144;
        public static final int entered_too_long = 2131034128;
        public static final int error_fetching_requested = 2131034126;
        public static final int facebook = 2131034117;
        public static final int facebook_app_id = 2131034112;
        public static final int facebook_app_secret = 2131034113;
        public static final int facebook_oauth_callback_url = 2131034114;
        public static final int facebook_scope = 2131034115;
        public static final int get_redenvelope_error = 2131034206;
        public static final int get_redenvelope_failed = 2131034201;
        public static final int get_sms_code_failed = 2131034161;
        public static final int gift_failed = 2131034181;
        public static final int id_not_zero = 2131034183;
        public static final int invaleded_phone_or_pwd = 2131034166;
        public static final int invalid_decimal_parameter = 2131034145;
        public static final int invalid_dollar_amount = 2131034125;
        public static final int invalid_refund_amount = 2131034138;
        public static final int invalid_request = 2131034143;
        public static final int low_stocks = 2131034188;
        public static final int modify_pwd_failed = 2131034167;
        public static final int modify_token_failed = 2131034160;
        public static final int no_permission = 2131034146;
        public static final int not_satisfied_card_rule = 2131034193;
        public static final int not_washcar = 2131034202;
        public static final int officialblog = 2131034120;
        public static final int order_confirm_error = 2131034153;
        public static final int original_not_exists = 2131034134;
        public static final int parameters_is_invalid = 2131034131;
        public static final int parameters_is_null = 2131034132;
        public static final int parameters_length_long = 2131034133;
        public static final int party_system_error = 2131034140;
        public static final int query_carticket_empty = 2131034173;
        public static final int query_my_carticket_empty = 2131034174;
        public static final int query_washhouse_empty = 2131034172;
        public static final int redenvelope_not_apply_rules = 2131034207;
        public static final int redenvelope_not_exist = 2131034208;
        public static final int redenvelope_not_open = 2131034204;
        public static final int redenvelope_over = 2131034203;
        public static final int request_object_null = 2131034135;
        public static final int requested_object = 2131034124;
        public static final int server_abnormalty_encountered = 2131034127;
        public static final int server_abnormalty_encountered_001100 = 2131034147;
        public static final int server_exception = 2131034150;
        public static final int sms_code_invalided = 2131034163;
        public static final int sms_code_isexpired = 2131034171;
        public static final int sms_send_error = 2131034169;
        public static final int some_redenvelope_frozen = 2131034196;
        public static final int some_redenvelope_isexpired = 2131034198;
        public static final int some_redenvelope_not_yours = 2131034195;
        public static final int some_redenvelope_used = 2131034197;
        public static final int status_intenal_error = 2131034123;
        public static final int submit_info_failed = 2131034209;
        public static final int system_error = 2131034130;
        public static final int telephone_error = 2131034158;
        public static final int telephone_forbiddened = 2131034159;
        public static final int telephone_not_empty = 2131034168;
        public static final int telephone_not_exist = 2131034170;
        public static final int the_account_existed = 2131034141;
        public static final int the_balance_insufficient = 2131034136;
        public static final int the_client_match = 2131034142;
        public static final int token_invalided = 2131034164;
        public static final int transaction_not_exist = 2131034137;
        public static final int twitter = 2131034118;
        public static final int unactivated_customer = 2131034139;
        public static final int unhandled_exception = 2131034157;
        public static final int upload_photo_failed = 2131034165;
        public static final int use_failed = 2131034179;
        public static final int user_forbiddened = 2131034162;
        public static final int user_nonactivated = 2131034155;
        public static final int username_no_required = 2131034129;
        public static final int validator_connect_timeout = 2131034156;
        public static final int validator_unkonw_error = 2131034152;
        public static final int washhouse_not_exist = 2131034176;
        public static final int wishlist_add_error = 2131034148;
        public static final int wishlist_add_error1 = 2131034149;
        public static final int youbook = 2131034119;
    }
    public static final class style {
        public static final int AppTheme = 2131099648;
    }
    public static final class styleable {
        public static final int[] image_url = { 2130771968 };
        public static final int image_url_imageUrl = 0;
    }
}
