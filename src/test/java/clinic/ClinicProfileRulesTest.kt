/*
 * Checks what the clinic profile's view model shows and how it handles the server's refusals. Each
 * test signs in, then resolves a SyneTecViewModel from Koin for a Destination.SyneTec mode. It
 * then polls the model's state with waitFor, which runs the main looper between checks. The
 * profile's contents depend on the first argument of Mode.Self. Dispatching OnFavoriteClicked or
 * OnRetryClicked drives the model against the server data that StandInRule holds, which the tests
 * change between steps.
 */
package clinic

import android.os.Looper
import app.synetec.BaseSyneTecViewModel
import app.synetec.OnFavoriteClicked
import app.synetec.OnRetryClicked
import app.synetec.SyneTecState
import app.synetec.SyneTecViewModel
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens

/** What the clinic profile offers and how it answers the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class ClinicProfileRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    /**
     * Signs in before resolving the view model, so the model is created for an already signed-in
     * patient.
     */
    private fun profile(mode: Destination.SyneTec.Mode): SyneTecViewModel {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        return GlobalContext.get().get { parametersOf(Destination.SyneTec(mode)) }
    }

    /**
     * Polls up to 300 times. Each round advances the main looper by 20 ms so posted work runs,
     * then tests the state, then sleeps 10 ms of real time for background threads. The first
     * non-null result from found is returned at once; on timeout the test fails and the message
     * includes the last state.
     */
    private fun <T> SyneTecViewModel.waitFor(what: String, found: (SyneTecState) -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            found(state.value)?.let { return it }
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what; the state is ${state.value}")
        // fail always throws, but Kotlin sees it as returning Unit, so this throw only gives the
        // function its T result type.
        throw AssertionError()
    }

    /**
     * Loading and error states give null here, so this waits until the profile's content arrives.
     */
    private fun SyneTecViewModel.content() = waitFor("the profile") { it as? SyneTecState.Content }

    @Test
    fun theClinicShownAsThePatientsOwnHasNoPricesCampaignsOrReview() {
        val own = profile(Destination.SyneTec.Mode.Self(true, 7)).content()
        assertTrue(SyneTecState.Section.Prices !in own.sections)
        assertNull(own.campaigns)
        assertNull(own.review)
        val other = profile(Destination.SyneTec.Mode.Self(false, 7)).content()
        assertTrue(SyneTecState.Section.Prices in other.sections)
        // The two campaigns come from the server data for clinic 7.
        assertEquals(2, other.campaigns?.items?.size)
        assertTrue(other.review is app.clinic.ui.ReviewButtonState.Enabled)
    }

    @Test
    fun aRefusedFavouriteSwitchesTheStarBackAndSaysWhy() {
        val viewModel = profile(Destination.SyneTec.Mode.Self(false, 8))
        val messages = mutableListOf<BaseSyneTecViewModel.Message>()
        // The collector is launched before the content loads and before the click, so the later
        // Error side effect lands in messages. It runs on Main, which the waitFor rounds drive.
        CoroutineScope(Dispatchers.Main).launch { viewModel.observeSideEffects().collect { messages += it } }
        viewModel.content()
        // The clinic is gone from the server before the star is clicked: the server refuses it.
        standIn.data.getAsJsonArray("clinics").remove(1)
        viewModel.dispatch(OnFavoriteClicked)
        // The predicate ignores the state and reads messages; waitFor is used here only to run the
        // looper until the first message is an Error.
        viewModel.waitFor("the refusal's message") { messages.firstOrNull() as? BaseSyneTecViewModel.Message.Error }
        // After the refusal the star is back to NotFavorite rather than left as clicked.
        assertEquals(SyneTecState.FavoriteButtonState.Available.NotFavorite, viewModel.content().header.favoriteButtonState)
    }

    @Test
    fun aProfileTheServerDoesNotGiveShowsTheErrorAndRetriesOnce() {
        val viewModel = profile(Destination.SyneTec.Mode.Self(false, 99))
        // The server data has no clinic with id 99, so the first load ends in the Error state.
        viewModel.waitFor("the error") { it as? SyneTecState.Error }
        // Adds a copy of the second clinic with id 99, so the retry finds the clinic the first
        // load could not.
        standIn.data.getAsJsonArray("clinics").add(standIn.data.getAsJsonArray("clinics")[1].asJsonObject.deepCopy().apply { addProperty("id", 99) })
        viewModel.dispatch(OnRetryClicked)
        // One OnRetryClicked is enough to reach content for clinic 99.
        assertEquals(99L, viewModel.content().clinicId)
    }
}
