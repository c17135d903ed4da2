/*
 * Shows the confirmation screen after an analyses order checkout and fills it from the destination
 * arguments once the view exists. onViewCreated calls initViews, which sets up the app bar and
 * branches on the payment variant to set the title and price texts. It then binds the testing
 * location and wires two cards that open the order details screen with a shared element
 * transition. The app bar navigation, the OK button and system back all go to the main screen.
 * Both cards pass the order after buildPaymentModel rewrites its paid flag, and they differ only
 * in isPreparation.
 */
package analyzes.checkoutsuccess

import analyzes.R
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.navigation2.Navigator
import app.ui.NavigationConfig
import app.ui.bindCta
import app.ui.formatDetails
import app.ui.formatPrice
import app.maps.openMap
import app.ui.setupAppBar
import app.ui.viewContext
import buttons.CtaButtonState
import core.LocaleProvider
import core.StringRes
import databinding.FragmentCheckoutSuccessBinding
import location.GettingTestedAt
import me.ondoc.patient.core.navigation.Destination
import navigation.ui.BindingDestinationFragment
import navigation.ui.setFragmentTransition
import org.koin.android.ext.android.inject
import ui.clinic.route.bindAddress

class CheckoutSuccessFragment :
    BindingDestinationFragment<FragmentCheckoutSuccessBinding, Destination.Analyzes.CheckoutOrderSuccess>(
        R.layout.fragment_checkout_success,
        FragmentCheckoutSuccessBinding::bind
    ) {

    /**
     * Only used to supply the locale when the paid amount is formatted.
     */
    private val analyzesViewModel: LocaleProvider by inject()
    /**
     * Resolved with the Destination qualifier; every exit and both detail cards go through this
     * one navigator.
     */
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    private fun initViews() = with(viewBinding) {
        appbarLayout.setupAppBar(
            StringRes.analyzes_showcase_checkout_title,
            NavigationConfig({ navigator.navigateToMain() })
        )
        // The when covers Paid and Unpaid, so a new payment variant must get its own branch here;
        // each branch hides the text views that do not apply to it.
        when (val payment = destination.payment) {
            is Destination.Analyzes.CheckoutOrderSuccess.Payment.Paid -> {
                initPaidState(payment)
            }
            Destination.Analyzes.CheckoutOrderSuccess.Payment.Unpaid -> {
                initUnpaidState()
            }
        }
        // Tapping the address opens a map at its latitude and longitude; requireContext is
        // evaluated at tap time, while the fragment is attached.
        layoutGettingTestedLocation.bindAddress(destination.gettingTestedAt) { address ->
            openMap(requireContext(), address.latitude, address.longitude)
        }
        // The location group is shown only for a Known location; an Unknown one hides it while the
        // address binding above still runs.
        grWhereUnderGo.isVisible = when (destination.gettingTestedAt) {
            is GettingTestedAt.Known -> true
            is GettingTestedAt.Unknown -> false
        }
        // The tapped card is passed as the shared element, so the details screen animates out of
        // it; isPreparation false requests the order view rather than preparation.
        bgAppointmentInfo.setFragmentTransition(this@CheckoutSuccessFragment) {
            navigator.forwardTo(
                destination = Destination.Analyzes.AnalyzesOrderDetails(
                    analyzesItemModel = buildPaymentModel(
                        destination.analyzesOrderModel,
                        destination.payment
                    ),
                    isPreparation = false
                ),
                sharedElement = it
            )
        }
        // Same target and model as the card above, but isPreparation true selects the preparation
        // content.
        bgPreparationInfo.setFragmentTransition(this@CheckoutSuccessFragment) {
            navigator.forwardTo(
                destination = Destination.Analyzes.AnalyzesOrderDetails(
                    analyzesItemModel = buildPaymentModel(
                        destination.analyzesOrderModel,
                        destination.payment
                    ),
                    isPreparation = true
                ),
                sharedElement = it
            )
        }
        layoutCtaButton.bindCta(CtaButtonState.Enabled, StringRes.ok) {
            navigator.navigateToMain()
        }
    }

    /**
     * With nothing charged there is no amount, so both price views are hidden and the order
     * success texts are shown instead.
     */
    private fun FragmentCheckoutSuccessBinding.initUnpaidState() {
        tvTitle.setText(StringRes.analyzes_showcase_order_success_title)
        tvSuccessDetails.setText(StringRes.analyzes_showcase_order_success_desc)
        tvPrice.isVisible = false
        tvPriceDetails.isVisible = false
    }

    /**
     * The amount is formatted with a price prefix and the injected locale; tvSuccessDetails is
     * hidden, and tvPriceDetails keeps whatever visibility the layout gives it.
     */
    private fun FragmentCheckoutSuccessBinding.initPaidState(
        orderPaidData: Destination.Analyzes.CheckoutOrderSuccess.Payment.Paid
    ) {
        tvTitle.setText(StringRes.finances_payment_success)
        tvPrice.text = formatPrice(
            value = orderPaidData.amount,
            currency = orderPaidData.currency,
            usePrefixPrice = true
        ).formatDetails(viewContext(), analyzesViewModel.locale())
        tvSuccessDetails.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // System back behaves like the app bar and OK buttons
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // The callback is enabled from creation and tied to viewLifecycleOwner, so it takes
            // every back press while this view exists and is removed with it.
            override fun handleOnBackPressed() {
                navigator.navigateToMain()
            }
        })
    }
}
