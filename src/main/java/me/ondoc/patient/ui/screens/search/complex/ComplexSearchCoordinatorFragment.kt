package me.ondoc.patient.ui.screens.search.complex

/** The search coordinator (overlay, then results), imported here under this name. */
typealias ComplexSearchCoordinatorFragment<O, R> = search.complex.SearchCoordinatorFragment<O, R>
