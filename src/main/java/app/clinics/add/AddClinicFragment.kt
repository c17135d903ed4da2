/*
 * Lets the patient enter a clinic's name, address and phone. The add button sends the trimmed
 * fields through the presenter's AddClinicDelegate, which calls setLoading when the request starts
 * and ends, and calls onClinicAdded with the stored clinic. onClinicAdded then packs that clinic
 * into a result intent and closes the screen.
 */
package app.clinics.add

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.fragment.base.createIntent
import di.ComponentsHolder
import extensions.textOrEmpty
import fragments.BaseFragment
import presentation.ViewState
import resources.LayoutIds
import resources.ResourceIds
import strings.StringRes

/**
 * The patient's own clinic, one the search does not find: its name, address and phone are sent;
 * the stored clinic goes back to the caller as the clinic search returns a found one.
 */
class AddClinicFragment : BaseFragment(), ViewState, AddClinicView {

    override val layoutResId: Int = LayoutIds.fragment_clinic_add

    override val titleResId: Int = StringRes.add_clinic

    override lateinit var presenter: AddClinicPresenter

    private val nameView: EditText by find(ResourceIds.fac_et_name)
    private val addressView: EditText by find(ResourceIds.fac_et_address)
    private val phoneView: EditText by find(ResourceIds.fac_et_phone)
    private val addButton: Button by find(ResourceIds.fac_btn_add)

    /**
     * The presenter gets its router and processor from ComponentsHolder; being lateinit, it must
     * be set here before the click listener or a delegate callback reads it.
     */
    override fun initPresenter() {
        presenter = AddClinicPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addButton.setOnClickListener {
            // An empty phone is sent as none.
            presenter.addClinicDelegate.addClinic(nameView.textOrEmpty().trim(), addressView.textOrEmpty().trim(), phoneView.textOrEmpty().trim().ifEmpty { null })
        }
    }

    override fun onClinicAdded(clinic: Pair<Long, String>, address: String) {
        // The clinic's id and name travel together as one Pair extra. The place Triple leaves both
        // coordinates null and carries only the address.
        val intent = createIntent(
            "extra::clinic_id" to clinic,
            "extra::place" to Triple<Double?, Double?, String?>(null, null, address),
            "extra::image_uri" to ""
        )
        // The result is set before the screen closes, so the caller receives it.
        setFragmentResult(resultOk(), intent)
        closeScreen()
    }

    /**
     * This is called with true as the request starts and with false when it ends. On a failure,
     * the same call both hides the progress and shows the error.
     */
    override fun setLoading(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        error?.let { showError(it) }
    }
}
