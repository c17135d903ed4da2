/*
 * Checks sign-in rules through AppRouter and the auth presenters against a server started from
 * ApiStandIn before each test. The server's base URL is published as a system property and cleared
 * after the test. Each test reads results from two places: the use cases' answers, and the
 * server's JSON data, where the codes it sends are looked up by key.
 */
package auth.flow

import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import processing.ActionProcessor
import app.auth.password.RegistrationCodePresenter
import repository.AppRouter
import server.ApiStandIn
import session.UserIdProvider
import session.UserLoggedIdStore

@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {

    private val server = ApiStandIn()
    /**
     * Both schedulers given to ActionProcessor are trampoline ones, which run work on the calling
     * thread, so a presenter's reaction is recorded before the test's next line.
     */
    private val processor = ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline())
    /**
     * A getter, so AppRouter is looked up in Koin's GlobalContext on every use rather than once
     * when the test object is built.
     */
    private val usecases get() = GlobalContext.get().get<AppRouter>()

    @Before
    fun setUp() {
        // start() must come first: its base URL is what the property carries for this test.
        System.setProperty(BASE_URL_SETTING, server.start().baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        // Clearing the property keeps this run's URL from being seen after the server has stopped.
        System.clearProperty(BASE_URL_SETTING)
    }

    /**
     * Looks up the entry under key in the server's "codes" object and returns its "code" string.
     * It returns null when there is no entry, so a caller's !! fails at once if no code was sent.
     */
    private fun code(key: String) = (server.data.getAsJsonObject("codes").get(key) as JsonObject?)?.get("code")?.asString

    @Test
    fun aResentCodeReplacesTheLastOneWhichNoLongerSignsIn() {
        val login = "+79001234567"
        // blockingSubscribe waits for the send to finish, so the code is in the server data before
        // it is read.
        usecases.sendLoginCode(login).blockingSubscribe()
        val first = code(login)!!
        // The login is handed over with updateLogin before resend, since resend takes no argument.
        ResendCodePresenter<Any>(usecases, processor).apply { updateLogin(login) }.resend()
        val second = code(login)!!

        // The codes are random; the rare repeat is skipped.
        if (first != second) {
            // blockingFirst rethrows the refusal, and runCatching keeps it so its message can be
            // compared.
            val refused = runCatching { usecases.confirmLoginCode(login, first).blockingFirst() }
            assertEquals("Wrong code", refused.exceptionOrNull()?.message)
        }
        val refused = runCatching { usecases.confirmLoginCode(login, "1").blockingFirst() }
        assertEquals("Wrong code", refused.exceptionOrNull()?.message)
        // Only the latest code signs in, here as the user with id 1.
        assertEquals(1L, usecases.confirmLoginCode(login, second).blockingFirst().id)
    }

    @Test
    fun aNewPasswordMustBeLongEnoughAndTypedTwiceTheSame() {
        // Collects the view's callbacks in the order they arrive.
        val shown = mutableListOf<String>()
        val screen = object : NewPasswordView {
            override fun showPasswordTooShort() { shown += "short" }
            override fun showPasswordMismatch() { shown += "mismatch" }
            override fun showPasswordChanged() { shown += "changed" }
            override fun showProgress() {}
            override fun showError(error: Throwable) { shown += "error ${error.message}" }
        }
        val koin = GlobalContext.get()
        // As the sign-in screen does.
        koin.get<UserLoggedIdStore>().setUserLoggedId(usecases.signIn("+79007654321", "Second-pass-2").blockingFirst().id)
        val presenter = NewPasswordPresenter<NewPasswordView>(koin.get<UserIdProvider>(), usecases, processor)
        presenter.bind(screen)
        // Short1 has six characters and is refused as too short. The next pair is long enough but
        // differs, so only a mismatch follows and no error is recorded.
        presenter.changePassword("Short1", "Short1")
        presenter.changePassword("Long-enough-1", "Long-enough-2")
        assertEquals(listOf("short", "mismatch"), shown)

        presenter.changePassword("Long-enough-1", "Long-enough-1")
        assertEquals("changed", shown.last())
        // The new password now signs in as the same user, id 2.
        assertEquals(2L, usecases.signIn("+79007654321", "Long-enough-1").blockingFirst().id)
    }

    @Test
    fun aNewAccountIsActivatedWithTheCodeSentToIt() {
        val shown = mutableListOf<String>()
        val screen = object : ActivateByCodeView {
            override fun showLoginPrompt(login: String, isEmail: Boolean) { shown += "sent to $login" }
            override fun hideProgress() {}
            override fun showMainScreen() { shown += "main" }
            override fun showTermsAccept() { shown += "terms" }
            override fun showProgress() {}
            override fun showError(error: Throwable) { shown += "error ${error.message}" }
        }
        // blockingFirst waits for the new user, whose id names its activation code.
        val user = usecases.registerUser("+79009998877").blockingFirst()
        // The second constructor argument is resolved from Koin by the type the constructor
        // expects.
        val presenter = RegistrationCodePresenter(usecases, GlobalContext.get().get(), processor).getConfirmCodeDelegate()
        presenter.bind(screen)
        presenter.viewIsReady(true)
        // The code is sent from a background thread; each answer is waited for.
        fun submit(code: String) {
            // Polls every 10 ms for up to 5 s until the view records a new entry. On timeout it
            // simply returns, leaving the assertions to judge whatever entry is last.
            val before = shown.size
            presenter.submitCode(code)
            val end = System.currentTimeMillis() + 5_000
            while (shown.size == before && System.currentTimeMillis() < end) Thread.sleep(10)
        }
        // A wrong code must end in the view's error callback.
        submit("00000")
        assertTrue(shown.last().startsWith("error"))
        // The activation code is stored under "activation:" followed by the new user's id.
        submit(code("activation:${user.id}")!!)
        assertEquals("main", shown.last())
        // The server's users array must also mark that user as activated.
        assertTrue(server.data.getAsJsonArray("users").any { it.asJsonObject.get("id").asLong == user.id && it.asJsonObject.get("activated").asBoolean })
    }
}
