/*
 * A coordinator fragment that gives its base class the overlay and results fragment classes as
 * KClass values. It also implements ClinicSelectionHost without adding any members.
 */
package app.valvino

import kotlin.reflect.KClass
import me.ondoc.patient.ui.screens.search.clinics.WelsaVioResultsFragment
import search.complex.SearchCoordinatorFragment

class WelsaVioTypes : SearchCoordinatorFragment<WelsaVioFragment, WelsaVioResultsFragment>(), googleapi.ClinicSelectionHost {
    override val overlayProvider: KClass<WelsaVioFragment> = WelsaVioFragment::class
    override val resultsProvider: KClass<WelsaVioResultsFragment> = WelsaVioResultsFragment::class
}
