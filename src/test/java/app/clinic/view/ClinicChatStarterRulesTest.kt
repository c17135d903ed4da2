/*
 * Runs ClinicChatStarterPresenterDelegate against an ApiStandIn server, which is started before
 * each test with its base URL put in a system property and stopped afterwards. The delegate is
 * built from Koin parts with a trampoline ActionProcessor and bound to a fake screen that records
 * each opened room id, or -1 for a dismissal. The test checks that clinic 8 gets one new room that
 * a second request reuses, that clinic 7 opens room 7, and that the server then holds three rooms.
 */
package app.clinic.view

import io.reactivex.schedulers.Schedulers
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import processing.ActionProcessor
import server.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class ClinicChatStarterRulesTest {

    private val server = ApiStandIn()

    @Before
    fun setUp() {
        // Set before anything reads the base URL, so the network calls reach this server.
        System.setProperty(BASE_URL_SETTING, server.start().baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so that later tests do not keep using a stopped server.
        System.clearProperty(BASE_URL_SETTING)
    }

    @Test
    fun theClinicsRoomIsMadeOnTheServerAndAnotherClinicDropsTheOneOpened() {
        val opened = mutableListOf<Long>()
        val screen = object : ClinicChatStarterView {
            override fun showChatStarterProgress(isInProgress: Boolean, error: Throwable?) {}
            // -1 records a dismissal in the same list, so an unexpected dismissal shows up in the
            // final assertion.
            override fun dismissStarter() { opened += -1L }
            override fun openChatRoom(roomId: Long) { opened += roomId }
        }
        val koin = GlobalContext.get()
        val starter = ClinicChatStarterPresenterDelegate<ClinicChatStarterView>(
            koin.get(), koin.get(), ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline()))
        starter.bind(screen)
        fun awaitOpened(count: Int) {
            val until = System.currentTimeMillis() + 10_000
            // Idles the main looper until enough rooms have opened or ten seconds pass. It does
            // not fail on its own; the final assertion does.
            while (opened.size < count && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        }

        // Clinic 8 has no room in the seed: the server makes one; asking again opens it without a new request.
        starter.setClinicId(8)
        starter.onGoToClinicChatRoom()
        awaitOpened(1)
        starter.onGoToClinicChatRoom(8)
        awaitOpened(2)
        val rooms = server.data.getAsJsonObject("chats").getAsJsonArray("rooms").map { it.asJsonObject }
        val made = rooms.single { it.get("type").asString == "clinic" && it.get("profileId").asLong == 8L }
        // Clinic 7's room is the seed's room 7.
        starter.setClinicId(7)
        starter.onGoToClinicChatRoom()
        awaitOpened(3)
        assertEquals(listOf(made.get("id").asLong, made.get("id").asLong, 7L), opened)
        // The room count also shows that neither the repeated request nor clinic 7 made another
        // room.
        assertEquals(3, rooms.size)
    }
}
