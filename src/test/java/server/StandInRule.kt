package server

import network.BASE_URL_SETTING
import org.junit.rules.ExternalResource

/** Starts the API stand-in before a test and points the app's network at it; stops it after. */
class StandInRule : ExternalResource() {

    lateinit var standIn: ApiStandIn
        private set

    override fun before() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    override fun after() {
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }
}
