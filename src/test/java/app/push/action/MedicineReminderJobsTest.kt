/*
 * Follows a medication reminder from push data to the server and back, through MedicineNotifier
 * and PushAction. One test posts a reminder and checks its channel, its text, its three buttons
 * and the deep link that its content intent carries. It then fires the first button and polls
 * until the served record reads TAKEN and the notification is gone. The other test checks
 * PushAction.parse alone: only known action keys become buttons, in a fixed order whatever the
 * map's order.
 */
package app.push.action

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import channels.NotificationChannels
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import session.UserLoggedIdStore

/** The medication intake reminder against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MedicineReminderJobsTest {

    /**
     * The rule runs a fresh server for each test; standIn.data is the JSON it serves and changes.
     */
    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    /**
     * A getter, so each read fetches the current record and the loop below sees what the take
     * request changed.
     */
    private val reception get() = standIn.data.getAsJsonObject("medicine").getAsJsonArray("receptions")[0].asJsonObject

    @Test
    fun aReminderOpensTheIntakeAndItsTakeButtonMarksTheIntakeTaken() {
        // User 1 is signed in before notifying, matching the deep link's patientId.
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val deepLink = DeepLink.Destination.MedicationDetails(receptionId = 501, patientId = 1)
        val data = mapOf(
            "action_take" to "api/v2/medicine/receptions/501/take",
            "action_skip" to "api/v2/medicine/receptions/501/skip",
            "action_postpone" to "api/v2/medicine/receptions/501/postpone",
        )
        // Each of the three action_ keys gives one button, in take, skip, postpone order.
        MedicineNotifier.showNotification(app, deepLink, data, "Time to take Aspirin")

        val posted = shadowOf(manager).allNotifications.single()
        assertNotNull(manager.getNotificationChannel(NotificationChannels.defaultChannelId()))
        assertEquals(NotificationChannels.defaultChannelId(), posted.channelId)
        assertEquals("Time to take Aspirin", shadowOf(posted).contentText)
        assertEquals(listOf("Take", "Skip", "Postpone"), posted.actions.map { it.title.toString() })
        // savedIntent is the Intent that the content PendingIntent wraps.
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(AppRootActivity::class.java.name, opened.component!!.className)
        assertEquals(deepLink, DeepLinkUtils.getDeepLink(opened))

        // send() fires the Take button's PendingIntent; the request runs off the test thread, so
        // the test polls below.
        posted.actions[0].actionIntent.send()
        val deadline = System.currentTimeMillis() + 5_000
        // Both must hold: the record is TAKEN and the notification is cancelled. Each pass idles
        // the main looper so that posted work runs, then sleeps 20 ms; the 5 s deadline allows at
        // most about 250 passes.
        while (reception.get("status").asString != "TAKEN" || shadowOf(manager).allNotifications.isNotEmpty()) {
            check(System.currentTimeMillis() < deadline) { "The take action did not reach the server" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun thePushDataGivesTheButtonsItHasInTakeSkipPostponeOrder() {
        // The key "other" is dropped and postpone comes after take although it is listed first;
        // with no skip key there is no Skip button.
        assertEquals(
            listOf(PushAction.Take("t"), PushAction.Postpone("p")),
            PushAction.parse(mapOf("action_postpone" to "p", "other" to "x", "action_take" to "t")),
        )
        // An empty map gives no buttons.
        assertEquals(emptyList<PushAction>(), PushAction.parse(emptyMap()))
    }
}
