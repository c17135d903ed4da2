/*
 * Pairs the doctor search overlay with the doctor search results screen inside the search
 * coordinator.
 */
package doctor.search

import search.complex.SearchCoordinatorFragment

class DoctorSearchBinding : SearchCoordinatorFragment<DoctorSearchOverlayFragment, DoctorSearchResultsFragment>() {

    override val overlayProvider = DoctorSearchOverlayFragment::class

    override val resultsProvider = DoctorSearchResultsFragment::class
}
