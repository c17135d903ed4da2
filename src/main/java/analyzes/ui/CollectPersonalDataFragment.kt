/*
 * Shows the cart's size and price, and places an order for its analyses under the entered name and
 * surname. Pressing the button disables it, hides any earlier error and launches the request in
 * the view's scope. Success clears the cart and opens the success screen with the order unpaid and
 * the test location unknown. Failure shows the message and enables the button again.
 */
package analyzes.ui

import analyzes.AnalyzesCart
import analyzes.AnalyzesShowcaseUseCase
import analyzes.R
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import api.ApiException
import app.navigation2.Navigator
import app.ui.NavigationConfig
import app.ui.setupAppBar
import databinding.FragmentCollectPersonalDataBinding
import kotlinx.coroutines.launch
import locale.LocaleProvider
import location.GettingTestedAt
import me.ondoc.patient.core.navigation.Destination
import app.ui.base.BaseViewBindingFragment
import org.koin.android.ext.android.inject
import ui.formatPrice
import ui.priceRange

/**
 * The checkout: the patient's name for the cart's order. The order is placed unpaid; the
 * server's refusal shows under the fields.
 */
class CollectPersonalDataFragment : BaseViewBindingFragment<FragmentCollectPersonalDataBinding>(
    R.layout.fragment_collect_personal_data, FragmentCollectPersonalDataBinding::bind,
) {
    private val cart: AnalyzesCart by inject()
    private val useCase: AnalyzesShowcaseUseCase by inject()
    private val localeProvider: LocaleProvider by inject()
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            toolbar.setupAppBar(R.string.analyzes_showcase_checkout_title, NavigationConfig({ navigator.navigateBack() }))
            // The summary is read once when the view is created and isn't redrawn if the cart
            // changes later.
            tvCart.text = getString(
                R.string.analyzes_showcase_cart, cart.analyses.value.size,
                formatPrice(priceRange(cart.totalFrom(), cart.totalTo(), false), requireContext(), localeProvider.locale()),
            )
            btnOrder.setOnClickListener { placeOrder() }
        }
    }

    private fun placeOrder() = with(viewBinding) {
        // The button stays disabled for the whole request, so a second press can't place a second
        // order. Only the failure branch enables it again.
        btnOrder.isEnabled = false
        tvError.isVisible = false
        viewLifecycleOwner.lifecycleScope.launch {
            // The name and surname are sent as typed, empty strings included; this screen checks
            // neither before sending.
            useCase.placeOrder(cart.ids().toList(), etName.text.toString(), etSurname.text.toString())
                .onSuccess { order ->
                    cart.clear()
                    // The cart was emptied just before this, so the success screen opens with an
                    // empty cart.
                    navigator.forwardTo(
                        Destination.Analyzes.CheckoutOrderSuccess(order, GettingTestedAt.Unknown, Destination.Analyzes.CheckoutOrderSuccess.Payment.Unpaid),
                    )
                }
                .onFailure { error ->
                    tvError.text = (error as? ApiException)?.displayMessage ?: error.message
                    // The server's displayMessage comes first. An ApiException without one falls
                    // back to its own message, for example Error 422 for code 422 with no text.
                    // Any other failure shows its own message.
                    tvError.isVisible = true
                    btnOrder.isEnabled = true
                }
        }
    }
}
