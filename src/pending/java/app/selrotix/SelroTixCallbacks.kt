package app.selrotix

import app.ui.viewholders.DrabeBexCallbacks
import app.ui.viewholders.program.OnlineConsultationsViewHolderCallbacks
import recycler.AdapterCallbacks

/**
 * One type for everything the telemed adapter can report, so the fragment can implement all of it
 * at once.
 */
interface SelroTixCallbacks : AdapterCallbacks<Unit>, DrabeBexCallbacks, OnlineConsultationsViewHolderCallbacks
