/*
 * Signs in, stores an activation code for that user in the test server's data, and drives
 * ConfirmationViewModelImpl in registration mode with code input events. Events from the
 * ConfirmationEventsDispatcher are collected on an unconfined coroutine started before the view
 * model exists. A four-character input, a wrong five-character code and then the stored code are
 * sent. The test checks the error and the cleared input, the single RegistrationConfirmed event,
 * and that the server marks the user as activated.
 */
package app.confirmation

import android.os.Looper
import app.confirmation.ConfirmationViewModel.ConfirmationEvent.CodeInputChanged
import app.family.PatientSecurityInteractor
import app.navigation2.Navigator
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** The code screen of a registration: a refused code and the right one, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConfirmationCodeRulesTest {

    @get:Rule
    val server = StandInRule()
    private val koin get() = GlobalContext.get()

    private fun waitFor(what: () -> Boolean) {
        // Twenty-second deadline; each round idles the main looper so posted work runs.
        val until = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aRefusedCodeIsClearedWithItsMessageAndTheRightOneActivatesTheAccount() {
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
        // Keyed by purpose and user id, this is the code the server accepts for this user's
        // activation.
        server.standIn.data.getAsJsonObject("codes").add("activation:${signedIn.id}", JsonObject().apply {
            addProperty("code", "12345"); addProperty("purpose", "activation")
        })
        val dispatcher = koin.get<ConfirmationEventsDispatcher>()
        val events = mutableListOf<ConfirmationEventsDispatcher.ConfirmationEvent>()
        // Unconfined starts the collector at once, so it is subscribed before any event is sent.
        CoroutineScope(Dispatchers.Unconfined).launch { dispatcher.events().collect { events += it } }
        val viewModel = ConfirmationViewModelImpl(
            ConfirmationMode.SignByEmailOrPhone.Registration, koin.get<Navigator<Destination>>(Destination.qualifier()),
            koin.get<PatientSecurityInteractor>(), dispatcher, null, null,
        )
        viewModel.sendEvent(CodeInputChanged("1234"))
        viewModel.sendEvent(CodeInputChanged("11111"))
        // The refused code must produce an error message and clear the input.
        waitFor { viewModel.state.value.errorMessage.isNotEmpty() }
        assertEquals("", viewModel.state.value.code)
        viewModel.sendEvent(CodeInputChanged("12345"))
        waitFor { events.isNotEmpty() }
        // Exactly one event, the registration confirmation.
        assertEquals(listOf(ConfirmationEventsDispatcher.Event.SignByEmailOrPhone.RegistrationConfirmed), events)
        val user = server.standIn.data.getAsJsonArray("users").map { it.asJsonObject }.single { it.get("id").asLong == signedIn.id }
        // The server's record for the user is now marked activated.
        assertTrue(user.get("activated").asBoolean)
    }
}
