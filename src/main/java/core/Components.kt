package core

import config.ClinicSession
import processing.ActionProcessor
import repository.AppRouter

/** What the card payment screens build their presenters from. */
object Components {
    /** The app's use cases. */
    fun dataSource(): AppRouter = ClinicSession.usecases()

    /** The one request processor, which runs requests off the main thread. */
    fun scheduler(): ActionProcessor = ClinicSession.processor()
}
