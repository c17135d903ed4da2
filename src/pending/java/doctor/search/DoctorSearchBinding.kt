package doctor.search

import search.complex.SearchCoordinatorFragment

/**
 * Pairs the overlay and results fragment classes for the search coordinator.
 */
class DoctorSearchBinding : SearchCoordinatorFragment<DoctorSearchOverlayFragment, DoctorSearchResultsFragment>() {

    override fun getOverlayProvider() = DoctorSearchOverlayFragment::class

    override fun getResultsProvider() = DoctorSearchResultsFragment::class
}
