/*
 * Tests the video chat session taken from Koin after signing in, against the test server's event
 * data. The session is created lazily, so sign-in happens in each test before its first use. await
 * polls a condition every 20 ms and fails after ten seconds. One test connects to event 102, waits
 * for the connection and participant 5, then hangs up and checks the session and log stored on the
 * server. The other test shows event 101 failing, and how its outcome is then found and
 * acknowledged.
 */
package app.call.events

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens

/** The call's state follows its provider's events: connecting, connected, the doctor in; hung up, it ends. */
@RunWith(RobolectricTestRunner::class)
class VideoChatRulesTest {

    @get:Rule
    val server = StandInRule()

    private val session: VideoConferenceImpl by lazy {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // Cast to the implementation to reach its status, participants and event calls.
        GlobalContext.get().get<VideoChatSession>() as VideoConferenceImpl
    }

    private fun await(what: String, check: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!check()) {
            // check throws IllegalStateException with this message once the deadline has passed.
            check(System.currentTimeMillis() < until) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @Test
    fun theCallConnectsWithTheDoctorAndEndsWhenHungUp() = runBlocking {
        assertTrue(session.fetchEvent(102).isSuccess)
        // A successful fetch loads the event's participants: one, with user id 5.
        assertEquals(listOf(5L), session.participants.map { it.userId })
        session.connect(102)
        await("connected") { session.status == ConnectionStatus.Connected }
        await("the doctor") { session.isParticipantConnected(5) }
        assertTrue(session.startedAt != null)

        session.disconnect()
        // Finished right after disconnect, without any waiting.
        assertTrue(session.status is ConnectionStatus.Finished)
        await("the doctor gone") { !session.isParticipantConnected(5) }
        // The server made the session and keeps the call's log.
        val stored = server.standIn.data.getAsJsonObject("videochat").getAsJsonArray("sessions").single().asJsonObject
        assertEquals(102L, stored.get("eventId").asLong)
        // The log entry can arrive later than the session, so it is polled.
        await("the log") { stored.getAsJsonArray("log").any { it.asJsonObject.get("message").asString == "connecting" } }
    }

    @Test
    fun anEventWithoutAVideoChatEndsAsASessionFailure() = runBlocking {
        assertTrue(session.fetchEvent(101).isFailure)
        session.connect(101)
        // Connecting to an event whose fetch failed ends at once, with a Session outcome holding
        // null.
        assertEquals(ConnectionStatus.Finished(ConnectionOutcome.Session(null)), session.status)
        assertEquals(ConnectionOutcome.Session(null), session.findEvent(101))
        session.acknowledgeEvent(101)
        // After acknowledgement, a lookup with null finds None.
        assertEquals(ConnectionOutcome.None, session.findEvent(null))
    }
}
