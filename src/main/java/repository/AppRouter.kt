package repository

import io.reactivex.Flowable

/**
 * The app's use cases that presenters call.
 */
interface AppRouter {
    /** Ends the session on the server and drops it here. */
    fun logout(): Flowable<Unit>
}
