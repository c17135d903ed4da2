/*
 * Holds a fixed table of named integer values, one per icon name, exposed as public static fields
 * that other code reads by name. The fields are not final, so they are not compile-time constants:
 * readers get the current value at run time, and any code with access could reassign one.
 */
package app.drawables;

/**
 * Every value in the table is distinct, so a duplicate would make two names refer to the same
 * entry.
 */
public final class DrawableIds {
    public static int ic_clinic_added = 2131231236;
    /**
     * The ic_widget_ entries are listed in ascending value order, with gaps where no name is
     * declared.
     */
    public static int ic_widget_activate_your_personal_account = 2131231870;
    public static int ic_widget_add_your_clinic = 2131231871;
    public static int ic_widget_appointment = 2131231872;
    public static int ic_widget_ask_question = 2131231873;
    public static int ic_widget_clinic_chat = 2131231874;
    public static int ic_widget_contact_with_clinic = 2131231875;
    public static int ic_widget_dms = 2131231877;
    public static int ic_widget_doctor_call_on_house = 2131231878;
    public static int ic_widget_doctor_coordinator = 2131231879;
    public static int ic_widget_doctor_on_duty = 2131231880;
    public static int ic_widget_doctor_opinion = 2131231881;
    public static int ic_widget_doctors_online = 2131231882;
    public static int ic_widget_drugs = 2131231883;
    public static int ic_widget_fill_in_the_data = 2131231884;
    public static int ic_widget_fill_in_the_questionnaire = 2131231885;
    public static int ic_widget_finance = 2131231886;
    public static int ic_widget_gos_services = 2131231887;
    public static int ic_widget_health_plan = 2131231888;
    public static int ic_widget_icon_ondoc = 2131231889;
    public static int ic_widget_loyalty_program = 2131231890;
    public static int ic_widget_mask = 2131231891;
    public static int ic_widget_garnezo_from_clinic = 2131231892;
    public static int ic_widget_medical_card = 2131231893;
    public static int ic_widget_medical_card_from_the_clinic = 2131231894;
    public static int ic_widget_my_appointments = 2131231895;
    public static int ic_widget_my_qr_code = 2131231896;
    public static int ic_widget_order_drugs = 2131231898;
    public static int ic_widget_placeholder = 2131231900;
    public static int ic_widget_private_doctor = 2131231901;
    public static int ic_widget_status_of_your_analyzes = 2131231902;
    public static int ic_widget_vaccination = 2131231903;
    /**
     * These two entries fall outside that ascending run and are lower in value than all of it.
     */
    public static int ic_marketing_icon = 2131231387;
    public static int ic_story_placeholder = 2131231623;
}
