package insurance

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import app.root.ScreenReader
import java.time.LocalDate
import java.time.ZoneOffset
import me.ondoc.data.models.local.LocalInsuranceCertificateModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.insurance.clinics.ClinicsSearchResultsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import repository.AppRouter
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** J74 from the launcher activity: the menu's insurance program, the certificate's form, the active program's details. */
@RunWith(RobolectricTestRunner::class)
class InsuranceJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    @Test
    fun j74AWrongCertificateIsRefusedAndTheConnectedOneShowsItsProgram() {
        val koin = GlobalContext.get()
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val root = activity.get()
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.waitForText("Health")
        // The menu's "Insurance program" item (the stand-in's side menu has no room for it): the app's navigator.
        val navigator = koin.get<Navigator<Destination>>(Destination.qualifier())
        navigator.forwardTo(Destination.LegacyXmlScreen.InsuranceProgram)
        screen.waitFor("the certificate's form") { root.findViewById<View>(app.R.id.ficc_btn_connect) != null }
        root.requireViewById<EditText>(app.R.id.ficc_et_certificate_number).setText("DMS-0000")
        root.requireViewById<View>(app.R.id.ficc_btn_connect).performClick()
        screen.waitForText("No insurance certificate with the number DMS-0000")

        // The owner's birth date is picked in a calendar dialog: the test's own call connects with it.
        val birthDate = LocalDate.parse("1985-04-12").atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        koin.get<AppRouter>().connectInsuranceCertificate(LocalInsuranceCertificateModel("DMS-2026-0042", birthDate)).blockingFirst()
        navigator.forwardTo(Destination.LegacyXmlScreen.InsuranceProgram)
        screen.waitForText("DMS-2026-0042")
        screen.waitForText("Anna Smirnova")
        screen.waitForText("Voluntary health insurance")
        screen.waitForText("City Clinic")

        // An appointment under the program: the screen router opens the program's clinics.
        root.requireViewById<View>(app.R.id.fiapd_btn_make_doctor_appointment).performClick()
        val opened = generateSequence { shadowOf(root.application).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.toString(), ClinicsSearchResultsActivity::class.java.name in opened)
    }
}
