package paymentcard

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.android.ext.setFragmentResult
import app.navigation2.Navigator
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.PaymentInvoice
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.inject

/**
 * The screen that shows the card handler of a payment ([PaymentCardHandlerFragment], a child placed
 * with this screen's arguments) and takes what it reports: a finished payment is delivered as the
 * screen's result and goes back to the payment; a cancelled one goes back; a clinic opens its profile.
 */
class PaymentCardHostFragment : Fragment(), PaymentCardListener {

    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) childFragmentManager.beginTransaction()
            .replace(view.id, PaymentCardHandlerFragment().apply { arguments = Bundle(this@PaymentCardHostFragment.arguments) })
            .commit()
    }

    override fun onPaymentFinished() {
        setFragmentResult(Activity.RESULT_OK)
        navigator.navigateBack()
    }

    // The invoice being paid; the handler shows its amount itself.
    override fun showInvoice(model: PaymentInvoice) {}

    override fun onCancel() {
        navigator.navigateBack()
    }

    override fun openClinic(clinic: ClinicModel) {
        navigator.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, clinic.id)))
    }
}
