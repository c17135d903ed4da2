package hr0

import config.ClinicSession
import logging.Loggable
import me.ondoc.platform.config.JsonConfig

/**
 * A presenter without requests of its own that logs under its tag and reads the clinic network's
 * settings. The screen's saved state keeps each of its delegates' states (under its position), so
 * a screen made again (on its return from a screen it opened) shows what it held.
 */
abstract class BasePresenter<V> : mvp.BasePresenter<V>(), Loggable {
    val jsonConfig: JsonConfig get() = ClinicSession.current()

    override fun getState(): HashMap<String, Any?>? = HashMap<String, Any?>().apply {
        delegates.forEachIndexed { index, delegate -> delegate.getState()?.let { put("delegate_$index", it) } }
    }

    @Suppress("UNCHECKED_CAST")
    override fun restoreState(state: Map<String, Any?>?) {
        delegates.forEachIndexed { index, delegate -> delegate.restoreState(state?.get("delegate_$index") as Map<String, Any?>?) }
    }
}
