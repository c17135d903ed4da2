/*
 * Maps 188 names to integer ids through public static int fields and nothing else; code gets an id
 * by reading the field. Values increase strictly from each field to the next down the file, from
 * 2131230781 to 2131232080, but they are consecutive only within runs, so the distance between two
 * fields cannot be inferred from their positions. Fields sharing a name prefix sit together.
 * Because the fields are not final they are not compile-time constants: every use reads the field
 * at run time, an assignment elsewhere changes later reads, and none can be a switch case label.
 */
package resources;

public final class DrawableIds {
  /**
   * Start of an unbroken run of 79 values shared by the abc_ fields, ending with abc_vector_test
   * at 2131230781 + 78 = 2131230859.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131230781;

  public static int abc_action_bar_item_background_material = 2131230782;

  public static int abc_btn_borderless_material = 2131230783;

  public static int abc_btn_check_material = 2131230784;

  public static int abc_btn_check_material_anim = 2131230785;

  /**
   * The digit suffixes are only part of the names: _000 and _015 map to the adjacent values
   * 2131230786 and 2131230787, not to values 15 apart.
   */
  public static int abc_btn_check_to_on_mtrl_000 = 2131230786;

  public static int abc_btn_check_to_on_mtrl_015 = 2131230787;

  public static int abc_btn_colored_material = 2131230788;

  public static int abc_btn_default_mtrl_shape = 2131230789;

  public static int abc_btn_radio_material = 2131230790;

  public static int abc_btn_radio_material_anim = 2131230791;

  public static int abc_btn_radio_to_on_mtrl_000 = 2131230792;

  public static int abc_btn_radio_to_on_mtrl_015 = 2131230793;

  public static int abc_btn_switch_to_on_mtrl_00001 = 2131230794;

  /**
   * Same as above: _00001 and _00012 give 2131230794 and 2131230795, one apart.
   */
  public static int abc_btn_switch_to_on_mtrl_00012 = 2131230795;

  public static int abc_cab_background_internal_bg = 2131230796;

  public static int abc_cab_background_top_material = 2131230797;

  public static int abc_cab_background_top_mtrl_alpha = 2131230798;

  public static int abc_control_background_material = 2131230799;

  public static int abc_dialog_material_background = 2131230800;

  public static int abc_edit_text_material = 2131230801;

  public static int abc_ic_ab_back_material = 2131230802;

  public static int abc_ic_arrow_drop_right_black_24dp = 2131230803;

  public static int abc_ic_clear_material = 2131230804;

  public static int abc_ic_commit_search_api_mtrl_alpha = 2131230805;

  public static int abc_ic_go_search_api_material = 2131230806;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230807;

  public static int abc_ic_menu_cut_mtrl_alpha = 2131230808;

  public static int abc_ic_menu_overflow_material = 2131230809;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230810;

  public static int abc_ic_menu_selectall_mtrl_alpha = 2131230811;

  public static int abc_ic_menu_share_mtrl_alpha = 2131230812;

  public static int abc_ic_search_api_material = 2131230813;

  public static int abc_ic_voice_search_api_material = 2131230814;

  public static int abc_item_background_holo_dark = 2131230815;

  public static int abc_item_background_holo_light = 2131230816;

  public static int abc_list_divider_material = 2131230817;

  public static int abc_list_divider_mtrl_alpha = 2131230818;

  public static int abc_list_focused_holo = 2131230819;

  public static int abc_list_longpressed_holo = 2131230820;

  public static int abc_list_pressed_holo_dark = 2131230821;

  public static int abc_list_pressed_holo_light = 2131230822;

  public static int abc_list_selector_background_transition_holo_dark = 2131230823;

  public static int abc_list_selector_background_transition_holo_light = 2131230824;

  public static int abc_list_selector_disabled_holo_dark = 2131230825;

  public static int abc_list_selector_disabled_holo_light = 2131230826;

  public static int abc_list_selector_holo_dark = 2131230827;

  public static int abc_list_selector_holo_light = 2131230828;

  public static int abc_menu_hardkey_panel_mtrl_mult = 2131230829;

  public static int abc_popup_background_mtrl_mult = 2131230830;

  public static int abc_ratingbar_indicator_material = 2131230831;

  public static int abc_ratingbar_material = 2131230832;

  public static int abc_ratingbar_small_material = 2131230833;

  public static int abc_scrubber_control_off_mtrl_alpha = 2131230834;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230835;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230836;

  public static int abc_scrubber_primary_mtrl_alpha = 2131230837;

  public static int abc_scrubber_track_mtrl_alpha = 2131230838;

  public static int abc_seekbar_thumb_material = 2131230839;

  public static int abc_seekbar_tick_mark_material = 2131230840;

  public static int abc_seekbar_track_material = 2131230841;

  public static int abc_spinner_mtrl_am_alpha = 2131230842;

  public static int abc_spinner_textfield_background_material = 2131230843;

  public static int abc_star_black_48dp = 2131230844;

