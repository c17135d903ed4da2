/*
 * Doctor search results screen that returns a chosen doctor to the caller, either picked from the
 * list or just created through AddDoctorActivity. The filter button area is inflated according to
 * a clinic feature flag and the "extra::is_only_filter" argument. A click on the add-doctor button
 * starts AddDoctorActivity; its result is unpacked in onActivityResult and passed on to
 * onDoctorSelected. Profile actions work as in the overlay, with a child ProfileActionDialog
 * calling back onProfileAction.
 */
package doctor.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.fragment.base.intentOf
import app.navigation2.Navigator
import bindings.bindOptionalView
import di.ClinicSession
import doctorsearch.R
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.doctors.editing.AddDoctorActivity
import me.ondoc.patient.ui.screens.search.doctors.DoctorSearchFragment
import org.koin.android.ext.android.inject
import app.common2.EmptyHolder
import playservices.GoogleApiPartial

class DoctorSearchResultsFragment : DoctorSearchFragment(), ProfileActionListener {

    private val router: Navigator<Destination> by inject(Destination.qualifier())

    /**
     * Nullable, so layouts without this button are tolerated, and its listener is only set when
     * the view is found.
     */
    val addDoctorButton: View? by bindOptionalView(R.id.fcsr_btn_add_doctor)

    /**
     * Read once, on first access, and kept for the life of this fragment.
     */
    val isDoctorAddingEnabled: Boolean by lazy {
        ClinicSession.features().isDoctorAddingEnabled
    }

    override fun createGoogleApiPartial(): GoogleApiPartial {
        return GoogleApiPartial(
                requireActivity(),
                this,
                *arrayOf(com.google.android.gms.location.LocationServices.API)
        )
    }

    /**
     * Chooses the filter button layout from the doctor-adding feature flag.
     */
    override val filterButtonLayoutId: Int get() = if (isDoctorAddingEnabled)
        R.layout.partial_filter_button_new_doctor_round
    else
        R.layout.partial_filter_button_round

    override fun inflateFilterButton(parent: ViewGroup) {
        // Missing arguments or a missing key count as false. When the flag is set, the plain round
        // layout is used whatever the doctor-adding flag says, and this fragment handles filter
        // button clicks itself.
        val isOnlyFilter = arguments?.getBoolean("extra::is_only_filter") == true
        if (isOnlyFilter) {
            layoutInflater.inflate(R.layout.partial_filter_button_round, parent, true)
            filterButton.setOnClickListener(this)
        } else {
            super.inflateFilterButton(parent)
        }
        // Runs in both branches; the button is only found if the inflated layout contains it.
        addDoctorButton?.setOnClickListener(this)
    }

    override fun onDoctorSelected(
            doctor: Pair<Long, Triple<String, String, String?>>,
            address: Triple<Double, Double, String>,
            specializations: List<Pair<Long, String>>,
            avatarUrl: String
    ) {
        setFragmentResult(
                resultOk(), intentOf(
                "extra::doctor_id" to doctor,
                "extra::place" to address,
                "extra::specialization" to specializations,
                "extra::image_uri" to avatarUrl
        )
        )

        closeScreen()
    }

    override fun onProfileAction(profileId: Long, actionType: String) {
        if (actionType == "select") {
            presenter
                    .doctorSearchResultsDelegate
                    .selectDoctor(profileId)
        } else if (actionType == "view") {
            router.forwardTo(
                    Destination.DoctorProfile(
                            doctorId = profileId
                    )
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ADD_DOCTOR_REQUEST_CODE -> {
                // Only an OK result with data is used; any other result on this request code is
                // dropped without calling super.
                if (resultCode == resultOk() && data != null) {
                    val doctor = (data
                            .getSerializableExtra("extra::doctor_id")
                            as Pair<Long, Triple<String, String, String?>>)

                    // A missing place falls back to EmptyHolder's empty value, a missing
                    // specialization list falls back to an empty list, and a missing image URI
                    // falls back to an empty string.
                    val place = (data
                            .getSerializableExtra("extra::place")
                            as? Triple<Double, Double, String>) ?: EmptyHolder.getEmpty()

                    val spec = (data
                            .getSerializableExtra("extra::specialization")
                            as? List<Pair<Long, String>>) ?: emptyList()

                    val imageUri = data.getStringExtra("extra::image_uri").orEmpty()

                    onDoctorSelected(
                            doctor = doctor,
                            address = place,
                            specializations = spec,
                            avatarUrl = imageUri
                    )
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A click on the add-doctor button starts AddDoctorActivity for a result; every other view
     * goes to the base class handler.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fcsr_btn_add_doctor -> {
                AddDoctorActivity.startForResult(requireActivity(), this, ADD_DOCTOR_REQUEST_CODE)
            }
            else -> super.onClick(v)
        }
    }

    /**
     * Shown with the child fragment manager, so the dialog's parentFragment is this fragment.
     */
    override fun showProfileActions(doctorId: Long) {
        ProfileActionDialog
                .newInstance(doctorId)
                .show(childFragmentManager, "profile_action_dialog")
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the add-doctor result.
         */
        const val ADD_DOCTOR_REQUEST_CODE = 1122
    }
}
