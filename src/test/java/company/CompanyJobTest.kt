package company

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.root.ScreenReader
import java.time.Duration
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.selrotix.program.company.CompanyDetailsActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens

/** J43: companies (clinic groups) and a company's profile, from the signed-in app. */
@RunWith(RobolectricTestRunner::class)
class CompanyJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @Test
    fun j43ACompanysProfileShowsItsBranchesSpecializationsAndDescription() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The company list's "About the clinic" option opens it so.
        CompanyDetailsActivity.start(root, 7)
        val profile = reader(next(root))
        profile.waitForText("City Clinic Group")
        profile.waitForText("3 branches")
        profile.waitForText("Therapy\nCardiology")
        profile.waitForText("Three clinics of one network with a shared agreement.")
    }

    /** The activity [from] started last, started. */
    private fun next(from: Activity): Activity {
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "Nothing was opened" }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun reader(activity: Activity) = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
}
