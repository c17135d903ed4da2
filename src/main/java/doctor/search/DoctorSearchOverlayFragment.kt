/*
 * Doctor search overlay that returns a chosen doctor to the caller and reacts to the profile
 * action dialog. showProfileActions opens ProfileActionDialog as a child, so the dialog finds this
 * fragment as its parent listener. The action "select" then goes to the presenter's overlay
 * delegate, and "view" opens the doctor's profile.
 */
package doctor.search

import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.fragment.base.intentOf
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.inject
import search.overlay.DoctorSearchOverlayView

class DoctorSearchOverlayFragment : DoctorSearchOverlayView(), ProfileActionListener {

    private val router: Navigator<Destination> by inject(Destination.qualifier())

    override fun onDoctorSelected(
            doctor: Pair<Long, Triple<String, String, String?>>,
            address: Triple<Double, Double, String>,
            specializations: List<Pair<Long, String>>,
            avatarUrl: String?
    ) {
        // A null avatar URL is sent as an empty string, the same form the results screen sends.
        setFragmentResult(
                resultOk(), intentOf(
                "extra::doctor_id" to doctor,
                "extra::place" to address,
                "extra::specialization" to specializations,
                "extra::image_uri" to avatarUrl.orEmpty()
        ))
        closeScreen()
    }

    override fun onProfileAction(profileId: Long, actionType: String) {
        // Any other action string is ignored.
        if (actionType == "select") {
            presenter.doctorSearchOverlayDelegate
                    .selectDoctor(profileId)
        } else if (actionType == "view") {
            router.forwardTo(
                    Destination.DoctorProfile(
                            doctorId = profileId
                    )
            )
        }
    }

    override fun showProfileActions(doctorId: Long) {
        ProfileActionDialog
                .newInstance(doctorId)
                .show(childFragmentManager, "profile_action_dialog")
    }
}
