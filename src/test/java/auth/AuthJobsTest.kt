package auth

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.Button
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.root.ScreenReader
import com.google.gson.JsonObject
import java.time.Duration
import com.google.gson.JsonParser
import languagedata.LanguageRepository
import me.ondoc.patient.R
import me.ondoc.patient.features.app.update.ui.AppUpdateActivity
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.auth.EsiaAuthActivity
import me.ondoc.patient.ui.screens.auth.PatientAgreementConfirmCodeActivity
import me.ondoc.patient.ui.screens.auth.PatientAuthActivity
import me.ondoc.patient.ui.screens.auth.PatientConfirmRestorePasswordActivity
import me.ondoc.patient.ui.screens.auth.PatientLoginActivity
import me.ondoc.patient.ui.screens.auth.PatientStrongPasswordActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeActivity
import me.ondoc.patient.ui.screens.settings.security.branezo.BraneZoActivity
import navigation.Screens.Main.PinCode.Mode
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pincode.PinStorage
import server.StandInRule

/** The sign-in jobs, each from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Reads [activity]'s screen; waiting runs the main looper in 16 ms frames. */
    private fun screen(activity: Activity) = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /** Waits, on [from]'s screen, for the app to open an activity of [type], and opens it. */
    private fun <A : Activity> next(from: Activity, type: Class<A>): A = Robolectric.buildActivity(type, opened(from, type)).setup().get()

    /** The intent that opened an activity of [type], waited for on [from]'s screen. */
    private fun opened(from: Activity, type: Class<out Activity>): Intent {
        // Each poll drains the queue of started activities until one of the wanted class turns up;
        // intents of other classes taken off the queue along the way are dropped.
        var intent: Intent? = null
        screen(from).waitFor("${type.simpleName} opened") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        return intent!!
    }

    /** The app's start with nobody signed in: the launcher gives way to the sign-in. */
    private fun startApp(): PatientAuthActivity {
        // ACTION_MAIN starts the root activity the way the launcher would.
        val launcher = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The launcher finished itself: gone, as on a device, so that its screens take no commands.
        return next(launcher.get(), PatientAuthActivity::class.java).also { launcher.pause().stop().destroy() }
    }

    /**
     * The !! makes the test fail at once if the id is not on this screen.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun Activity.tap(id: Int) = findViewById<Button>(id)!!.performClick()

    private fun code(key: String): String = standIn.data.getAsJsonObject("codes").getAsJsonObject(key).get("code").asString

    private fun user(id: Long): JsonObject =
        standIn.data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asLong == id }

    /** The password screen for [login], from the start. */
    private fun passwordScreen(login: String): PatientLoginActivity {
        // A login typed, then the password button, which leads to the password screen.
        val auth = startApp()
        auth.type(R.id.auth_login, login)
        auth.tap(R.id.auth_password_button)
        return next(auth, PatientLoginActivity::class.java)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndTheRightOneOpensTheApp() {
        val passwordEntry = passwordScreen("+79001234567")
        passwordEntry.type(R.id.fl_et_password, "wrong")
        passwordEntry.tap(R.id.button)
        screen(passwordEntry).waitForText("Wrong login or password")

        passwordEntry.type(R.id.fl_et_password, "Secret-pass-1")
        passwordEntry.tap(R.id.button)
        // Waiting for the root activity to be opened is the proof that sign-in succeeded.
        next(passwordEntry, AppRootActivity::class.java)
    }

    /** Signs in from the start with the one-time code sent to the phone: the app opens. */
    private fun signInByCode(): AppRootActivity {
        val auth = startApp()
        auth.type(R.id.auth_login, "+79001234567")
        auth.tap(R.id.auth_code_button)
        val codeScreen = next(auth, PatientConfirmRestorePasswordActivity::class.java)
        screen(codeScreen).waitForText("Enter the code sent to your phone")
        // The code screen uses the platform's input and positive-button ids.
        codeScreen.type(android.R.id.input, code("+79001234567"))
        codeScreen.tap(android.R.id.button1)
        return next(codeScreen, AppRootActivity::class.java)
    }

    @Test
    fun aOneTimeCodeSentToThePhoneSignsIn() {
        signInByCode()
    }

    /** Signs in by code; the home greets the member, as the start's update of the family users runs meanwhile. */
    private fun greetedAfterSigningInByCode() {
        signInByCode()
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.onAllNodes(hasText("Hello, Anna")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    // Twice: every sign-in of a run greets the member.
    @Test
    fun theHomeGreetsTheMemberSignedInByCode() = greetedAfterSigningInByCode()

    /**
     * A second run of the same steps checks that a later sign-in in the same process also greets
     * the member.
     */
    @Test
    fun theHomeGreetsTheMemberSignedInByCodeAgain() = greetedAfterSigningInByCode()

    @Test
    fun aForgottenPasswordIsRestoredWithACodeAndANewPassword() {
        val passwordEntry = passwordScreen("+79001234567")
        passwordEntry.tap(R.id.fl_btn_go_to_forgot_password)
        val codeScreen = next(passwordEntry, PatientConfirmRestorePasswordActivity::class.java)
        codeScreen.type(android.R.id.input, code("+79001234567"))
        codeScreen.tap(android.R.id.button1)

        val newPassword = next(codeScreen, PatientStrongPasswordActivity::class.java)
        // Five characters is below the eight-character minimum, so the save sets an error on the
        // field and opens nothing.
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

    @Test
    fun aVersionTheServerNoLongerServesOpensTheForcedUpdate() {
        // The status is set before the app starts, so the status check the app makes already sees
        // it.
        standIn.data.getAsJsonObject("shell").getAsJsonObject("appStatus").addProperty("status", "incompatible")
        val passwordEntry = passwordScreen("+79001234567")
        val update = next(passwordEntry, AppUpdateActivity::class.java)
        screen(update).waitForText("This version is no longer supported")
    }

    @Test
    fun aDisabledVersionShowsItsNoticeOnThePasswordScreen() {
        standIn.data.getAsJsonObject("shell").getAsJsonObject("appStatus").addProperty("status", "disabled")
        val passwordEntry = passwordScreen("+79001234567")
        // The notice is an AlertDialog; its title is read through the appcompat alert title id.
        screen(passwordEntry).waitFor("the notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("The app is unavailable", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun theUserAgreementIsAcceptedBeforeTheAppOpens() {
        val passwordEntry = passwordScreen("+79003334455")
        passwordEntry.type(R.id.fl_et_password, "Third-pass-3")
        passwordEntry.tap(R.id.button)
        val agreement = next(passwordEntry, PatientAgreementConfirmCodeActivity::class.java)
        val reader = screen(agreement)
        // The button waits for the terms; it reads Accept, and the terms' text shows, once they have come.
        reader.waitFor("the agreement loaded") { shadowOf(agreement.findViewById<WebView>(R.id.fac_wv_agreement)!!).lastLoadDataWithBaseURL != null }
        // The button opens a confirmation dialog, and its positive button accepts the terms.
        agreement.tap(R.id.button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next(agreement, AppRootActivity::class.java)
        assertEquals("2024-1", user(3).get("acceptedTerms").asString)
    }

    @Test
    fun theStateServicesSignInRegistersANewAccount() {
        val auth = startApp()
        auth.tap(R.id.auth_esia_button)
        // The activity is built from the opened intent with the controller kept, so the redirect
        // can be delivered to it later through newIntent.
        val esia = Robolectric.buildActivity(EsiaAuthActivity::class.java, opened(auth, EsiaAuthActivity::class.java)).setup()
        val esiaScreen = screen(esia.get())
        esiaScreen.click("Sign in with the state services")
        // The sign-in page opens; the user signs in there as a state-services account unknown here.
        var page: Intent? = null
        esiaScreen.waitFor("the sign-in page") {
            page = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            page != null
        }
        val answer = OkHttpClient().newCall(Request.Builder().url(page!!.data.toString() + "&account=esia-1002").build()).execute()
        val redirect = JsonParser.parseString(answer.body!!.string()).asJsonObject.get("redirect").asString
        // The redirect arrives as a new VIEW intent, as a browser returning to the app would
        // deliver it.
        esia.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
        next(esia.get(), AppRootActivity::class.java)
        // single requires exactly one user with this state-services id, the newly registered
        // account.
        val user = standIn.data.getAsJsonArray("users").map { it.asJsonObject }.single { it.get("esiaId")?.asString == "esia-1002" }
        assertEquals("+79005550000", user.get("phone").asString)
    }

    @Test
    fun theChosenLanguageIsKeptAndTheAppShownInIt() {
        // The sign-in activity is rebuilt from the intent of the screen startApp opened, keeping a
        // controller so that recreate can be called on it.
        val signIn = Robolectric.buildActivity(PatientAuthActivity::class.java, startApp().intent).setup()
        signIn.get().tap(R.id.auth_language_button)
        screen(signIn.get()).waitFor("the language sheet") { ShadowDialog.getLatestDialog() != null }
        // Turned with the device, the screen shows the sheet again, and it still sets the language.
        signIn.recreate()
        val auth = signIn.get()
        screen(auth).waitFor("the language sheet again") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        // Waits until the list shows exactly one row.
        screen(auth).waitFor("the languages") { sheet.findViewById<RecyclerView>(R.id.language_list)?.childCount == 1 }
        val russian = sheet.findViewById<RecyclerView>(R.id.language_list)!!.getChildAt(0) as CheckedTextView
        assertEquals("Русский", russian.text)
        russian.performClick()
        // The choice is applied both to AppCompat's application locales and to the app's language
        // repository.
        assertEquals("ru", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("ru", GlobalContext.get().get<LanguageRepository>().selectedCode())
    }

    @Test
    fun aClinicRequiringAPinOffersItAfterTheSignInAndTheOfferSetsOneUp() {
        // The config flag is set before the start, so the sign-in sees the PIN as required.
        standIn.data.getAsJsonObject("shell").getAsJsonObject("config").addProperty("is_pin_code_required", true)
        val passwordEntry = passwordScreen("+79001234567")
        passwordEntry.type(R.id.fl_et_password, "Secret-pass-1")
        passwordEntry.tap(R.id.button)
        val offer = next(passwordEntry, BraneZoActivity::class.java)
        // A required PIN: the offer goes on to the set-up, or is discarded.
        screen(offer).waitForText("Discard")
        offer.tap(R.id.fhsbtn_enable)
        // The PIN screen is asked to open in setup mode.
        assertEquals(Mode.Setup, opened(offer, PinCodeActivity::class.java).getParcelableExtra<Mode>("ARG_MODE"))
    }

    @Test
    fun aPinSetUpIsAskedAtTheNextStartAndAWrongOneRefused() {
        val root = signInByCode()

        // Menu, Settings, Security, PIN code: no PIN is kept, so one is set up.
        val shown = ScreenReader(root) { compose.waitForIdle() }
        shown.click("Menu")
        shown.click("Settings")
        shown.waitForText("Security")
        // The Security and PIN code rows are clicked through their view ids.
        root.findViewById<View>(R.id.fs_btn_security)!!.performClick()
        shown.waitForText("PIN code")
        root.findViewById<View>(R.id.fsec_container_pin_code)!!.performClick()
        shown.waitForText("Create a PIN code")
        root.typePin("1234")
        shown.waitForText("Repeat the PIN code")
        root.typePin("1234")
        shown.waitFor("back on Security") { shown.hasText("End all other sessions") }

        // The next run: the PIN is asked before the app.
        val pins = GlobalContext.get().get<PinStorage>()
        // Clearing the PIN session makes the next start of the root activity ask for the PIN.
        pins.clearPinSession()
        val launcher = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val unlock = next(launcher, PinCodeActivity::class.java)
        unlock.typePin("0000")
        assertEquals("Wrong PIN code", ShadowToast.getTextOfLatestToast())
        // The refused entry is cleared 200 ms later.
        val cleared = System.currentTimeMillis() + 400
        screen(unlock).waitFor("the entry cleared") { System.currentTimeMillis() > cleared }
        unlock.typePin("1234")
        // The right PIN finishes the unlock screen and marks the PIN as entered.
        assertTrue(unlock.isFinishing)
        assertTrue(pins.isPinEntered())
    }

    /**
     * Each digit's button is found by a resource name built from the digit; an unknown name
     * resolves to no view, and the !! then fails the test.
     */
    private fun Activity.typePin(pin: String) = pin.forEach { digit ->
        findViewById<View>(resources.getIdentifier("lpckp_btn_$digit", "id", packageName))!!.performClick()
    }
}
