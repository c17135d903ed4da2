/*
 * Checks DoctorProfileViewModel without a screen. Koin builds the view model with the doctor id as
 * a parameter. The test then polls its state while running the main looper, so any work posted
 * there gets done. A toggled favorite is checked in the server's data, not in the state.
 */
package doctorsearch

import android.os.Looper
import doctor.DoctorProfileViewModel
import doctor.DoctorProfileViewModel.State
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens

/** The rules the doctor's profile rests on: a favorite mark reaches the server, an unknown doctor fails. */
@RunWith(RobolectricTestRunner::class)
class DoctorProfileRulesTest {

    @get:Rule
    val server = StandInRule()

    private fun profile(doctorId: Long): DoctorProfileViewModel = GlobalContext.get().get { parametersOf(doctorId) }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, so about five seconds plus
     * idle time, then fails with the last state.
     */
    private fun DoctorProfileViewModel.waitFor(condition: (State) -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(state.value)) return
            Thread.sleep(10)
        }
        throw AssertionError("Timed out; state ${state.value}")
    }

    @Test
    fun markingTheDoctorAFavoriteIsStoredAndAnUnknownDoctorShowsTheError() {
        val patientId = SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val profile = profile(11)
        profile.waitFor { it is State.Loaded }

        profile.toggleFavorite()
        val favorites = { server.standIn.data.getAsJsonObject("doctorSearch").getAsJsonArray("favorites") }
        // favorites is a function, so each poll reads the array again; the array may be absent
        // before the first mark, hence the null-safe calls.
        profile.waitFor { favorites()?.size() == 1 }
        assertEquals(patientId, favorites()!!.single().asJsonObject.get("patientId").asLong)

        val unknown = profile(99)
        unknown.waitFor { it == State.Error }
    }
}
