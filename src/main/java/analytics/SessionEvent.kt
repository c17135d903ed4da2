package analytics

import viewcontract.EventHandler

/** What happens to the user's session that the analytics keep (SessionStore holds the last). */
interface SessionEvent

/** Where session events are sent. */
interface SessionEventSource : EventHandler
