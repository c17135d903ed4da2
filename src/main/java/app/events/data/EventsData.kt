package app.events.data

import app.events.domain.EventsCache
import app.events.domain.EventsReader
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints

/*
 * The events module's data classes over the events and payment endpoints. The event screens' view
 * models call the endpoints themselves, so no code calls a member of these yet.
 */
interface EventsRepository

class EventsRepositoryImpl(private val endpoints: EventsEndpoints) : EventsRepository

interface EventsFetcher

class EventsFetcherImpl(private val endpoints: EventsEndpoints) : EventsFetcher

interface EventsStore

class EventsStoreImpl(private val endpoints: EventsEndpoints) : EventsStore

interface EventsUpdater

class EventsUpdaterImpl(private val endpoints: EventsEndpoints) : EventsUpdater

class EventsReaderImpl(private val endpoints: EventsEndpoints) : EventsReader

class EventsCacheImpl(private val endpoints: EventsEndpoints) : EventsCache

interface PaymentsRepository

class PaymentsRepositoryImpl internal constructor(private val endpoints: PaymentEndpoints) : PaymentsRepository
