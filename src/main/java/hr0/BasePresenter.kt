package hr0

import config.ClinicSession
import logging.Loggable
import me.ondoc.platform.config.JsonConfig

/** A presenter without requests of its own that logs under its tag and reads the clinic network's settings. */
abstract class BasePresenter<V> : mvp.BasePresenter<V>(), Loggable {
    val jsonConfig: JsonConfig get() = ClinicSession.current()
}
