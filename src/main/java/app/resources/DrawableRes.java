/*
 * Holds a fixed table of int values as public static fields that other code reads by field name,
 * such as DrawableRes.ic_close. Almost every field gets a literal, but ic_clinic_placeholder and
 * ic_close copy their values from app.resources.R.drawable. All fields are set by the class's
 * static initializer, in the order written, the first time any field is read. There are no methods
 * and no lookups, so callers must name the field they want. Code that chooses an entry from data
 * needs its own mapping to these fields.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed. Its members are all static, so callers use the
 * class name and never need an instance. The fields are plain static ints without final, so they
 * are not compile-time constants. Every use reads the current field value at run time instead of a
 * value copied into the caller. For the same reason no field can appear as a case label in a
 * switch, so callers that branch on these values must compare with if/else or a map.
 */
public final class DrawableRes {
	/**
	 * Because the field is not final, any code can assign a new value, and every later reader sees
	 * that value. Nothing in this class resets a changed field, so a reassignment lasts until the
	 * class is loaded again.
	 */
	public static int all_programm_empty = 2131230860;
	/**
	 * The fields are listed roughly by ascending literal, but the order is not strict; for example
	 * doc_home comes before custom_not_supported with a larger value. Neither the order nor the
	 * spacing of values should be relied on to find a neighbouring entry.
	 */
	public static int bg_alert_dialog = 2131230869;
	public static int bg_appointment = 2131230870;
	public static int bg_bonus_card = 2131230871;
	/**
	 * Most bg_button_* entries are single values. bg_button_rounded_gray,
	 * bg_button_rounded_gray_normal and bg_button_rounded_gray_pressed form a three-field set, and
	 * a change to one of them should be matched by the others.
	 */
	public static int bg_button_add = 2131230874;
	public static int bg_button_bordered = 2131230875;
	public static int bg_button_bordered_red = 2131230876;
	/**
	 * The three bg_button_medication_* fields differ only in their colour suffix. Code that picks
	 * one by a state value must keep its own mapping, because the class has no method that returns
	 * the right field for a given state.
	 */
	public static int bg_button_medication_gray = 2131230877;
	public static int bg_button_medication_green = 2131230878;
	public static int bg_button_medication_red = 2131230879;
	/**
	 * bg_button_quick_filter is a single field. The quick-filter pictures further down come in
	 * _big and _small pairs, and the checkable variants follow a few lines later.
	 */
	public static int bg_button_quick_filter = 2131230880;
	/**
	 * The bg_button_rounded_* fields are split by suffix: left, right, center, accent, gray and
	 * light gray. Each is a separate literal with no derived relation to the others.
	 */
	public static int bg_button_round_light_gray = 2131230881;
	public static int bg_button_rounded_accent = 2131230882;
	public static int bg_button_rounded_center = 2131230883;
	public static int bg_button_rounded_gray = 2131230884;
	/**
	 * The _normal and _pressed companions of bg_button_rounded_gray take the next two literals
	 * after it. That adjacency is only how the values are written here and is not enforced
	 * anywhere.
	 */
	public static int bg_button_rounded_gray_normal = 2131230885;
	public static int bg_button_rounded_gray_pressed = 2131230886;
	public static int bg_button_rounded_left = 2131230887;
	public static int bg_button_rounded_right = 2131230888;
	public static int bg_campaign_count = 2131230889;
	/**
	 * The two chat bubble fields are a me/other pair. Each has its own literal, so swapping them
	 * means swapping both values, not renaming one field.
	 */
	public static int bg_chat_bubble_me = 2131230890;
	public static int bg_chat_bubble_other = 2131230891;
	/**
	 * bg_chat_file_zip_pressed has no matching _normal field in this class. It sits apart from the
	 * bg_file_zip set, which has bg_file_zip and bg_file_zip_normal but no bg_file_zip_pressed.
	 */
	public static int bg_chat_file_zip_pressed = 2131230892;
	/**
	 * The checkable quick-filter entries come in a plain and a _new form. Both are kept as
	 * independent fields, so code can choose either one without either value depending on the
	 * other.
	 */
	public static int bg_checkable_button_filter = 2131230893;
	public static int bg_checkable_button_quick_filter_toolbar = 2131230894;
	public static int bg_checkable_button_quick_filter_toolbar_new = 2131230895;
	public static int bg_circle_pg_doc_online = 2131230896;
	/**
	 * The literal here skips one value after bg_circle_pg_doc_online. Gaps like this recur
	 * throughout the table, so the next literal cannot be computed from the previous one.
	 */
	public static int bg_connected_status_border = 2131230898;
	public static int bg_cornes_round = 2131230899;
	public static int bg_documents_rounded = 2131230900;
	/**
	 * bg_edit_text_search comes with _normal and _selected partners. This base-plus-state pattern
	 * recurs for the bg_file_*, mood, survey mood and tab indicator entries below.
	 */
	public static int bg_edit_text_search = 2131230902;
	public static int bg_edit_text_search_normal = 2131230903;
	public static int bg_edit_text_search_selected = 2131230904;
	public static int bg_feed_bonus = 2131230905;
	public static int bg_feed_info = 2131230906;
	/**
	 * Each bg_file_* type except zip has three fields, a base value and its _normal and _pressed
	 * forms. For doc the literals run 2131230907, 2131230908 and 2131230909, and pdf and xls
	 * follow the same run of three.
	 */
	public static int bg_file_doc = 2131230907;
	public static int bg_file_doc_normal = 2131230908;
	public static int bg_file_doc_pressed = 2131230909;
	public static int bg_file_other = 2131230910;
	public static int bg_file_other_normal = 2131230911;
	public static int bg_file_other_pressed = 2131230912;
	public static int bg_file_pdf = 2131230913;
	public static int bg_file_pdf_normal = 2131230914;
	public static int bg_file_pdf_pressed = 2131230915;
	/**
	 * bg_file_xls_pressed ends the complete triples. The zip entries that follow stop at _normal,
	 * so code that builds names from type plus suffix will find no bg_file_zip_pressed here.
	 */
	public static int bg_file_xls = 2131230916;
	public static int bg_file_xls_normal = 2131230917;
	public static int bg_file_xls_pressed = 2131230918;
	public static int bg_file_zip = 2131230919;
	public static int bg_file_zip_normal = 2131230920;
	public static int bg_item_nav_view = 2131230923;
	public static int bg_light_gradient = 2131230925;
	public static int bg_loyalty_gradient = 2131230926;
	/**
	 * bg_loyalty_progress and bg_loyalty_progress_thumb are separate values. The thumb entry is
	 * not derived from the progress entry, so each must be updated on its own.
	 */
	public static int bg_loyalty_progress = 2131230927;
	public static int bg_loyalty_progress_thumb = 2131230928;
	public static int bg_notification = 2131230929;
	/**
	 * The two pin-code button fields are an active/transparent pair of independent literals. A
	 * caller switching between them reads both fields by name.
	 */
	public static int bg_pin_code_button_active = 2131230932;
	public static int bg_pin_code_button_transparent = 2131230933;
	public static int bg_profile_icon = 2131230934;
	public static int bg_radio_btn = 2131230935;
	/**
	 * The account-management radio button has a base value and _selected and _unselected forms,
	 * with consecutive literals 2131230936 through 2131230938.
	 */
	public static int bg_radio_button_account_management = 2131230936;
	public static int bg_radio_button_account_management_selected = 2131230937;
	public static int bg_radio_button_account_management_unselected = 2131230938;
	/**
	 * bg_radio_button_text_selector belongs to the radio group by name but has its own literal,
	 * 2131230939, which follows the account-management set directly.
	 */
	public static int bg_radio_button_text_selector = 2131230939;
	public static int bg_rect_border_gray = 2131230940;
	public static int bg_rect_gray = 2131230941;
	public static int bg_rect_red = 2131230942;
	public static int bg_round_white = 2131230943;
	/**
	 * bg_splash jumps from 2131230943 to 2131230957. This shows that literals in the table are not
	 * packed, so no field can be located by arithmetic from another.
	 */
	public static int bg_splash = 2131230957;
	public static int bg_survey_answer_long = 2131230962;
	public static int bg_survey_answer_number = 2131230963;
	/**
	 * The bg_toggle_notifications_* trio covers email, push and sms. The toggle_notifications_*
	 * fields at the end of the class name the same three channels under separate literals.
	 */
	public static int bg_toggle_notifications_email = 2131230965;
	public static int bg_toggle_notifications_push = 2131230966;
	public static int bg_toggle_notifications_sms = 2131230967;
	public static int bg_tooth_state_normal = 2131230968;
	/**
	 * circle_ripple ends the bg_ run. The fields that follow drop the bg_ prefix, and the table is
	 * not grouped by prefix anywhere else either.
	 */
	public static int circle_ripple = 2131230982;
	public static int doc_home = 2131231076;
	/**
	 * This is the clearest out-of-order entry. Its literal, 2131231066, is smaller than the
	 * 2131231076 of doc_home on the line above, which confirms that fields are listed
	 * independently of their values.
	 */
	public static int custom_not_supported = 2131231066;
	public static int doctor_lectures_bg = 2131231077;
	public static int doctor_on_duty_big = 2131231078;
	public static int doctors_online_program_dim = 2131231079;
	public static int drawable_circled_plus = 2131231081;
	public static int drawable_med_comment = 2131231082;
	/**
	 * The two emc_user_status entries are a plain and a _profile variant with consecutive
	 * literals, 2131231085 and 2131231086.
	 */
	public static int emc_user_status_drawable_bg = 2131231085;
	public static int emc_user_status_profile_drawable_bg = 2131231086;
	/**
	 * The feed_empty_* fields form one family whose members are told apart only by suffix. Adding
	 * a case means adding a field, because nothing enumerates the family.
	 */
	public static int feed_card_bg = 2131231092;
	public static int feed_empty_doctors = 2131231093;
	public static int feed_empty_events = 2131231094;
	/**
	 * The field name feed_empty_familty_profiles is spelled as shown. Any code that refers to it
	 * must use this exact spelling, or compilation fails.
	 */
	public static int feed_empty_familty_profiles = 2131231095;
	public static int feed_empty_garnezo = 2131231096;
	public static int feed_empty_medicine = 2131231097;
	public static int feed_empty_monitoring = 2131231098;
	public static int feed_empty_notifications = 2131231099;
	/**
	 * The filled_circle_* fields vary by colour suffix. filled_circle_gray and
	 * filled_circle_gray_color both exist as distinct fields with different literals, 2131231101
	 * and 2131231102.
	 */
	public static int filled_circle_gray = 2131231101;
	public static int filled_circle_gray_color = 2131231102;
	public static int filled_circle_primary_color = 2131231103;
	public static int filled_circle_red_color = 2131231104;
	public static int googlepay_button_background = 2131231123;
	public static int googlepay_button_background_image = 2131231124;
	public static int greeting_treatment_plan = 2131231129;
	/**
	 * group_2 gives no hint of its group in its name. Its literal, 2131231130, is the only thing
	 * tying it to the table's ordering.
	 */
	public static int group_2 = 2131231130;
	public static int ic_action_add = 2131231134;
	/**
	 * Unlike its neighbours, this field takes its value from app.resources.R.drawable instead of a
	 * literal. Reading it forces that class to be initialized during DrawableRes's own static
	 * initialization. Because the field is an int, DrawableRes keeps the value present at that
	 * moment, and later changes to the source field are not reflected here.
	 */
	public static int ic_clinic_placeholder = app.resources.R.drawable.ic_clinic_placeholder;
	/**
	 * ic_close is also copied from R.drawable when the class initializes. If initializing that
	 * source class throws, the failure surfaces as an error on first use of DrawableRes, and every
	 * later access fails too.
	 */
	public static int ic_close = app.resources.R.drawable.ic_close;
	/**
	 * Literal assignment resumes here. ic_action_add_colored follows ic_action_add's 2131231134
	 * with 2131231135, though the two R.drawable copies sit between them in the source.
	 */
	public static int ic_action_add_colored = 2131231135;
	public static int ic_action_delete = 2131231136;
	public static int ic_action_delete_gray = 2131231137;
	public static int ic_action_edit = 2131231139;
	public static int ic_action_edit_grey = 2131231140;
	/**
	 * The rotate_left and rotate_right fields are a mirrored pair. Code toggling direction reads
	 * both by name, because no method returns the opposite of either.
	 */
	public static int ic_action_rotate_left = 2131231141;
	public static int ic_action_rotate_right = 2131231142;
	public static int ic_action_search = 2131231143;
	public static int ic_activate_big = 2131231145;
	public static int ic_add_circle = 2131231147;
	public static int ic_add_family_profile = 2131231148;
	public static int ic_add_white = 2131231149;
	public static int ic_allergy = 2131231152;
	public static int ic_analysis = 2131231153;
	public static int ic_analysis_for_covid = 2131231154;
	public static int ic_analysis_status = 2131231155;
	public static int ic_analyzes = 2131231156;
	public static int ic_apply = 2131231161;
	/**
	 * The ic_appointment_* and ic_event_appointment_* fields have similar names but separate
	 * literals. Changing one family leaves the other unchanged.
	 */
	public static int ic_appointment_chat = 2131231163;
	public static int ic_appointment_email_confirm = 2131231165;
	public static int ic_archive = 2131231166;
	public static int ic_arrow_allergen = 2131231169;
	public static int ic_arrow_back = 2131231170;
	public static int ic_arrow_drop_down = 2131231173;
	public static int ic_arrow_drop_down_gray = 2131231174;
	public static int ic_arrow_drop_up = 2131231175;
	public static int ic_auth_security = 2131231179;
	public static int ic_awards_and_status = 2131231181;
	public static int ic_badge_new = 2131231183;
	public static int ic_big_eye = 2131231184;
	public static int ic_btn_down_arrow = 2131231185;
	public static int ic_btn_up_arrow = 2131231186;
	public static int ic_button_delete = 2131231187;
	public static int ic_call_big = 2131231195;
	public static int ic_call_mini = 2131231198;
	public static int ic_callback_big = 2131231199;
	public static int ic_callback_mini = 2131231200;
	public static int ic_camera = 2131231201;
	public static int ic_campaign_file = 2131231203;
	public static int ic_cancel = 2131231204;
	public static int ic_card_logo_generic = 2131231206;
	public static int ic_card_logo_mastercard = 2131231207;
	public static int ic_card_logo_visa = 2131231208;
	public static int ic_chat_add_attachment = 2131231212;
	public static int ic_chat_attachment = 2131231213;
	public static int ic_chat_big = 2131231214;
	public static int ic_chat_error = 2131231215;
	/**
	 * The chat status entries in_progress, read and sent are independent values. Code that maps a
	 * message state to an icon must keep its own correspondence, since no mapping exists in this
	 * class.
	 */
	public static int ic_chat_message_in_progress = 2131231216;
	public static int ic_chat_message_read = 2131231217;
	public static int ic_chat_message_sent = 2131231218;
	public static int ic_chat_mini = 2131231219;
	/**
	 * The chat send fields come in disabled, enabled and legacy forms. Their literals are
	 * 2131231220, 2131231221 and 2131231222, in that order.
	 */
	public static int ic_chat_send_disabled = 2131231220;
	public static int ic_chat_send_enabled = 2131231221;
	public static int ic_chat_send_legacy = 2131231222;
	public static int ic_check_fat = 2131231224;
	public static int ic_check_up = 2131231225;
	public static int ic_child_health = 2131231226;
	public static int ic_childbirth = 2131231227;
	public static int ic_circled_minus = 2131231229;
	public static int ic_circled_plus = 2131231230;
	public static int ic_circled_plus_disabled = 2131231231;
	public static int ic_city_small = 2131231232;
	public static int ic_city_small_black = 2131231233;
	public static int ic_clock = 2131231240;
	public static int ic_clock_small = 2131231242;
	/**
	 * The comment arc fields are an active/inactive pair with adjacent literals, 2131231244 and
	 * 2131231245.
	 */
	public static int ic_comment_arc_active = 2131231244;
	public static int ic_comment_arc_inactive = 2131231245;
	public static int ic_comment_new = 2131231246;
	public static int ic_complex_programs = 2131231247;
	public static int ic_configure = 2131231249;
	public static int ic_confirm_phone = 2131231250;
	public static int ic_connect_loyalty = 2131231251;
	public static int ic_connected_to_ondoc = 2131231252;
	public static int ic_consultation_chat_accent = 2131231253;
	public static int ic_coupons = 2131231255;
	public static int ic_created = 2131231256;
	public static int ic_credit_card = 2131231257;
	public static int ic_currency_rub = 2131231258;
	public static int ic_current_location = 2131231259;
	public static int ic_delete_card = 2131231261;
	/**
	 * Dislike and like, further down, each have a _legacy, _normal and _selected field. The two
	 * families mirror each other in suffixes but not in values.
	 */
	public static int ic_dislike_legacy = 2131231269;
	public static int ic_dislike_normal = 2131231270;
	public static int ic_dislike_selected = 2131231271;
	public static int ic_doc_dms = 2131231273;
	public static int ic_dochome_dms = 2131231275;
	public static int ic_done = 2131231280;
	public static int ic_drop_down_arrow = 2131231284;
	public static int ic_drugs = 2131231285;
	public static int ic_emc_status = 2131231288;
	public static int ic_empty_events = 2131231289;
	public static int ic_empty_services = 2131231291;
	public static int ic_erase = 2131231294;
	public static int ic_esia_logo = 2131231296;
	public static int ic_esia_logo_small = 2131231297;
	public static int ic_esia_settings = 2131231298;
	/**
	 * The ic_event_* fields group by suffix: appointment chat, appointment video call, clinic and
	 * examination. Each is a standalone literal.
	 */
	public static int ic_event_appointment_chat = 2131231299;
	public static int ic_event_appointment_video_call = 2131231300;
	public static int ic_event_clinic = 2131231301;
	public static int ic_event_examination = 2131231302;
	public static int ic_events_empty_new = 2131231303;
	public static int ic_examination = 2131231304;
	public static int ic_family_share_profile = 2131231305;
	public static int ic_faq = 2131231306;
	/**
	 * The favorite accent pair is off/on. Its literals are not adjacent: 2131231308 and
	 * 2131231310.
	 */
	public static int ic_favorite_off_accent = 2131231308;
	public static int ic_favorite_on_accent = 2131231310;
	public static int ic_feed_access_garnezo = 2131231311;
	public static int ic_feed_news = 2131231313;
	public static int ic_feed_survey = 2131231314;
	/**
	 * The ic_file_* fields have no state variants. This differs from the bg_file_* set above,
	 * which has _normal and _pressed forms.
	 */
	public static int ic_file_doc = 2131231315;
	public static int ic_file_link = 2131231316;
	public static int ic_file_pdf = 2131231317;
	public static int ic_file_xls = 2131231318;
	public static int ic_filter_on = 2131231319;
	public static int ic_fingerprint = 2131231320;
	public static int ic_for_expectant_mothers = 2131231321;
	public static int ic_full_discount = 2131231322;
	public static int ic_google_pay_mark_800_gray = 2131231328;
	public static int ic_group_family = 2131231330;
	public static int ic_health_360 = 2131231337;
	public static int ic_heart = 2131231340;
	public static int ic_heart_checked = 2131231341;
	public static int ic_in_clinic = 2131231346;
	public static int ic_in_your_home = 2131231347;
	public static int ic_infinity = 2131231349;
	public static int ic_info = 2131231350;
	public static int ic_info_2 = 2131231351;
	public static int ic_info_gray = 2131231352;
	public static int ic_info_orange = 2131231353;
	/**
	 * This is the like counterpart of the dislike family, with the same _legacy, _normal and
	 * _selected suffixes on literals 2131231367 to 2131231369.
	 */
	public static int ic_like_legacy = 2131231367;
	public static int ic_like_normal = 2131231368;
	public static int ic_like_selected = 2131231369;
	public static int ic_list = 2131231370;
	public static int ic_location_dark = 2131231371;
	public static int ic_location_light = 2131231372;
	public static int ic_locked_screen = 2131231373;
	/**
	 * The ic_loyalty_* fields form a family selected only by name suffix. There is no lookup from
	 * a loyalty state to one of them.
	 */
	public static int ic_loyalty_almost_ready = 2131231375;
	public static int ic_loyalty_check_in = 2131231376;
	public static int ic_loyalty_empty = 2131231377;
	public static int ic_loyalty_gift = 2131231378;
	public static int ic_loyalty_heart = 2131231379;
	public static int ic_map = 2131231384;
	public static int ic_marker_clinic = 2131231385;
	public static int ic_mascard = 2131231389;
	public static int ic_med_record_list_attachment = 2131231391;
	public static int ic_med_record_list_chat = 2131231392;
	public static int ic_med_record_list_consultation = 2131231393;
	/**
	 * Entries are used as named here and need no other form. This group has allergy, analyse,
	 * dental, notes, placeholder_empty and vaccination suffixes.
	 */
	public static int ic_garnezo_allergy = 2131231394;
	public static int ic_garnezo_analyse = 2131231395;
	public static int ic_garnezo_dental = 2131231397;
	public static int ic_garnezo_notes = 2131231398;
	public static int ic_garnezo_placeholder_empty = 2131231399;
	public static int ic_garnezo_vaccination = 2131231400;
	public static int ic_medicine_sandwatch = 2131231401;
	public static int ic_men_health = 2131231403;
	public static int ic_messages_new = 2131231404;
	public static int ic_mic_off = 2131231405;
	public static int ic_minus = 2131231407;
	public static int ic_monitored_indicators_chart = 2131231409;
	public static int ic_monitored_indicators_list = 2131231410;
	/**
	 * Five moods follow: bad, excellent, good, normal and not_good. Each has four fields, _big,
	 * _big_normal, _big_selected and _small, in consecutive literals; bad, for example, runs from
	 * 2131231411 to 2131231414.
	 */
	public static int ic_mood_bad_big = 2131231411;
	public static int ic_mood_bad_big_normal = 2131231412;
	public static int ic_mood_bad_big_selected = 2131231413;
	public static int ic_mood_bad_small = 2131231414;
	public static int ic_mood_excellent_big = 2131231415;
	public static int ic_mood_excellent_big_normal = 2131231416;
	public static int ic_mood_excellent_big_selected = 2131231417;
	public static int ic_mood_excellent_small = 2131231418;
	public static int ic_mood_good_big = 2131231419;
	public static int ic_mood_good_big_normal = 2131231420;
	public static int ic_mood_good_big_selected = 2131231421;
	public static int ic_mood_good_small = 2131231422;
	public static int ic_mood_normal_big = 2131231423;
	public static int ic_mood_normal_big_normal = 2131231424;
	public static int ic_mood_normal_big_selected = 2131231425;
	public static int ic_mood_normal_small = 2131231426;
	/**
	 * not_good is the last mood set. Its block runs from 2131231427 to 2131231430, completing 20
	 * mood fields, five moods times four.
	 */
	public static int ic_mood_not_good_big = 2131231427;
	public static int ic_mood_not_good_big_normal = 2131231428;
	public static int ic_mood_not_good_big_selected = 2131231429;
	public static int ic_mood_not_good_small = 2131231430;
	/**
	 * The ic_nav_* fields form a menu family. Their literals skip some values, for instance there
	 * is none between ic_nav_health at 2131231444 and ic_nav_loyalty at 2131231446.
	 */
	public static int ic_nav_dms = 2131231439;
	public static int ic_nav_docs = 2131231440;
	public static int ic_nav_drawer_leave_comment = 2131231441;
	public static int ic_nav_events = 2131231442;
	public static int ic_nav_finance = 2131231443;
	public static int ic_nav_health = 2131231444;
	public static int ic_nav_loyalty = 2131231446;
	public static int ic_nav_medical_card = 2131231447;
	public static int ic_nav_medication = 2131231448;
	public static int ic_nav_monitoring = 2131231449;
	public static int ic_nav_settings = 2131231450;
	public static int ic_nav_treatment = 2131231451;
	public static int ic_no_avatar_stubs_men = 2131231455;
	public static int ic_no_results_found = 2131231456;
	public static int ic_not_found_clinic_new = 2131231457;
	public static int ic_note = 2131231458;
	public static int ic_notification_activ = 2131231459;
	public static int ic_notifications_active = 2131231462;
	public static int ic_notifications_disconnected = 2131231463;
	/**
	 * Notification channel icons pair _off with _on for email, push and sms. For email these are
	 * 2131231464 and 2131231465, and push and sms follow in the same order.
	 */
	public static int ic_notifications_email_off = 2131231464;
	public static int ic_notifications_email_on = 2131231465;
	public static int ic_notifications_push_off = 2131231466;
	public static int ic_notifications_push_on = 2131231467;
	public static int ic_notifications_sms_off = 2131231468;
	public static int ic_notifications_sms_on = 2131231469;
	public static int ic_notifications_standard = 2131231470;
	public static int ic_ok = 2131231474;
	public static int ic_online_consultations_doctor = 2131231476;
	public static int ic_out_services = 2131231486;
	public static int ic_partner_program = 2131231490;
	/**
	 * The password pair is_hidden/is_visible and ic_password_toggle are three separate fields. The
	 * toggle has its own literal rather than pointing at either state.
	 */
	public static int ic_password_is_hidden = 2131231492;
	public static int ic_password_is_visible = 2131231493;
	public static int ic_password_toggle = 2131231495;
	public static int ic_percent = 2131231500;
	public static int ic_phone_apps = 2131231504;
	public static int ic_place_picker = 2131231509;
	public static int ic_plus_button = 2131231518;
	public static int ic_points = 2131231520;
	public static int ic_points_big = 2131231521;
	public static int ic_polis = 2131231522;
	public static int ic_preventive_program = 2131231523;
	public static int ic_profile_blood_type = 2131231525;
	public static int ic_profile_calendar = 2131231526;
	public static int ic_program = 2131231527;
	public static int ic_promo_code = 2131231528;
	public static int ic_qr_code = 2131231532;
	public static int ic_questions = 2131231533;
	/**
	 * The quick-filter icons come in _big and _small pairs for 25 specialities, 50 fields in all.
	 * Each _small literal is one more than its _big, for example beam_diagnostics 2131231534 and
	 * 2131231535, but that adjacency is not enforced.
	 */
	public static int ic_quick_filter_beam_diagnostics_big = 2131231534;
	public static int ic_quick_filter_beam_diagnostics_small = 2131231535;
	public static int ic_quick_filter_beautician_big = 2131231536;
	public static int ic_quick_filter_beautician_small = 2131231537;
	public static int ic_quick_filter_cardiologist_big = 2131231538;
	public static int ic_quick_filter_cardiologist_small = 2131231539;
	public static int ic_quick_filter_children_dentist_big = 2131231540;
	public static int ic_quick_filter_children_dentist_small = 2131231541;
	public static int ic_quick_filter_chiropractor_big = 2131231542;
	public static int ic_quick_filter_chiropractor_small = 2131231543;
	public static int ic_quick_filter_dentist_big = 2131231544;
	public static int ic_quick_filter_dentist_small = 2131231545;
	public static int ic_quick_filter_dermatologist_big = 2131231546;
	public static int ic_quick_filter_dermatologist_small = 2131231547;
	/**
	 * doc_ophthalmologist and ophthalmologist are two separate quick-filter pairs with their own
	 * literals. Code choosing between them must name the right one.
	 */
	public static int ic_quick_filter_doc_ophthalmologist_big = 2131231548;
	public static int ic_quick_filter_doc_ophthalmologist_small = 2131231549;
	public static int ic_quick_filter_emergency_room_big = 2131231550;
	public static int ic_quick_filter_emergency_room_small = 2131231551;
	public static int ic_quick_filter_endocrinologist_big = 2131231552;
	public static int ic_quick_filter_endocrinologist_small = 2131231553;
	public static int ic_quick_filter_family_medicine_big = 2131231554;
	public static int ic_quick_filter_family_medicine_small = 2131231555;
	public static int ic_quick_filter_gastroenterologist_big = 2131231556;
	public static int ic_quick_filter_gastroenterologist_small = 2131231557;
	public static int ic_quick_filter_gynecologist_big = 2131231558;
	public static int ic_quick_filter_gynecologist_small = 2131231559;
	public static int ic_quick_filter_implantologist_big = 2131231560;
	public static int ic_quick_filter_implantologist_small = 2131231561;
	public static int ic_quick_filter_masseur_big = 2131231562;
	public static int ic_quick_filter_masseur_small = 2131231563;
	public static int ic_quick_filter_neurologist_big = 2131231564;
	public static int ic_quick_filter_neurologist_small = 2131231565;
	public static int ic_quick_filter_ophthalmologist_big = 2131231566;
	public static int ic_quick_filter_ophthalmologist_small = 2131231567;
	public static int ic_quick_filter_orthopedist_big = 2131231568;
	public static int ic_quick_filter_orthopedist_small = 2131231569;
	public static int ic_quick_filter_other_docs_big = 2131231570;
	public static int ic_quick_filter_other_docs_small = 2131231571;
	public static int ic_quick_filter_otolaryngologist_big = 2131231572;
	public static int ic_quick_filter_otolaryngologist_small = 2131231573;
	public static int ic_quick_filter_pediatrics_big = 2131231574;
	public static int ic_quick_filter_pediatrics_small = 2131231575;
	public static int ic_quick_filter_surgeon_big = 2131231576;
	public static int ic_quick_filter_surgeon_small = 2131231577;
	public static int ic_quick_filter_therapist_big = 2131231578;
	public static int ic_quick_filter_therapist_small = 2131231579;
	public static int ic_quick_filter_ultrasound_diagnosis_big = 2131231580;
	public static int ic_quick_filter_ultrasound_diagnosis_small = 2131231581;
	/**
	 * The urologist pair closes the quick-filter block at 2131231583. The radio button fields
	 * continue from the next value.
	 */
	public static int ic_quick_filter_urologist_big = 2131231582;
	public static int ic_quick_filter_urologist_small = 2131231583;
	/**
	 * The checked/unchecked radio icons are two independent fields. This differs from the
	 * bg_radio_button account-management set, which also has a base field.
	 */
	public static int ic_radio_btn_checked = 2131231584;
	public static int ic_radio_btn_unchecked = 2131231585;
	/**
	 * The ic_react_* fields and ic_rect_no_reaction form one group by literal run, 2131231589 to
	 * 2131231593. The last one uses a different prefix and should be looked up under that exact
	 * name.
	 */
	public static int ic_react_contraindication = 2131231589;
	public static int ic_react_dislike = 2131231590;
	public static int ic_react_like = 2131231591;
	public static int ic_react_not_specified = 2131231592;
	public static int ic_rect_no_reaction = 2131231593;
	/**
	 * The review star fields are a _normal/_selected pair, with no base field like the mood and
	 * tab sets have.
	 */
	public static int ic_review_star_normal = 2131231597;
	public static int ic_review_star_selected = 2131231598;
	public static int ic_reward = 2131231599;
	public static int ic_search_gray = 2131231603;
	public static int ic_secured_connection = 2131231604;
	public static int ic_send = 2131231605;
	public static int ic_send_white = 2131231606;
	public static int ic_services = 2131231607;
	public static int ic_services_online = 2131231608;
	public static int ic_settings = 2131231609;
	/**
	 * The ic_settings_* entries each name one settings item. ic_settings without a suffix is a
	 * separate field with its own literal, 2131231609.
	 */
	public static int ic_settings_account_management = 2131231610;
	public static int ic_settings_logout = 2131231611;
	public static int ic_settings_notifications = 2131231612;
	public static int ic_settings_privacy_doctors = 2131231613;
	public static int ic_settings_security = 2131231614;
	public static int ic_settings_user_agreement = 2131231615;
	public static int ic_signature_new = 2131231617;
	public static int ic_star = 2131231622;
	public static int ic_subway_small = 2131231629;
	/**
	 * The survey mood fields cover the same five moods as ic_mood_* but with three fields each,
	 * base, _normal and _selected, and no size suffix. They use their own literals.
	 */
	public static int ic_survey_mood_bad = 2131231633;
	public static int ic_survey_mood_bad_normal = 2131231634;
	public static int ic_survey_mood_bad_selected = 2131231635;
	public static int ic_survey_mood_excellent = 2131231636;
	public static int ic_survey_mood_excellent_normal = 2131231637;
	public static int ic_survey_mood_excellent_selected = 2131231638;
	public static int ic_survey_mood_good = 2131231639;
	public static int ic_survey_mood_good_normal = 2131231640;
	public static int ic_survey_mood_good_selected = 2131231641;
	public static int ic_survey_mood_normal = 2131231642;
	public static int ic_survey_mood_normal_normal = 2131231643;
	public static int ic_survey_mood_normal_selected = 2131231644;
	public static int ic_survey_mood_not_good = 2131231645;
	public static int ic_survey_mood_not_good_normal = 2131231646;
	public static int ic_survey_mood_not_good_selected = 2131231647;
	/**
	 * ic_survey_question_check and ic_survey_unavailable end the survey run at 2131231649. After
	 * them the literals jump to the tab fields.
	 */
	public static int ic_survey_question_check = 2131231648;
	public static int ic_survey_unavailable = 2131231649;
	public static int ic_tab_clinics_all_selected = 2131231652;
	public static int ic_tab_doctors_all_selected = 2131231653;
	public static int ic_tab_favorite = 2131231654;
	public static int ic_tab_favorite_normal = 2131231655;
	public static int ic_tab_favorite_selected = 2131231656;
	/**
	 * Five monitored indicators follow, heart_rate, pressure, sugar, temperature and weight. Each
	 * has a base, _normal and _selected field in three consecutive literals, so heart_rate runs
	 * from 2131231657 to 2131231659.
	 */
	public static int ic_tab_monitored_indicator_heart_rate = 2131231657;
	public static int ic_tab_monitored_indicator_heart_rate_normal = 2131231658;
	public static int ic_tab_monitored_indicator_heart_rate_selected = 2131231659;
	public static int ic_tab_monitored_indicator_pressure = 2131231660;
	public static int ic_tab_monitored_indicator_pressure_normal = 2131231661;
	public static int ic_tab_monitored_indicator_pressure_selected = 2131231662;
	public static int ic_tab_monitored_indicator_sugar = 2131231663;
	public static int ic_tab_monitored_indicator_sugar_normal = 2131231664;
	public static int ic_tab_monitored_indicator_sugar_selected = 2131231665;
	public static int ic_tab_monitored_indicator_temperature = 2131231666;
	public static int ic_tab_monitored_indicator_temperature_normal = 2131231667;
	public static int ic_tab_monitored_indicator_temperature_selected = 2131231668;
	public static int ic_tab_monitored_indicator_weight = 2131231669;
	public static int ic_tab_monitored_indicator_weight_normal = 2131231670;
	public static int ic_tab_monitored_indicator_weight_selected = 2131231671;
	public static int ic_territory_dms = 2131231673;
	/**
	 * The thumb fields disabled, normal and pressed are three separate states with adjacent
	 * literals. No base thumb field exists.
	 */
	public static int ic_thumb_disabled = 2131231675;
	public static int ic_thumb_normal = 2131231676;
	public static int ic_thumb_pressed = 2131231677;
	public static int ic_time = 2131231678;
	/**
	 * The tooth entries cover the two-digit numbers 11 to 18, 21 to 28, 31 to 38 and 41 to 48.
	 * Each number has five fields: a base and _cured, _normal, _removed and _requires_treatment.
	 * That makes 32 numbers and 160 fields, with literals rising by one from 2131231679 to
	 * 2131231838.
	 */
	public static int ic_tooth_11 = 2131231679;
	public static int ic_tooth_11_cured = 2131231680;
	public static int ic_tooth_11_normal = 2131231681;
	public static int ic_tooth_11_removed = 2131231682;
	public static int ic_tooth_11_requires_treatment = 2131231683;
	/**
	 * Each tooth number's five fields run in suffix order base, cured, normal, removed,
	 * requires_treatment. For 12 they run from 2131231684 to 2131231688, five above the block for
	 * 11.
	 */
	public static int ic_tooth_12 = 2131231684;
	public static int ic_tooth_12_cured = 2131231685;
	public static int ic_tooth_12_normal = 2131231686;
	public static int ic_tooth_12_removed = 2131231687;
	public static int ic_tooth_12_requires_treatment = 2131231688;
	public static int ic_tooth_13 = 2131231689;
	public static int ic_tooth_13_cured = 2131231690;
	public static int ic_tooth_13_normal = 2131231691;
	public static int ic_tooth_13_removed = 2131231692;
	public static int ic_tooth_13_requires_treatment = 2131231693;
	public static int ic_tooth_14 = 2131231694;
	public static int ic_tooth_14_cured = 2131231695;
	public static int ic_tooth_14_normal = 2131231696;
	public static int ic_tooth_14_removed = 2131231697;
	public static int ic_tooth_14_requires_treatment = 2131231698;
	public static int ic_tooth_15 = 2131231699;
	public static int ic_tooth_15_cured = 2131231700;
	public static int ic_tooth_15_normal = 2131231701;
	public static int ic_tooth_15_removed = 2131231702;
	public static int ic_tooth_15_requires_treatment = 2131231703;
	public static int ic_tooth_16 = 2131231704;
	public static int ic_tooth_16_cured = 2131231705;
	public static int ic_tooth_16_normal = 2131231706;
	public static int ic_tooth_16_removed = 2131231707;
	public static int ic_tooth_16_requires_treatment = 2131231708;
	public static int ic_tooth_17 = 2131231709;
	public static int ic_tooth_17_cured = 2131231710;
	public static int ic_tooth_17_normal = 2131231711;
	public static int ic_tooth_17_removed = 2131231712;
	public static int ic_tooth_17_requires_treatment = 2131231713;
	public static int ic_tooth_18 = 2131231714;
	public static int ic_tooth_18_cured = 2131231715;
	public static int ic_tooth_18_normal = 2131231716;
	public static int ic_tooth_18_removed = 2131231717;
	public static int ic_tooth_18_requires_treatment = 2131231718;
	/**
	 * The 20s block begins at 2131231719, directly after 18's last field at 2131231718. The values
	 * continue unbroken from 18 to 21, although the field names jump from 18 to 21.
	 */
	public static int ic_tooth_21 = 2131231719;
	public static int ic_tooth_21_cured = 2131231720;
	public static int ic_tooth_21_normal = 2131231721;
	public static int ic_tooth_21_removed = 2131231722;
	public static int ic_tooth_21_requires_treatment = 2131231723;
	public static int ic_tooth_22 = 2131231724;
	public static int ic_tooth_22_cured = 2131231725;
	public static int ic_tooth_22_normal = 2131231726;
	public static int ic_tooth_22_removed = 2131231727;
	public static int ic_tooth_22_requires_treatment = 2131231728;
	public static int ic_tooth_23 = 2131231729;
	public static int ic_tooth_23_cured = 2131231730;
	public static int ic_tooth_23_normal = 2131231731;
	public static int ic_tooth_23_removed = 2131231732;
	public static int ic_tooth_23_requires_treatment = 2131231733;
	public static int ic_tooth_24 = 2131231734;
	public static int ic_tooth_24_cured = 2131231735;
	public static int ic_tooth_24_normal = 2131231736;
	public static int ic_tooth_24_removed = 2131231737;
	public static int ic_tooth_24_requires_treatment = 2131231738;
	public static int ic_tooth_25 = 2131231739;
	public static int ic_tooth_25_cured = 2131231740;
	public static int ic_tooth_25_normal = 2131231741;
	public static int ic_tooth_25_removed = 2131231742;
	public static int ic_tooth_25_requires_treatment = 2131231743;
	public static int ic_tooth_26 = 2131231744;
	public static int ic_tooth_26_cured = 2131231745;
	public static int ic_tooth_26_normal = 2131231746;
	public static int ic_tooth_26_removed = 2131231747;
	public static int ic_tooth_26_requires_treatment = 2131231748;
	public static int ic_tooth_27 = 2131231749;
	public static int ic_tooth_27_cured = 2131231750;
	public static int ic_tooth_27_normal = 2131231751;
	public static int ic_tooth_27_removed = 2131231752;
	public static int ic_tooth_27_requires_treatment = 2131231753;
	public static int ic_tooth_28 = 2131231754;
	public static int ic_tooth_28_cured = 2131231755;
	public static int ic_tooth_28_normal = 2131231756;
	public static int ic_tooth_28_removed = 2131231757;
	public static int ic_tooth_28_requires_treatment = 2131231758;
	/**
	 * The 30s block starts at 2131231759, continuing the same five-per-number run from 28's last
	 * value.
	 */
	public static int ic_tooth_31 = 2131231759;
	public static int ic_tooth_31_cured = 2131231760;
	public static int ic_tooth_31_normal = 2131231761;
	public static int ic_tooth_31_removed = 2131231762;
	public static int ic_tooth_31_requires_treatment = 2131231763;
	public static int ic_tooth_32 = 2131231764;
	public static int ic_tooth_32_cured = 2131231765;
	public static int ic_tooth_32_normal = 2131231766;
	public static int ic_tooth_32_removed = 2131231767;
	public static int ic_tooth_32_requires_treatment = 2131231768;
	public static int ic_tooth_33 = 2131231769;
	public static int ic_tooth_33_cured = 2131231770;
	public static int ic_tooth_33_normal = 2131231771;
	public static int ic_tooth_33_removed = 2131231772;
	public static int ic_tooth_33_requires_treatment = 2131231773;
	public static int ic_tooth_34 = 2131231774;
	public static int ic_tooth_34_cured = 2131231775;
	public static int ic_tooth_34_normal = 2131231776;
	public static int ic_tooth_34_removed = 2131231777;
	public static int ic_tooth_34_requires_treatment = 2131231778;
	public static int ic_tooth_35 = 2131231779;
	public static int ic_tooth_35_cured = 2131231780;
	public static int ic_tooth_35_normal = 2131231781;
	public static int ic_tooth_35_removed = 2131231782;
	public static int ic_tooth_35_requires_treatment = 2131231783;
	public static int ic_tooth_36 = 2131231784;
	public static int ic_tooth_36_cured = 2131231785;
	public static int ic_tooth_36_normal = 2131231786;
	public static int ic_tooth_36_removed = 2131231787;
	public static int ic_tooth_36_requires_treatment = 2131231788;
	public static int ic_tooth_37 = 2131231789;
	public static int ic_tooth_37_cured = 2131231790;
	public static int ic_tooth_37_normal = 2131231791;
	public static int ic_tooth_37_removed = 2131231792;
	public static int ic_tooth_37_requires_treatment = 2131231793;
	public static int ic_tooth_38 = 2131231794;
	public static int ic_tooth_38_cured = 2131231795;
	public static int ic_tooth_38_normal = 2131231796;
	public static int ic_tooth_38_removed = 2131231797;
	public static int ic_tooth_38_requires_treatment = 2131231798;
	/**
	 * The 40s block starts at 2131231799. Together with the blocks above, it means a caller
	 * choosing a tooth field needs both the number and one of the five suffixes.
	 */
	public static int ic_tooth_41 = 2131231799;
	public static int ic_tooth_41_cured = 2131231800;
	public static int ic_tooth_41_normal = 2131231801;
	public static int ic_tooth_41_removed = 2131231802;
	public static int ic_tooth_41_requires_treatment = 2131231803;
	public static int ic_tooth_42 = 2131231804;
	public static int ic_tooth_42_cured = 2131231805;
	public static int ic_tooth_42_normal = 2131231806;
	public static int ic_tooth_42_removed = 2131231807;
	public static int ic_tooth_42_requires_treatment = 2131231808;
	public static int ic_tooth_43 = 2131231809;
	public static int ic_tooth_43_cured = 2131231810;
	public static int ic_tooth_43_normal = 2131231811;
	public static int ic_tooth_43_removed = 2131231812;
	public static int ic_tooth_43_requires_treatment = 2131231813;
	public static int ic_tooth_44 = 2131231814;
	public static int ic_tooth_44_cured = 2131231815;
	public static int ic_tooth_44_normal = 2131231816;
	public static int ic_tooth_44_removed = 2131231817;
	public static int ic_tooth_44_requires_treatment = 2131231818;
	public static int ic_tooth_45 = 2131231819;
	public static int ic_tooth_45_cured = 2131231820;
	public static int ic_tooth_45_normal = 2131231821;
	public static int ic_tooth_45_removed = 2131231822;
	public static int ic_tooth_45_requires_treatment = 2131231823;
	public static int ic_tooth_46 = 2131231824;
	public static int ic_tooth_46_cured = 2131231825;
	public static int ic_tooth_46_normal = 2131231826;
	public static int ic_tooth_46_removed = 2131231827;
	public static int ic_tooth_46_requires_treatment = 2131231828;
	public static int ic_tooth_47 = 2131231829;
	public static int ic_tooth_47_cured = 2131231830;
	public static int ic_tooth_47_normal = 2131231831;
	public static int ic_tooth_47_removed = 2131231832;
	public static int ic_tooth_47_requires_treatment = 2131231833;
	/**
	 * 48 is the final numbered tooth, ending at 2131231838. Any tooth number outside the four
	 * ranges has no field in this class.
	 */
	public static int ic_tooth_48 = 2131231834;
	public static int ic_tooth_48_cured = 2131231835;
	public static int ic_tooth_48_normal = 2131231836;
	public static int ic_tooth_48_removed = 2131231837;
	public static int ic_tooth_48_requires_treatment = 2131231838;
	/**
	 * ic_tooth_cured and ic_tooth_idle are general tooth fields with no number. They continue the
	 * literal run at 2131231839 and 2131231840.
	 */
	public static int ic_tooth_cured = 2131231839;
	public static int ic_tooth_idle = 2131231840;
	/**
	 * The treatment plan fields pair each kind, consultation, diagnostics, hospitalization and
	 * rehabilitation, with a _list_ form. The plain and list fields are separate literals, not
	 * derived from each other.
	 */
	public static int ic_treatment_plan_consultation = 2131231845;
	public static int ic_treatment_plan_diagnostics = 2131231846;
	public static int ic_treatment_plan_hospitalization = 2131231847;
	public static int ic_treatment_plan_list_consultation = 2131231848;
	public static int ic_treatment_plan_list_diagnostics = 2131231849;
	public static int ic_treatment_plan_list_hospitalization = 2131231850;
	public static int ic_treatment_plan_list_rehabilitation = 2131231851;
	public static int ic_treatment_plan_rehabilitation = 2131231852;
	public static int ic_user = 2131231858;
	public static int ic_vaccination = 2131231859;
	public static int ic_video_consultation = 2131231861;
	public static int ic_video_off = 2131231863;
	public static int ic_video_telemed = 2131231866;
	public static int ic_visa = 2131231867;
	public static int ic_wellness_programs = 2131231869;
	public static int ic_woman_health = 2131231904;
	public static int ic_youtube = 2131231905;
	/**
	 * The ill_* fields form a small family of four with consecutive literals, 2131231906 to
	 * 2131231909.
	 */
	public static int ill_activate_program_feed = 2131231906;
	public static int ill_doctor_on_duty_feed = 2131231907;
	public static int ill_doctor_second_opinion = 2131231908;
	public static int ill_doctors_to_the_program_feed = 2131231909;
	public static int image_stub = 2131231915;
	public static int medicine_purchase_tip_bg = 2131231939;
	public static int note_card_bg = 2131231983;
	public static int oval_green = 2131232006;
	/**
	 * The ph_* fields run in one unbroken block by name. Their literals skip once, with no field
	 * between ph_empty_medicaments at 2131232030 and ph_empty_saved_cards at 2131232032.
	 */
	public static int ph_campaign_image = 2131232012;
	public static int ph_clinic_favorite = 2131232013;
	public static int ph_dms_stub = 2131232014;
	public static int ph_doctor_available = 2131232015;
	public static int ph_doctor_search = 2131232016;
	public static int ph_doctor_walking = 2131232017;
	/**
	 * Most ph_empty_* entries stand alone. Paired names such as loyalty and loyalty_ondoc, or
	 * garnezo and garnezo_search, are still independent fields.
	 */
	public static int ph_empty_acts = 2131232018;
	public static int ph_empty_auth_search = 2131232019;
	public static int ph_empty_clinic_chat = 2131232020;
	public static int ph_empty_clinics = 2131232021;
	public static int ph_empty_doctor_chat = 2131232022;
	public static int ph_empty_doctors = 2131232023;
	public static int ph_empty_events = 2131232024;
	public static int ph_empty_history = 2131232025;
	public static int ph_empty_loyalty = 2131232026;
	public static int ph_empty_loyalty_ondoc = 2131232027;
	public static int ph_empty_garnezo = 2131232028;
	public static int ph_empty_garnezo_search = 2131232029;
	public static int ph_empty_medicaments = 2131232030;
	public static int ph_empty_saved_cards = 2131232032;
	public static int ph_empty_senders = 2131232033;
	public static int ph_empty_treatments = 2131232034;
	public static int ph_find_clinic = 2131232035;
	public static int ph_loyalty_active = 2131232036;
	public static int ph_loyalty_not_connected = 2131232037;
	public static int ph_messages_chat = 2131232038;
	/**
	 * placeholder_drawable, progress_bar_circular_gray, ratingbar_selector and
	 * rounded_corners_card_bg are each single fields, and their literals are not adjacent.
	 */
	public static int placeholder_drawable = 2131232042;
	public static int progress_bar_circular_gray = 2131232050;
	public static int ratingbar_selector = 2131232056;
	public static int rounded_corners_card_bg = 2131232059;
	public static int save2phone_googlepay_button_content = 2131232060;
	public static int stub_personal_doctor = 2131232071;
	/**
	 * The toggle_notifications_* trio for email, push and sms parallels the
	 * bg_toggle_notifications_* fields above. It uses different literals, so the two sets must be
	 * kept in step by hand.
	 */
	public static int toggle_notifications_email = 2131232076;
	public static int toggle_notifications_push = 2131232077;
	/**
	 * toggle_notifications_sms is the last field. Its literal, 2131232078, is the largest in the
	 * class, but nothing depends on that.
	 */
	public static int toggle_notifications_sms = 2131232078;
}
