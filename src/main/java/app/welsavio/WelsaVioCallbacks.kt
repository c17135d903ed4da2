/*
 * Joins the adapter, specialization, recent search and clinic list callbacks into one interface.
 */
package app.welsavio

import app.ui.viewholders.RecentSearchCallbacks
import app.ui.viewholders.SpecializationCallbacks
import recycler.AdapterCallbacks
import ul0.ClinicListCallbacks

interface WelsaVioCallbacks : AdapterCallbacks<Unit>,
    SpecializationCallbacks, RecentSearchCallbacks, ClinicListCallbacks
