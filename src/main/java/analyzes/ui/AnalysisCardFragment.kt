/*
 * Fills an analysis card from the showcase model's analyses and from the cart, and redraws it
 * whenever either changes. The analysis is looked up by the destination's id in the model's
 * current list. The cart decides whether the button adds the analysis or removes it. Until the
 * list holds that id, the card stays as laid out.
 */
package analyzes.ui

import analyzes.AnalyzesCart
import analyzes.R
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.navigation2.Navigator
import app.ui.NavigationConfig
import app.ui.htmlToStyledText
import app.ui.setupAppBar
import databinding.FragmentAnalysisCardBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import locale.LocaleProvider
import me.ondoc.patient.core.navigation.Destination
import navigation.ui.BindingDestinationFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.formatPrice
import ui.priceRange

/** An analysis' card: what it is, how to prepare, its price, and putting it in the cart or taking it out. */
class AnalysisCardFragment : BindingDestinationFragment<FragmentAnalysisCardBinding, Destination.Analyzes.AnalysisCard>(
    R.layout.fragment_analysis_card, FragmentAnalysisCardBinding::bind,
) {
    private val showcase: AnalyzesListViewModel by viewModel()
    private val cart: AnalyzesCart by inject()
    private val localeProvider: LocaleProvider by inject()
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.toolbar.setupAppBar(R.string.nav_item_analyzes, NavigationConfig({ navigator.navigateBack() }))
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission pairs the latest showcase state with the cart's contents. A list
            // without the destination's analysis returns early and leaves the views untouched.
            showcase.screen.combine(cart.analyses) { screen, inCart -> screen to inCart }.collect { (screen, inCart) ->
                val analysis = screen.analyses.firstOrNull { it.id == destination.analysisId } ?: return@collect
                val isInCart = inCart.any { it.id == analysis.id }
                with(viewBinding) {
                    tvTitle.text = analysis.title
                    tvSubtitle.text = analysis.subtitle
                    tvPrice.text = formatPrice(priceRange(analysis.priceFrom, analysis.priceTo, true), requireContext(), localeProvider.locale())
                    tvDescription.text = analysis.description
                    tvPreparation.text = analysis.preparation?.let { htmlToStyledText(it) }
                    // The block is hidden when the text is null, empty or only whitespace, so a
                    // blank preparation shows no empty section.
                    tvPreparation.isVisible = !analysis.preparation.isNullOrBlank()
                    btnCart.setText(if (isInCart) R.string.analyzes_showcase_remove_from_cart else R.string.analyzes_showcase_add_to_cart)
                    // An unavailable analysis can't be added. While the button is disabled, one
                    // already in the cart can't be removed from here either.
                    btnCart.isEnabled = analysis.available
                    // The listener is set again on each emission so it acts on the current
                    // isInCart. A listener kept from an earlier emission would add an analysis
                    // that is already in the cart, or remove one that is gone.
                    btnCart.setOnClickListener { if (isInCart) cart.remove(analysis.id) else cart.add(analysis) }
                }
            }
        }
    }
}