  public static int abc_star_half_black_48dp = 2131230845;

  public static int abc_switch_thumb_material = 2131230846;

  public static int abc_switch_track_mtrl_alpha = 2131230847;

  public static int abc_tab_indicator_material = 2131230848;

  public static int abc_tab_indicator_mtrl_alpha = 2131230849;

  public static int abc_text_cursor_material = 2131230850;

  public static int abc_text_select_handle_left_mtrl = 2131230851;

  public static int abc_text_select_handle_middle_mtrl = 2131230852;

  public static int abc_text_select_handle_right_mtrl = 2131230853;

  public static int abc_textfield_activated_mtrl_alpha = 2131230854;

  public static int abc_textfield_default_mtrl_alpha = 2131230855;

  public static int abc_textfield_search_activated_mtrl_alpha = 2131230856;

  public static int abc_textfield_search_default_mtrl_alpha = 2131230857;

  public static int abc_textfield_search_material = 2131230858;

  public static int abc_vector_test = 2131230859;

  /**
   * The run breaks here: abc_vector_test is 2131230859 and avd_hide_password is 2131230867, a step
   * of 8; avd_show_password then follows at 2131230868.
   */
  public static int avd_hide_password = 2131230867;

  public static int avd_show_password = 2131230868;

  /**
   * The btn_ fields take eight consecutive values, 2131230970 to 2131230977; the first is 102
   * above avd_show_password.
   */
  public static int btn_checkbox_checked_mtrl = 2131230970;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230971;

  public static int btn_checkbox_unchecked_mtrl = 2131230972;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230973;

  public static int btn_radio_off_mtrl = 2131230974;

  public static int btn_radio_off_to_on_mtrl_animation = 2131230975;

  public static int btn_radio_on_mtrl = 2131230976;

  public static int btn_radio_on_to_off_mtrl_animation = 2131230977;

  /**
   * The design_ fields take five consecutive values, 2131231069 to 2131231073.
   */
  public static int design_fab_background = 2131231069;

  public static int design_ic_visibility = 2131231070;

  public static int design_ic_visibility_off = 2131231071;

  public static int design_password_eye = 2131231072;

  public static int design_snackbar_background = 2131231073;

  /**
   * The ic_ fields increase with uneven steps: 2131231171 here, then 2131231191 for
   * ic_call_answer, a step of 20.
   */
  public static int ic_arrow_back_black_24 = 2131231171;

  public static int ic_call_answer = 2131231191;

  public static int ic_call_answer_low = 2131231192;

  public static int ic_call_answer_video = 2131231193;

  public static int ic_call_answer_video_low = 2131231194;

  /**
   * Step of 2 from ic_call_answer_video_low at 2131231194, so no field in this class holds
   * 2131231195.
   */
  public static int ic_call_decline = 2131231196;

  public static int ic_call_decline_low = 2131231197;

  public static int ic_clear_black_24 = 2131231234;

  public static int ic_clock_black_24dp = 2131231241;

  public static int ic_keyboard_black_24dp = 2131231362;

  /**
   * Short consecutive runs inside the ic_ group: ic_m3_chip_ fields are 2131231380 to 2131231382
   * and the ic_mtrl_ fields below are 2131231431 to 2131231434.
   */
  public static int ic_m3_chip_check = 2131231380;

  public static int ic_m3_chip_checked_circle = 2131231381;

  public static int ic_m3_chip_close = 2131231382;

  public static int ic_mtrl_checked_circle = 2131231431;

  public static int ic_mtrl_chip_checked_black = 2131231432;

  public static int ic_mtrl_chip_checked_circle = 2131231433;

  public static int ic_mtrl_chip_close_circle = 2131231434;

  /**
   * 168 above ic_mtrl_chip_close_circle at 2131231434, the largest step within the ic_ group.
   */
  public static int ic_search_black_24 = 2131231602;

  /**
   * The single indeterminate_ field sits two below the first m3_ value, 2131231918.
   */
  public static int indeterminate_static = 2131231916;

  /**
   * From here the m3_ and material_ fields form one unbroken run of 21 values, 2131231918 to
   * 2131231938, with the prefix changing at 2131231929 without a break in the numbers.
   */
  public static int m3_avd_hide_password = 2131231918;

  public static int m3_avd_show_password = 2131231919;

  public static int m3_bottom_sheet_drag_handle = 2131231920;

  public static int m3_password_eye = 2131231921;

  public static int m3_popupmenu_background_overlay = 2131231922;

  public static int m3_radiobutton_ripple = 2131231923;

  public static int m3_selection_control_ripple = 2131231924;

  public static int m3_tabs_background = 2131231925;

  public static int m3_tabs_line_indicator = 2131231926;

  public static int m3_tabs_rounded_line_indicator = 2131231927;

  public static int m3_tabs_transparent_background = 2131231928;

  public static int material_cursor_drawable = 2131231929;

  public static int material_ic_calendar_black_24dp = 2131231930;

