package auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import com.google.gson.JsonObject
import me.ondoc.patient.R
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.auth.PatientAuthActivity
import me.ondoc.patient.ui.screens.auth.PatientConfirmRestorePasswordActivity
import me.ondoc.patient.ui.screens.auth.PatientLoginActivity
import me.ondoc.patient.ui.screens.auth.PatientStrongPasswordActivity
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiStandIn

/** The sign-in jobs, each from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    private lateinit var standIn: ApiStandIn
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    @After
    fun tearDown() {
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    /** Waits, on [from]'s screen, for the app to open an activity of [type], and opens it. */
    private fun <A : Activity> next(from: Activity, type: Class<A>): A {
        var intent: Intent? = null
        ScreenReader(from).waitFor("${type.simpleName} opened") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The app's start with nobody signed in: the launcher gives way to the sign-in. */
    private fun startApp(): PatientAuthActivity {
        val launcher = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        return next(launcher, PatientAuthActivity::class.java)
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun Activity.tap(id: Int) = findViewById<Button>(id)!!.performClick()

    private fun code(key: String): String = standIn.data.getAsJsonObject("codes").getAsJsonObject(key).get("code").asString

    private fun user(id: Long): JsonObject =
        standIn.data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asLong == id }

    /** The password screen for [login], from the start. */
    private fun passwordScreen(login: String): PatientLoginActivity {
        val auth = startApp()
        auth.type(R.id.auth_login, login)
        auth.tap(R.id.auth_password_button)
        return next(auth, PatientLoginActivity::class.java)
    }

    @Test
    fun j01AWrongPasswordShowsTheServersErrorAndTheRightOneOpensTheApp() {
        val screen = passwordScreen("+79001234567")
        screen.type(R.id.fl_et_password, "wrong")
        screen.tap(R.id.button)
        ScreenReader(screen).waitForText("Wrong login or password")

        screen.type(R.id.fl_et_password, "Secret-pass-1")
        screen.tap(R.id.button)
        next(screen, AppRootActivity::class.java)
    }

    @Test
    fun j02AOneTimeCodeSentToThePhoneSignsIn() {
        val auth = startApp()
        auth.type(R.id.auth_login, "+79001234567")
        auth.tap(R.id.auth_code_button)
        val codeScreen = next(auth, PatientConfirmRestorePasswordActivity::class.java)
        ScreenReader(codeScreen).waitForText("Enter the code sent to your phone")
        codeScreen.type(android.R.id.input, code("+79001234567"))
        codeScreen.tap(android.R.id.button1)
        next(codeScreen, AppRootActivity::class.java)
    }

    @Test
    fun j03AForgottenPasswordIsRestoredWithACodeAndANewPassword() {
        val screen = passwordScreen("+79001234567")
        screen.tap(R.id.fl_btn_go_to_forgot_password)
        val codeScreen = next(screen, PatientConfirmRestorePasswordActivity::class.java)
        codeScreen.type(android.R.id.input, code("+79001234567"))
        codeScreen.tap(android.R.id.button1)

        val newPassword = next(codeScreen, PatientStrongPasswordActivity::class.java)
        newPassword.type(R.id.new_password, "short")
        newPassword.type(R.id.new_password_confirm, "short")
        newPassword.tap(R.id.new_password_save)
        assertEquals("The password must be at least 8 characters long", newPassword.findViewById<EditText>(R.id.new_password)!!.error)
        newPassword.type(R.id.new_password, "Brand-new-1")
        newPassword.type(R.id.new_password_confirm, "Brand-new-1")
        newPassword.tap(R.id.new_password_save)
        next(newPassword, AppRootActivity::class.java)
        assertEquals("Brand-new-1", user(1).get("password").asString)
    }
}
