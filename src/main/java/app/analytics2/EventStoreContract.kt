/*
 * Gives the analytics event factory a contract type of its own.
 */
package app.analytics2

import analytics.AnalyticsEvent
import events.Factory

interface EventStoreContract : Factory<AnalyticsEvent>
