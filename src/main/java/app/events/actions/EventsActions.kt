package app.events.actions

import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints

/*
 * The events module's action classes over the events endpoints. The event editor's view model
 * calls the endpoints itself, so no code calls a member of these yet.
 */
interface EventsBooker

class EventsBookerImpl(private val endpoints: EventsEndpoints) : EventsBooker

interface EventsNotifier

class EventsNotifierImpl(private val endpoints: EventsEndpoints) : EventsNotifier

interface EventsSync

class EventsSyncImpl(private val endpoints: EventsEndpoints) : EventsSync

interface EventsSubscriber

class EventsSubscriberImpl(private val endpoints: EventsEndpoints) : EventsSubscriber