  public static int material_ic_clear_black_24dp = 2131231931;

  public static int material_ic_edit_black_24dp = 2131231932;

  public static int material_ic_keyboard_arrow_left_black_24dp = 2131231933;

  public static int material_ic_keyboard_arrow_next_black_24dp = 2131231934;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231935;

  public static int material_ic_keyboard_arrow_right_black_24dp = 2131231936;

  public static int material_ic_menu_arrow_down_black_24dp = 2131231937;

  public static int material_ic_menu_arrow_up_black_24dp = 2131231938;

  /**
   * The mtrl_ fields form a run of 37 consecutive values, 2131231941 to 2131231977, starting three
   * above material_ic_menu_arrow_up_black_24dp.
   */
  public static int mtrl_bottomsheet_drag_handle = 2131231941;

  public static int mtrl_checkbox_button = 2131231942;

  /**
   * Word order in the name selects the id: mtrl_checkbox_button_checked_unchecked is 2131231943
   * while mtrl_checkbox_button_unchecked_checked is 2131231951, so swapping the two words gives a
   * different value.
   */
  public static int mtrl_checkbox_button_checked_unchecked = 2131231943;

  public static int mtrl_checkbox_button_icon = 2131231944;

  public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231945;

  public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231946;

  public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231947;

  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231948;

  public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231949;

  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231950;

  public static int mtrl_checkbox_button_unchecked_checked = 2131231951;

  public static int mtrl_dialog_background = 2131231952;

  public static int mtrl_dropdown_arrow = 2131231953;

  public static int mtrl_ic_arrow_drop_down = 2131231954;

  public static int mtrl_ic_arrow_drop_up = 2131231955;

  public static int mtrl_ic_cancel = 2131231956;

  public static int mtrl_ic_check_mark = 2131231957;

  public static int mtrl_ic_checkbox_checked = 2131231958;

  public static int mtrl_ic_checkbox_unchecked = 2131231959;

  public static int mtrl_ic_error = 2131231960;

  public static int mtrl_ic_indeterminate = 2131231961;

  public static int mtrl_navigation_bar_item_background = 2131231962;

  public static int mtrl_popupmenu_background = 2131231963;

  public static int mtrl_popupmenu_background_overlay = 2131231964;

  /**
   * The ten mtrl_switch_thumb fields take 2131231965 to 2131231974; as with the checkbox names,
   * mtrl_switch_thumb_checked_unchecked (2131231968) and mtrl_switch_thumb_unchecked_checked
   * (2131231973) differ.
   */
  public static int mtrl_switch_thumb = 2131231965;

  public static int mtrl_switch_thumb_checked = 2131231966;

  public static int mtrl_switch_thumb_checked_pressed = 2131231967;

  public static int mtrl_switch_thumb_checked_unchecked = 2131231968;

  public static int mtrl_switch_thumb_pressed = 2131231969;

  public static int mtrl_switch_thumb_pressed_checked = 2131231970;

  public static int mtrl_switch_thumb_pressed_unchecked = 2131231971;

  public static int mtrl_switch_thumb_unchecked = 2131231972;

  public static int mtrl_switch_thumb_unchecked_checked = 2131231973;

  public static int mtrl_switch_thumb_unchecked_pressed = 2131231974;

  public static int mtrl_switch_track = 2131231975;

  public static int mtrl_switch_track_decoration = 2131231976;

  public static int mtrl_tabs_default_indicator = 2131231977;

  /**
   * Three above mtrl_tabs_default_indicator at 2131231977.
   */
  public static int navigation_empty_icon = 2131231980;

  /**
   * The twelve notification_ fields run 2131231984 to 2131231995, and
   * notify_panel_notification_icon_bg continues at 2131231996, making thirteen consecutive values
   * across the two prefixes.
   */
  public static int notification_action_background = 2131231984;

  public static int notification_bg = 2131231985;

  public static int notification_bg_low = 2131231986;

  public static int notification_bg_low_normal = 2131231987;

  public static int notification_bg_low_pressed = 2131231988;

  public static int notification_bg_normal = 2131231989;

  public static int notification_bg_normal_pressed = 2131231990;

  public static int notification_icon_background = 2131231991;

  public static int notification_oversize_large_icon_bg = 2131231992;

  public static int notification_template_icon_bg = 2131231993;

  public static int notification_template_icon_low_bg = 2131231994;

  public static int notification_tile_bg = 2131231995;

  public static int notify_panel_notification_icon_bg = 2131231996;

  /**
   * A step of 79 from 2131231996, the largest step between neighbouring fields in this class apart
   * from 2131230868 to 2131230970 and 2131231434 to 2131231602.
   */
  public static int test_level_drawable = 2131232075;

  /**
   * The last two fields are 2131232079 and 2131232080; the second is the largest value in the
   * class and closes the ascending sequence that starts at 2131230781.
   */
  public static int tooltip_frame_dark = 2131232079;

  public static int tooltip_frame_light = 2131232080;
}
