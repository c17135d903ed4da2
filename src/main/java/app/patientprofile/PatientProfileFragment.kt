/*
 * Shows a patient's title, name, phone and e-mail in views bound from the layout. The presenter
 * created in initPresenter pushes the values through the two ProfileView callbacks. asFragmentArgs
 * turns a profile destination into a screen that opens this fragment by class name, with the
 * patient id as its argument.
 */
package app.patientprofile

import android.widget.TextView
import androidx.core.os.bundleOf
import bindings.bindView
import di.ComponentsHolder
import fragments.BaseFragment
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import profile.ProfileView
import screens.FragmentScreen
import settings.PatientProfilePresenter

/** The signed-in patient's profile: name, contacts. */
class PatientProfileFragment : BaseFragment(), ProfileView {

    override lateinit var presenter: PatientProfilePresenter<ProfileView>

    private val titleView: TextView by bindView(R.id.fpp_tv_title)
    private val nameView: TextView by bindView(R.id.fpp_tv_name)
    private val phoneView: TextView by bindView(R.id.fpp_tv_phone)
    private val emailView: TextView by bindView(R.id.fpp_tv_email)

    override val layoutResId: Int = R.layout.fragment_patient_profile

    override val titleResId: Int = R.string.profile

    override fun initPresenter() {
        presenter = PatientProfilePresenter(get(), get(), ComponentsHolder.processor())
    }

    override fun showProfile(name: String?, surname: String?, title: String, phone: String) {
        titleView.text = title
        // The surname comes first and null parts are dropped, so there is no stray space: surname
        // S with name N gives "S N", and surname S alone gives "S".
        nameView.text = listOfNotNull(surname, name).joinToString(" ")
        phoneView.text = phone
    }

    override fun setEmail(email: String?) {
        // A null e-mail clears the field instead of showing the text "null".
        emailView.text = email.orEmpty()
    }
}

/** Opens the profile of [Destination.PatientProfile.patientId]. */
fun Destination.PatientProfile.asFragmentArgs(): FragmentScreen =
    FragmentScreen(PatientProfileFragment::class.java.name, bundleOf("extra::patient_id" to patientId))
