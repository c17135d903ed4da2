package session

import java.lang.ref.WeakReference
import routing.SessionListener

/** Knows the activities that hear about the session; an activity gone is forgotten. */
class SessionManager {
    private val listeners = mutableListOf<WeakReference<SessionListener>>()

    fun registerListener(listener: SessionListener) {
        listeners.removeAll { it.get() == null || it.get() === listener }
        listeners += WeakReference(listener)
    }
}
