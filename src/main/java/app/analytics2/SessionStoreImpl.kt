/*
 * Reuses the base presenter for session events under both types.
 */
package app.analytics2

import analytics.SessionEvent
import analytics.SessionEventSource
import mvi.BasePresenter

class SessionStoreImpl :
    BasePresenter<SessionEvent>(), SessionStore, SessionEventSource
