package complexsearch

/** The search coordinator (overlay, then results), imported here under this name. */
typealias ComplexSearchCoordinatorFragment<O, R> = search.complex.SearchCoordinatorFragment<O, R>
