/*
 * Starts the root activity in Robolectric and follows the started-activity intents to the auth
 * screen. It enters a login, taps the password button and starts the login activity from the next
 * intent. It then polls the test server's data until a screen-opened analytics record with target
 * PasswordEntry appears. Each ScreenReader wait step advances the main looper by 16 ms, so posted
 * work runs between checks.
 */
package analytics

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import me.ondoc.patient.R
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.auth.PatientAuthActivity
import me.ondoc.patient.ui.screens.auth.PatientLoginActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import java.time.Duration

/** A screen opened from the app's start is tracked, and its event reaches the server's analytics. */
@RunWith(RobolectricTestRunner::class)
class ScreenTrackingJobTest {

    @get:Rule
    val server = StandInRule()

    @Test
    fun thePasswordScreenOpenedFromTheStartIsSentToTheAnalytics() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val reader = ScreenReader(launcher) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        fun opened(type: Class<*>): Intent {
            var intent: Intent? = null
            reader.waitFor("${type.simpleName} opened") {
                // Drains the queue of started activities until an intent for the wanted class
                // turns up. Intents for other classes taken along the way are discarded.
                intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
                intent != null
            }
            return intent!!
        }
        // Robolectric does not launch started activities by itself, so each screen is built from
        // its captured intent.
        val auth = Robolectric.buildActivity(PatientAuthActivity::class.java, opened(PatientAuthActivity::class.java)).setup().get()
        auth.findViewById<EditText>(R.id.auth_login)!!.setText("+79001234567")
        auth.findViewById<Button>(R.id.auth_password_button)!!.performClick()
        Robolectric.buildActivity(PatientLoginActivity::class.java, opened(PatientLoginActivity::class.java)).setup()

        reader.waitFor("the password screen's opening at the server") {
            // Evaluates to true only when the analytics object, its array and a matching entry all
            // exist. Any missing part yields null, which does not equal true.
            server.standIn.data.getAsJsonObject("analytics")?.getAsJsonArray("screen-opened")
                ?.any { it.asJsonObject.get("to")?.asString == "PasswordEntry" } == true
        }
    }
}
