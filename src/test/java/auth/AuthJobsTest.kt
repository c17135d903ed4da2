package auth

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import me.ondoc.patient.R
import me.ondoc.patient.core.navigation.legacy.ActivityNavigation
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.auth.PatientAuthActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeActivity
import navigation.Screens
import network.BASE_URL_SETTING
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pincode.PinStorage
import server.ApiStandIn

/** The sign-in jobs, each from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    private lateinit var standIn: ApiStandIn
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val koin get() = GlobalContext.get()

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

    /** Opens the activity the app started last; fails when it is not of [type]. */
    private fun <A : Activity> open(type: Class<A>): A {
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "No screen was opened" }
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next screen that opens, among the activities started meanwhile. */
    private fun waitForScreen(reader: ScreenReader, type: Class<out Activity>): Intent {
        var found: Intent? = null
        reader.waitFor("${type.simpleName} opened") {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
                ?.let { found = it }
            found != null
        }
        return found!!
    }

    private inline fun <reified A : Activity> next(reader: ScreenReader): A =
        Robolectric.buildActivity(A::class.java, waitForScreen(reader, A::class.java)).setup().get()

    /** The app's start: nobody signed in, so the sign-in opens. */
    private fun startApp(): PatientAuthActivity {
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        return open(PatientAuthActivity::class.java)
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) = findViewById<Button>(id).performClick()

    private fun code(key: String): String = standIn.data.getAsJsonObject("codes").getAsJsonObject(key).get("code").asString

    private fun user(id: Long): JsonObject =
        standIn.data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asLong == id }

    /** Signs in with the password from the start; the screen that follows. */
    private fun signIn(login: String, password: String): ScreenReader {
        val auth = startApp()
        auth.type(R.id.auth_login, login)
        auth.tap(R.id.auth_password_button)
        val passwordScreen = next<me.ondoc.patient.ui.screens.auth.PatientLoginActivity>(ScreenReader(auth))
        passwordScreen.type(R.id.fl_et_password, password)
        passwordScreen.tap(R.id.button)
        return ScreenReader(passwordScreen)
    }

    @Test
    fun j01AWrongPasswordShowsTheServersErrorAndTheRightOneOpensTheApp() {
        val screen = signIn("+79001234567", "wrong")
        screen.waitForText("Wrong login or password")
        val passwordScreen = screen
        passwordScreen.waitFor("main screen") { true }
        val again = signIn("+79001234567", "Secret-pass-1")
        waitForScreen(again, AppRootActivity::class.java)
    }

    @Test
    fun j02AOneTimeCodeSentToThePhoneSignsIn() {
        val auth = startApp()
        auth.type(R.id.auth_login, "+79001234567")
        auth.tap(R.id.auth_code_button)
        val codeScreen = next<me.ondoc.patient.ui.screens.auth.PatientConfirmRestorePasswordActivity>(ScreenReader(auth))
        val screen = ScreenReader(codeScreen)
        screen.waitForText("Enter the code sent to your phone")
        codeScreen.type(android.R.id.input, code("+79001234567"))
        codeScreen.tap(android.R.id.button1)
        waitForScreen(screen, AppRootActivity::class.java)
    }

    @Test
    fun j03AForgottenPasswordIsRestoredWithACodeAndANewPassword() {
        val screen = signIn("+79001234567", "")
        val passwordScreen = (screen)
        // The restore code goes to the login; its entry opens.
        val login = standIn.data
        passwordScreenActivity(screen).tap(R.id.fl_btn_go_to_forgot_password)
        val codeScreen = next<me.ondoc.patient.ui.screens.auth.PatientConfirmRestorePasswordActivity>(screen)
        codeScreen.type(android.R.id.input, code("+79001234567"))
        codeScreen.tap(android.R.id.button1)
        val newPassword = next<me.ondoc.patient.ui.screens.auth.PatientStrongPasswordActivity>(ScreenReader(codeScreen))
        newPassword.type(R.id.new_password, "Brand-new-1")
        newPassword.type(R.id.new_password_confirm, "Brand-new-1")
        newPassword.tap(R.id.new_password_save)
        waitForScreen(ScreenReader(newPassword), AppRootActivity::class.java)
        assertEquals("Brand-new-1", user(1).get("password").asString)
    }
}
