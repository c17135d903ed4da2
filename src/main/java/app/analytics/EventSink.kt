/*
 * Queues analytics events from callers and sends each one to a backend endpoint in the background.
 * trackEvent only puts the event into a buffered channel. A collector started when the object is
 * first used drains that channel on Dispatchers.IO and dispatches each event by type to a private
 * track method. Most track methods build a request body, log it at debug level and call an
 * analytics endpoint; clinic calls go to the clinics endpoints instead. Events are handled one at
 * a time in the order they were queued, and a failure on one event is logged without stopping the
 * next.
 */
package app.analytics

import appointments.toApi
import clinics.ClinicCallRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Loggable
import logging.createLogger
import logging.loggerDebug
import logging.loggerError
import me.ondoc.patient.libs.network.analytics.data.AnalyticsEndpoints
import me.ondoc.patient.libs.network.clinic.data.LegacyClinicsEndpoints
import models.*
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Being an object, its init starts the collector on first access. The endpoints are looked up in
 * Koin at each event, so Koin must be started before the first event is processed, and a restarted
 * Koin's endpoints are the ones used.
 */
internal object EventSink : KoinComponent, Loggable by createLogger(tag = "MINDBOX") {
    private val analyticsEndpoints: AnalyticsEndpoints get() = get()
    /**
     * Only trackClinicCall uses these endpoints; every other event goes through
     * analyticsEndpoints.
     */
    private val legacyClinicsEndpoints: LegacyClinicsEndpoints get() = get()

    /**
     * With BUFFERED capacity, trySend succeeds until the buffer is full; after that it fails
     * without suspending.
     */
    private val events = Channel<AnalyticsEvent>(Channel.BUFFERED)

    // Queued events are sent one by one; a failed request is only logged.
    init {
        // The channel is private and nothing closes it, so this collection runs for the life of
        // the process. A single collector means requests never overlap, and a slow request delays
        // every event queued behind it.
        events.consumeAsFlow().onEach { event ->
            try {
                // News, Campaign and Story hand their wrapped event straight to the endpoint.
                // Every other branch first converts the event into a request model.
                when (event) {
                    is AnalyticsEvent.ScreenOpened -> trackScreenOpened(event)
                    is AnalyticsEvent.Payment -> trackPayment(event)
                    is EmcStart -> trackEmcStart(event)
                    is EmcHealthPlanEvent -> trackEmcHealthPlan(event)
                    is AnalyticsEvent.Doctors -> trackDoctors(event)
                    is AnalyticsEvent.Marketing -> trackMarketing(event)
                    is AnalyticsEvent.UserState -> trackUserState(event)
                    is AnalyticsEvent.News -> trackNewsEvent(event.event)
                    is AnalyticsEvent.Campaign -> trackCampaignEvent(event.event)
                    is AnalyticsEvent.Story -> trackStoryEvent(event.event)
                    is AnalyticsEvent.ClinicCall -> trackClinicCall(event)
                    is AnalyticsEvent.Appointment -> trackAppointment(event)
                }
            } catch (exception: Throwable) {
                // The catch sits inside onEach, so one failing request or mapping error is logged
                // with its event and the collector moves on to the next queued event.
                loggerError(exception) { "Failed to track analytic event: $event" }
            }
        }.launchIn(CoroutineScope(Dispatchers.IO))
    }

    /**
     * Non-suspending entry point for any thread; it returns before the event is sent.
     */
    fun trackEvent(event: AnalyticsEvent) {
        // The result is not checked. When the buffer is full, the event is not queued and the
        // caller is not told.
        events.trySend(event)
    }

    private suspend fun trackAppointment(event: AnalyticsEvent.Appointment) {
        // The target decides which id is filled. A Timed target puts its value in doctorId and
        // leaves clinicId null. An Expired target does the reverse. Any other target leaves both
        // null. A null event type gives a null type in the body.
        val body = AppointmentRequest(
            AppointmentData(
                type = event.type?.toApi(),
                screenName = event.target.screen.toName(),
                doctorId = when (event.target) {
                    is AnalyticsEvent.Appointment.Target.Timed -> event.target.value
                    else -> null
                },
                clinicId = when (event.target) {
                    is AnalyticsEvent.Appointment.Target.Expired -> event.target.value
                    else -> null
                },
            ),
        )

        loggerDebug { "Track appointment, body: $body" }

        analyticsEndpoints.appointments(body)
    }

