/*
 * Builds the house-call request screen. The presenter holds a clinic delegate and a request
 * delegate, and the request delegate shares the map that the fragment fills. On first creation the
 * fragment hands the clinic id from its arguments to the clinic delegate. When showClinic gets a
 * clinic, the fragment passes the id on and starts a separate specialization delegate, whose items
 * become checkboxes. Submitting sends the ticked boxes' view ids with the typed address fields.
 */
package dranelio

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import app.R
import bindings.bindView
import di.ComponentsHolder
import draneLio.ClinicPresenter
import draneLio.ClinicView
import draneLio.DraneLioRequestPresenter
import draneLio.DraneLioView
import draneLio.SpecializationPresenter
import draneLio.SpecializationView
import fragments.BaseFragment
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.DoctorDraneLioRequest
import me.ondoc.data.models.SpecializationModel
import me.ondoc.data.models.Symptoms
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.PatientEndpoints
import processing.ActionProcessor
import screens.FragmentScreen

/**
 * The house-call screen's presenter: its delegates load the clinic and send the request. The
 * picked specializations reach the request through [idToSymptomMap], by their boxes' view ids.
 */
class DraneLioPresenter(
    processor: ActionProcessor,
    endpoints: PatientEndpoints,
    val idToSymptomMap: MutableMap<Int, Symptoms> = HashMap(),
) : mvp.BasePresenter<Any>() {
    /**
     * This is the same map instance that showItems writes box ids into.
     */
    val requestDelegate = DraneLioRequestPresenter<DraneLioFragment>(processor, endpoints, idToSymptomMap)
    val clinicDelegate = ClinicPresenter<DraneLioFragment>(processor, endpoints)
}

/**
 * Asks a clinic for a house call: the clinic (the given one, else the patient's first own
 * clinic), its specializations to tick, the address and a comment. The specializations load once
 * the clinic is known.
 */
class DraneLioFragment : BaseFragment(), DraneLioView, ClinicView, SpecializationView {

    override lateinit var presenter: DraneLioPresenter

    /**
     * Kept outside the presenter and bound only once a clinic is known; it is unbound with the
     * view and destroyed with the fragment.
     */
    private lateinit var specializationDelegate: SpecializationPresenter<DraneLioFragment>

    private val clinicView: TextView by bindView(R.id.hc_tv_clinic)
    private val progress: View by bindView(R.id.hc_progress)
    private val queryView: EditText by bindView(R.id.hc_et_query)
    private val specializationsView: LinearLayout by bindView(R.id.hc_list_specializations)
    private val addressView: EditText by bindView(R.id.hc_et_address)
    private val buildingView: EditText by bindView(R.id.hc_et_building)
    private val flatView: EditText by bindView(R.id.hc_et_flat)
    private val commentView: EditText by bindView(R.id.hc_et_comment)
    private val submitButton: Button by bindView(R.id.hc_btn_submit)
    private val resultView: TextView by bindView(R.id.hc_tv_result)

    /**
     * One checkbox per specialization id, reused across filtering so that ticks survive a narrowed
     * list; cleared when the view goes.
     */
    private val boxes = HashMap<Any?, CheckBox>()

    override val layoutResId: Int = R.layout.fragment_house_call

    override val titleResId: Int = R.string.house_call

    override fun initPresenter() {
        presenter = DraneLioPresenter(ComponentsHolder.processor(), ComponentsHolder.patientEndpoints)
        specializationDelegate = SpecializationPresenter(ComponentsHolder.processor(), ComponentsHolder.patientEndpoints)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each edit hands the whole text to the delegate; a null Editable becomes an empty string.
        queryView.doAfterTextChanged { specializationDelegate.filterSpecializations(it?.toString().orEmpty()) }
        submitButton.setOnClickListener {
            // Every kept box is read, not just those shown, so a box ticked before the filter hid
            // it is still sent.
            val picked = boxes.values.filter { it.isChecked }.map { it.id }
            presenter.requestDelegate.submitRequest(
                addressView.text.toString(),
                buildingView.text.toString(),
                flatView.text.toString(),
                commentView.text.toString(),
                picked,
            )
        }
        // Runs only on first creation, so a restored fragment does not set the clinic again;
        // missing arguments and a missing key both give -1.
        if (savedInstanceState == null) {
            presenter.clinicDelegate.setClinicId(arguments?.getLong(EXTRA_CLINIC_ID, -1L) ?: -1L)
        }
    }

    override fun onDestroyView() {
        // The delegate was bound in showClinic, so it is released here together with the boxes,
        // which belong to this view.
        specializationDelegate.unbind()
        boxes.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        specializationDelegate.destroy()
        super.onDestroy()
    }

    override fun showLoading(isLoading: Boolean) {
        progress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showProgress(isVisible: Boolean) = showLoading(isVisible)

    /** A clinic's specializations come in one page. */
    override fun setPaginationState(canLoadMore: Boolean) = Unit

    /** The request and the specializations are about [clinic]; without one nothing can be sent. */
    override fun showClinic(clinic: ClinicModel?) {
        clinicView.text = clinic?.name ?: getString(R.string.house_call_no_clinic)
        // Without a clinic the button stays off, and neither delegate receives an id.
        submitButton.isEnabled = clinic != null
        if (clinic == null) return
        presenter.requestDelegate.setClinicId(clinic.id)
        specializationDelegate.setClinicId(clinic.id)
        // Binding and viewIsReady(true) run on every clinic that arrives, so each arrival starts
        // the specializations afresh.
        specializationDelegate.bind(this)
        specializationDelegate.viewIsReady(true)
    }

    /** One box a specialization; a ticked box's id names its specialization in the request. */
    override fun showItems(items: List<SpecializationModel>) {
        specializationsView.removeAllViews()
        items.forEach { specialization ->
            val box = boxes.getOrPut(specialization.id) {
                CheckBox(requireContext()).apply {
                    id = View.generateViewId()
                    text = specialization.name
                }
            }
            // Rewritten on each showing; an entry stays after its box is filtered out.
            presenter.idToSymptomMap[box.id] = Symptoms(specialization.id, specialization.name)
            specializationsView.addView(box)
        }
    }

    override fun showRequest(model: DoctorDraneLioRequest) {
        resultView.text = getString(R.string.house_call_requested, model.address)
    }

    override fun setSubmitEnabled(enable: Boolean) {
        submitButton.isEnabled = enable
    }

    override fun showError(throwable: Throwable) {
        // Re-enabled before the base error display so that the request can be sent again.
        submitButton.isEnabled = true
        super.showError(throwable)
    }

    companion object {
        /**
         * The argument key that toDraneLioScreen writes and onViewCreated reads, with -1 meaning
         * no clinic.
         */
        const val EXTRA_CLINIC_ID = "extra::clinic_id"
    }
}

/** The house-call screen for [Destination.DoctorDraneLio]; no clinic means the patient's own. */
fun Destination.DoctorDraneLio.toDraneLioScreen(): FragmentScreen =
    FragmentScreen(DraneLioFragment::class.java.name, bundleOf(DraneLioFragment.EXTRA_CLINIC_ID to (clinicId ?: -1L)))
