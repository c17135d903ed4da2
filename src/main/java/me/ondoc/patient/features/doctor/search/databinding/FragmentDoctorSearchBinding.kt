/*
 * Binds the doctor search layout. bind looks up every view by id in the root it is given, once,
 * and keeps them in fields, including a nested FilterBarBinding for the included filter bar.
 * Screens then reach views through these fields without repeated lookups. There is no inflate
 * here, so the caller inflates the layout and passes its root to bind.
 */
package me.ondoc.patient.features.doctor.search.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_doctor_search: the found doctors, their search field and filter bars. */
class FragmentDoctorSearchBinding private constructor(
    private val rootView: View,
    val appbarLayout: androidx.appcompat.widget.Toolbar,
    val inputBackground: View,
    val searchLayout: com.google.android.material.textfield.TextInputLayout,
    val etSearch: com.google.android.material.textfield.TextInputEditText,
    val ivClear: ImageView,
    val progressBar: android.widget.ProgressBar,
    val tvSpecialization: TextView,
    val tvDateOption: TextView,
    val tvDate: TextView,
    val tvTimeOption: TextView,
    val tvTime: TextView,
    val btnAppointmentTypeFilter: TextView,
    val ivSortButton: ImageView,
    val ivFilterButton: ImageView,
    val vFilterIndicator: View,
    val ivFilterButtonWithTitle: TextView,
    val vFilterIndicatorWithTitle: View,
    val includeFilterBar: FilterBarBinding,
    val grNoResultsPlaceholder: View,
    val tvNoResults: TextView,
    val rvSearchResults: androidx.recyclerview.widget.RecyclerView,
    val layoutBottomBarShim: View,
    val layoutBottomBar: View,
) : ViewBinding {

    /**
     * The root is the view that bind was given.
     */
    override fun getRoot(): View = rootView

    /** The bar shown when the doctors failed to load. */
    class FilterBarBinding(private val rootView: View, val button: Button) : ViewBinding {
        /**
         * Its root is the included bar's own view, not the page root.
         */
        override fun getRoot(): View = rootView
    }

    companion object {
        /**
         * Every lookup uses requireViewById, which throws IllegalArgumentException when an id is
         * missing. A layout change that drops or renames any of these views therefore fails when
         * bind runs, not later when the field is used.
         */
        fun bind(view: View): FragmentDoctorSearchBinding {
            // The included bar's root is found first, so its button is looked up only inside that
            // subtree. A view with the same button id elsewhere in the page is not picked up.
            val filterBar = ViewCompat.requireViewById<View>(view, R.id.include_filter_bar)
            // Arguments are positional and must stay in the order of the constructor's parameters.
            // Many share a type, such as View, TextView or ImageView, so swapping two would still
            // compile but wire the wrong view to a field.
            return FragmentDoctorSearchBinding(
                view,
                ViewCompat.requireViewById(view, R.id.appbar_layout),
                ViewCompat.requireViewById(view, R.id.input_background),
                ViewCompat.requireViewById(view, R.id.search_layout),
                ViewCompat.requireViewById(view, R.id.et_search),
                ViewCompat.requireViewById(view, R.id.iv_clear),
                ViewCompat.requireViewById(view, R.id.progress_bar),
                ViewCompat.requireViewById(view, R.id.tv_specialization),
                ViewCompat.requireViewById(view, R.id.tv_date_option),
                ViewCompat.requireViewById(view, R.id.tv_date),
                ViewCompat.requireViewById(view, R.id.tv_time_option),
                ViewCompat.requireViewById(view, R.id.tv_time),
                ViewCompat.requireViewById(view, R.id.btn_appointment_type_filter),
                ViewCompat.requireViewById(view, R.id.iv_sort_button),
                ViewCompat.requireViewById(view, R.id.iv_filter_button),
                ViewCompat.requireViewById(view, R.id.v_filter_indicator),
                ViewCompat.requireViewById(view, R.id.iv_filter_button_with_title),
                ViewCompat.requireViewById(view, R.id.v_filter_indicator_with_title),
                FilterBarBinding(filterBar, ViewCompat.requireViewById(filterBar, R.id.button)),
                ViewCompat.requireViewById(view, R.id.gr_no_results_placeholder),
                ViewCompat.requireViewById(view, R.id.tv_no_results),
                ViewCompat.requireViewById(view, R.id.rv_search_results),
                ViewCompat.requireViewById(view, R.id.layout_bottom_bar_shim),
                ViewCompat.requireViewById(view, R.id.layout_bottom_bar),
            )
        }
    }
}