    private suspend fun trackUserState(event: AnalyticsEvent.UserState) {
        // Each state sets exactly one flag to true, and the request's other fields keep their
        // constructor defaults. Unauthorized states go to unauthorizedUser and authorized states
        // go to authorizedUser.
        when (event) {
            is AnalyticsEvent.UserState.Unauthorized -> {
                val body = when (event) {
                    AnalyticsEvent.UserState.Unauthorized.First -> {
                        UnauthorizedUserRequest(isFirstWelcomeOpened = true)
                    }

                    AnalyticsEvent.UserState.Unauthorized.Second -> {
                        UnauthorizedUserRequest(isSecondWelcomeOpened = true)
                    }

                    AnalyticsEvent.UserState.Unauthorized.Third -> {
                        UnauthorizedUserRequest(isThirdWelcomeOpened = true)
                    }

                    AnalyticsEvent.UserState.Unauthorized.Fourth -> {
                        UnauthorizedUserRequest(isFourthWelcomeOpened = true)
                    }
                }

                loggerDebug { "Track unauthorized user, body: $body" }

                analyticsEndpoints.unauthorizedUser(body)
            }

            is AnalyticsEvent.UserState.Authorized -> {
                val body = when (event) {
                    AnalyticsEvent.UserState.Authorized.Registered -> {
                        AuthorizedUserRequest(isRegistered = true)
                    }

                    AnalyticsEvent.UserState.Authorized.Onboarded -> {
                        AuthorizedUserRequest(isOnboarded = true)
                    }

                    AnalyticsEvent.UserState.Authorized.Verified -> {
                        AuthorizedUserRequest(isVerified = true)
                    }

                    AnalyticsEvent.UserState.Authorized.Active -> {
                        AuthorizedUserRequest(isActive = true)
                    }

                    AnalyticsEvent.UserState.Authorized.Idle -> {
                        AuthorizedUserRequest(isIdle = true)
                    }

                    is AnalyticsEvent.UserState.Authorized.Extra -> {
                        // Extra is a further split inside Authorized, so its two cases need their
                        // own when to choose the welcome flag.
                        when (event) {
                            AnalyticsEvent.UserState.Authorized.Extra.Primary -> {
                                AuthorizedUserRequest(isExtraPrimaryWelcomeOpened = true)
                            }

                            AnalyticsEvent.UserState.Authorized.Extra.Secondary -> {
                                AuthorizedUserRequest(isExtraSecondaryWelcomeOpened = true)
                            }
                        }
                    }
                }

                loggerDebug { "Track authorized user, body: $body" }

                analyticsEndpoints.authorizedUser(body)
            }
        }
    }

    private suspend fun trackClinicCall(event: AnalyticsEvent.ClinicCall) {
        // The clinic id is passed as its own argument next to the body, and the body carries only
        // the screen name. The debug log prints the whole event rather than the body.
        val body = ClinicCallRequest(screen = event.screen.toName())

        loggerDebug { "Track clinic call, event: $event" }

        legacyClinicsEndpoints.sendClinicCallStatistics(
            id = event.id,
            body = body,
        )
    }

    private suspend fun trackScreenOpened(event: AnalyticsEvent.ScreenOpened) {
        val body = ScreenOpenedRequest(
            from = event.from.toName(),
            to = event.to.toName(),
            openType = event.type?.toType(),
        )

        loggerDebug { "Track screen-opened, body: $body" }

        analyticsEndpoints.screenOpened(body)
    }

    private suspend fun trackEmcStart(event: EmcStart) {
        val body = when (event) {
            EmcStart.Begin -> EmcStartRequest(isBegin = true)
            EmcStart.End -> EmcStartRequest(isEnd = true)
        }

        loggerDebug { "Track EMC Start, body: $body" }

        analyticsEndpoints.startScreen(body)
    }

