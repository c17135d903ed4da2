/*
 * Screen that asks the program's clinic for a doctors' certificate. It builds its presenter from
 * the fragment's bundle, sends the clinic id when the request button is tapped, and mirrors the
 * presenter's progress calls in the shared progress controller. When the presenter delivers
 * arguments, the screen closes.
 */
package app.documents

import android.os.Bundle
import android.view.View
import app.navigation2.Navigator
import di.ComponentsHolder
import fragments.BaseMvpFragment
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/** The plainest screen of [DoctorsCertificatePresenter]: requests the certificate's doctors' certificate from the program's clinic. */
class DoctorsCertificateFragment : BaseMvpFragment(), DoctorsCertificateView {
    override lateinit var presenter: DoctorsCertificatePresenter<DoctorsCertificateView>

    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override val layoutId: Int get() = R.layout.fragment_doctors_certificate

    override val titleRes: Int get() = R.string.doctors_certificate_title

    /**
     * The presenter gets the bundle's activation arguments (program, clinic, certificate, action)
     * here, before any request uses them.
     */
    override fun injectPresenter() {
        presenter = DoctorsCertificatePresenter(get(), ComponentsHolder.actionProcessor())
        presenter.setArgs(requireArguments().toActivationArgs())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.doctors_certificate_request)!!.setOnClickListener {
            // The clinic id comes straight from the bundle; if the key is missing, -1 is sent
            // instead.
            presenter.requestCertificate(requireArguments().getLong(EXTRA_COMPANY_ID, -1L))
        }
    }

    override fun showProgress() = progressController().showProgress(true)

    override fun hideProgress() = progressController().showProgress(false)

    override fun showLoading(isProcessing: Boolean) = progressController().showProgress(isProcessing)

    /**
     * The delivered map is not read; the result only removes this screen from the stack.
     */
    override fun deliverArguments(arguments: HashMap<String, Any>) = navigator.navigateBack()
}
