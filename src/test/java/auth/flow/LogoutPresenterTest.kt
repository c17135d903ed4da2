/*
 * Checks LogoutPresenter against an AppRouter built as a dynamic proxy that returns the given
 * Flowable for every call. The view records each callback, so the test can compare the whole
 * sequence: progress then done, or progress then the error's message.
 */
package auth.flow

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import processing.ActionProcessor
import repository.AppRouter

class LogoutPresenterTest {

    private val steps = mutableListOf<String>()

    private val screen = object : LogoutView {
        override fun showLogoutProgress() { steps += "progress" }
        override fun showLogoutDone() { steps += "done" }
        override fun showErrorMessage(error: String) { steps += "error: $error" }
    }

    private fun logout(result: Flowable<Unit>) {
        // Only logout is called.
        val router = Proxy.newProxyInstance(AppRouter::class.java.classLoader, arrayOf(AppRouter::class.java)) { _, _, _ -> result } as AppRouter
        LogoutPresenter<Any>(router, ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline())).apply {
            bind(screen)
            viewIsReady(true)
        }.onPerformLogout()
    }

    @Test
    fun logoutShowsProgressThenItsOutcome() {
        logout(Flowable.just(Unit))
        assertEquals(listOf("progress", "done"), steps)
        // steps is shared by both runs, so it is emptied between them.
        steps.clear()
        // The IOException's message, offline, is what reaches showErrorMessage.
        logout(Flowable.error(IOException("offline")))
        assertEquals(listOf("progress", "error: offline"), steps)
    }
}
