/*
 * Edits a doctor search filter on its own screen. onCreate takes the filter from the saved state,
 * or else from the arguments. show copies the filter's nearby flag and consultation kinds into the
 * checkboxes. Apply reads the boxes back into the filter and returns it to the hosting activity as
 * an OK result before finishing it. Reset clears the filter itself and redraws; any other box
 * changes reach the filter only on Apply.
 */
package doctorsearch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import app.fragment.base.BaseFragment
import me.ondoc.data.models.filters.DoctorsFilterModel

/**
 * The doctor search's filter screen (DoctorSearchFilterActivity): the filter given
 * (`extra::filter`) with its nearby switch and consultation kinds; Apply hands the filter back as
 * the screen's result, Reset clears them.
 */
class DoctorsFilterFragment : BaseFragment() {

    override val layoutResId: Int = R.layout.fragment_doctors_filter

    private lateinit var filter: DoctorsFilterModel

    /**
     * Each checkbox id paired with the consultation kind it stands for; show and Apply both walk
     * this list, so a kind added here is both shown and returned.
     */
    private val kinds = listOf(
        R.id.fdf_cb_video to "online",
        R.id.fdf_cb_clinic to "clinic",
        R.id.fdf_cb_chat to "chat",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read before arguments so a recreated fragment keeps the filter stored in
        // onSaveInstanceState; if neither holds a DoctorsFilterModel, an empty one is used.
        filter = (savedInstanceState ?: arguments)?.getSerializable(EXTRA_FILTER) as? DoctorsFilterModel ?: DoctorsFilterModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        show(view)
        view.findViewById<View>(R.id.fdf_btn_reset)!!.setOnClickListener {
            // Reset changes only the filter object and the boxes; nothing goes back to the caller
            // until Apply.
            filter.isNearby = false
            filter.appointmentTypes.clear()
            show(view)
        }
        view.findViewById<View>(R.id.fdf_btn_apply)!!.setOnClickListener {
            filter.isNearby = view.findViewById<CheckBox>(R.id.fdf_cb_nearby)!!.isChecked
            // The set is replaced rather than edited, and its kinds follow this list's order:
            // video, clinic, chat.
            filter.appointmentTypes = kinds.filter { (id, _) -> view.findViewById<CheckBox>(id)!!.isChecked }.mapTo(LinkedHashSet()) { it.second }
            requireActivity().run {
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILTER, filter))
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(EXTRA_FILTER, filter)
    }

    private fun show(view: View) {
        view.findViewById<CheckBox>(R.id.fdf_cb_nearby)!!.isChecked = filter.isNearby
        kinds.forEach { (id, type) -> view.findViewById<CheckBox>(id)!!.isChecked = type in filter.appointmentTypes }
    }

    private companion object {
        const val EXTRA_FILTER = "extra::filter"
    }
}
