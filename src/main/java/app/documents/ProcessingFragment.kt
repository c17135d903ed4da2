/*
 * Screen that creates the program's certificate through its presenter, then hands the flow on. The
 * presenter gets the bundle's activation arguments and reports progress through the shared
 * controller. When the certificate id comes back, the same destination, now carrying that id,
 * replaces this screen.
 */
package app.documents

import android.os.Bundle
import android.view.View
import app.cysavan.getCertificateId
import app.navigation2.Navigator
import di.ComponentsHolder
import fragments.BaseMvpFragment
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/** The plainest screen of [ProcessingPresenter]: creates the program's certificate, then opens its doctors' certificate. */
class ProcessingFragment : BaseMvpFragment(), ProcessingView {
    override lateinit var presenter: ProcessingPresenter<ProcessingView>

    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override val layoutId: Int get() = R.layout.fragment_certificate_processing

    override fun injectPresenter() {
        presenter = ProcessingPresenter(get(), ComponentsHolder.actionProcessor())
        presenter.setArgs(requireArguments().toActivationArgs())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Processing starts only on a fresh screen, not when the fragment is restored from saved
        // state, so a restore does not send the request a second time.
        if (savedInstanceState == null) presenter.loadProcessing()
    }

    override fun showProcessing(isProcessing: Boolean) = progressController().showProgress(isProcessing)

    /**
     * With the certificate id set, activationScreen routes to the company list if the clinic is
     * still unknown, and to the doctors' certificate screen otherwise.
     */
    override fun deliverArguments(arguments: HashMap<String, Any>) {
        val destination = requireArguments().toActivateProgram().copy(certificateId = arguments.getCertificateId())
        navigator.navigateBack()
        navigator.forwardTo(destination)
    }
}
