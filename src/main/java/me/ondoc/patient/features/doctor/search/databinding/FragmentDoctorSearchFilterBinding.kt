package me.ondoc.patient.features.doctor.search.databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_doctor_search_filter: the doctor filter's groups and buttons. */
class FragmentDoctorSearchFilterBinding private constructor(
    private val rootView: View,
    val appbarLayout: androidx.appcompat.widget.Toolbar,
    val resetButton: android.widget.Button,
    val applyButton: android.widget.Button,
    val applyFilters: android.widget.Button,
    val doctorSearchConsultationTitle: android.widget.TextView,
    val doctorSearchAppointmentRadioGroup: android.widget.RadioGroup,
    val category1: android.widget.RadioButton,
    val category2: android.widget.RadioButton,
    val category3: android.widget.RadioButton,
    val dateOptions: android.widget.RadioGroup,
    val dateToday: android.widget.RadioButton,
    val dateTomorrow: android.widget.RadioButton,
    val dateSelect: android.widget.RadioButton,
    val doctorSearchDateCount: android.widget.TextView,
    val timeOptions: android.widget.RadioGroup,
    val timeAll: android.widget.RadioButton,
    val timeSelect: android.widget.RadioButton,
    val doctorSearchTimeCount: android.widget.TextView,
    val grPatientAge: android.view.View,
    val patientTypeOptions: android.widget.RadioGroup,
    val patientAgeUnknown: android.widget.RadioButton,
    val patientAgeAny: android.widget.RadioButton,
    val patientAgeSelect: android.widget.RadioButton,
    val doctorSearchAgeCount: android.widget.TextView,
    val grExperienceFilter: android.view.View,
    val specialistCategoryGroup: android.widget.RadioGroup,
    val specialistCategory1: android.widget.RadioButton,
    val specialistCategory2: android.widget.RadioButton,
    val specialistCategory3: android.widget.RadioButton,
    val grLanguagesFilter: android.view.View,
    val languageHolder: android.view.ViewGroup,
    val grDoctorGender: android.view.View,
    val gender1: android.widget.RadioButton,
    val gender2: android.widget.RadioButton,
    val gender3: android.widget.RadioButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View): FragmentDoctorSearchFilterBinding = FragmentDoctorSearchFilterBinding(
            view,
            ViewCompat.requireViewById(view, R.id.appbar_layout),
            ViewCompat.requireViewById(view, R.id.reset_button),
            ViewCompat.requireViewById(view, R.id.apply_button),
            ViewCompat.requireViewById(view, R.id.apply_filters),
            ViewCompat.requireViewById(view, R.id.doctor_search_consultation_title),
            ViewCompat.requireViewById(view, R.id.doctor_search_appointment_radio_group),
            ViewCompat.requireViewById(view, R.id.category1),
            ViewCompat.requireViewById(view, R.id.category2),
            ViewCompat.requireViewById(view, R.id.category3),
            ViewCompat.requireViewById(view, R.id.date_options),
            ViewCompat.requireViewById(view, R.id.date_today),
            ViewCompat.requireViewById(view, R.id.date_tomorrow),
            ViewCompat.requireViewById(view, R.id.date_select),
            ViewCompat.requireViewById(view, R.id.doctor_search_date_count),
            ViewCompat.requireViewById(view, R.id.time_options),
            ViewCompat.requireViewById(view, R.id.time_all),
            ViewCompat.requireViewById(view, R.id.time_select),
            ViewCompat.requireViewById(view, R.id.doctor_search_time_count),
            ViewCompat.requireViewById(view, R.id.gr_patient_age),
            ViewCompat.requireViewById(view, R.id.patient_type_options),
            ViewCompat.requireViewById(view, R.id.patient_age_unknown),
            ViewCompat.requireViewById(view, R.id.patient_age_any),
            ViewCompat.requireViewById(view, R.id.patient_age_select),
            ViewCompat.requireViewById(view, R.id.doctor_search_age_count),
            ViewCompat.requireViewById(view, R.id.gr_experience_filter),
            ViewCompat.requireViewById(view, R.id.specialist_category_group),
            ViewCompat.requireViewById(view, R.id.specialist_category1),
            ViewCompat.requireViewById(view, R.id.specialist_category2),
            ViewCompat.requireViewById(view, R.id.specialist_category3),
            ViewCompat.requireViewById(view, R.id.gr_languages_filter),
            ViewCompat.requireViewById(view, R.id.language_holder),
            ViewCompat.requireViewById(view, R.id.gr_doctor_gender),
            ViewCompat.requireViewById(view, R.id.gender1),
            ViewCompat.requireViewById(view, R.id.gender2),
            ViewCompat.requireViewById(view, R.id.gender3),
        )
    }
}
