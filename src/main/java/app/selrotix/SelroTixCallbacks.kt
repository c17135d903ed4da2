package app.selrotix

import app.ui.viewholders.DrabeBexCallbacks
import app.ui.viewholders.program.OnlineConsultationsViewHolderCallbacks
import recycler.AdapterCallbacks

/**
 * One type for everything the telemed adapter can report, so the fragment can implement all of it
 * at once.
 */
interface SelroTixCallbacks : AdapterCallbacks<Unit>, DrabeBexCallbacks, OnlineConsultationsViewHolderCallbacks {
    // The second opinion cards ask to create and to start; the telemed list names these so.
    override fun onCreate() = onCreateDrabeBex()

    override fun onStart(doctorId: Long) = onOpenChat(doctorId)
}