    private suspend fun trackEmcHealthPlan(event: EmcHealthPlanEvent) {
        // Unlike most track methods, this one logs after the request, using the endpoint's
        // response. A failed request therefore logs nothing here, only the error in the collector.
        val response = when (event) {
            EmcHealthPlanEvent.Accepted -> {
                val body = EmcHealthPlanRequest(isAccepted = true)

                analyticsEndpoints.healthStrategy(body)
            }

            is EmcHealthPlanEvent.Selected -> {
                val body = EmcHealthPlanRequest(
                    selectedTrackId = EmcHealthPlanItem(name = event.id),
                )

                analyticsEndpoints.healthStrategy(body)
            }
        }

        loggerDebug { "Track EMC Health Plan. Event: $event, body: $response" }
    }

    private suspend fun trackDoctors(event: AnalyticsEvent.Doctors) {
        // Each Doctors variant fills one different field of DoctorsRequest. A link becomes
        // doctorLink with id and screen. A specialty becomes a NamedAnswer whose title is the
        // event id. An item becomes an IdAnswer.
        val body = when (event) {
            is AnalyticsEvent.Doctors.Link -> {
                DoctorsRequest(
                    doctorLink = DoctorLink(
                        id = event.id,
                        screen = event.screen.toName(),
                    ),
                )
            }

            is AnalyticsEvent.Doctors.Specialty -> {
                DoctorsRequest(
                    answer = NamedAnswer(
                        title = event.id,
                        screen = event.screen.toName(),
                    ),
                )
            }

            is AnalyticsEvent.Doctors.Item -> {
                DoctorsRequest(
                    item = IdAnswer(
                        id = event.id,
                    ),
                )
            }
        }

        loggerDebug { "Track doctors, body: $body" }

        analyticsEndpoints.doctors(body)
    }

    private suspend fun trackMarketing(event: AnalyticsEvent.Marketing) {
        // Same pattern as trackDoctors. An Answer carries its id as the title plus the screen
        // name, and an Id carries only the id.
        val body = when (event) {
            is AnalyticsEvent.Marketing.Answer -> {
                MarketingRequest(
                    answer = NamedAnswer(
                        title = event.id,
                        screen = event.screen.toName(),
                    ),
                )
            }

            is AnalyticsEvent.Marketing.Id -> {
                MarketingRequest(
                    item = IdAnswer(
                        id = event.id,
                    ),
                )
            }
        }

        loggerDebug { "Track marketing, body: $body" }

        analyticsEndpoints.marketingSurvey(body)
    }

    private suspend fun trackPayment(event: AnalyticsEvent.Payment) {
        // A Saved event reports the chosen method as a fixed string. A Card event sends no method
        // and marks isNewCardSelected instead.
        val body = when (event) {
            is AnalyticsEvent.Payment.Saved -> {
                PaymentRequest(
                    id = event.id,
                    method = PaymentMethod(
                        value = when (event.method) {
                            // Each enum value is mapped to a fixed string here, so adding a method
                            // value means adding a branch with its string.
                            AnalyticsEvent.Payment.Saved.Method.SAVED_CARD -> "saved_card"
                            AnalyticsEvent.Payment.Saved.Method.SBP -> "sbp"
                            AnalyticsEvent.Payment.Saved.Method.CARD_DATA -> "card_data"
                        },
                    ),
                )
            }

            is AnalyticsEvent.Payment.Card -> {
                PaymentRequest(
                    id = event.id,
                    isNewCardSelected = true,
                )
            }
        }

        loggerDebug { "Track payment, body: $body" }

        analyticsEndpoints.payments(body)
    }

    private suspend fun trackStoryEvent(event: StoryAnalyticsEvent) {
        // Story, campaign and news events are posted as they arrive, without conversion. Each of
        // these three logs the response after a successful call.
        val response = analyticsEndpoints.postStoryAnalytics(event)

        loggerDebug { "Track Story, body: $response" }
    }

    private suspend fun trackCampaignEvent(event: CampaignAnalyticsEvent) {
        val response = analyticsEndpoints.postCampaignAnalytics(event)

        loggerDebug { "Track Campaign, body: $response" }
    }

    private suspend fun trackNewsEvent(event: NewsAnalyticsEvent) {
        val response = analyticsEndpoints.postNewsAnalytics(event)

        loggerDebug { "Track news, body: $response" }
    }
}
