package insurancesearch

import app.valvino.WelsaVioFragment
import googleapi.ClinicSelectionHost
import app.authflow.ListViewFragment
import me.ondoc.patient.ui.screens.search.clinics.WelsaVioResultsFragment
import search.complex.SearchCoordinatorFragment

/**
 * The clinics of an insurance program: the older clinic search (overlay, then results) opened on the
 * program's filter diff. A clinic added or edited in its host loads the results again.
 */
class InsuranceSearchClinicFragment : SearchCoordinatorFragment<WelsaVioFragment, WelsaVioResultsFragment>(), ClinicSelectionHost {

    override val overlayProvider = WelsaVioFragment::class

    override val resultsProvider = WelsaVioResultsFragment::class

    override fun onClinicEditingFinished() {
        (findChildFragmentByTag(searchResultsFragmentTag) as? ListViewFragment<*, *, *>)?.refreshData()
    }
}
