/*
 * Reuses the base presenter for analytics events under both types.
 */
package app.analytics2

import analytics.AnalyticsEvent
import analytics.EventStore
import mvi.BasePresenter

class EventStoreImpl :
    BasePresenter<AnalyticsEvent>(), EventStore, EventStoreContract
