/*
 * Runs NotificationSettingsRepositoryImpl against ApiStandIn through the Retrofit that
 * networkModule provides. setUp starts the server and sets its baseUrl as the BASE_URL_SETTING
 * property before loading the module; tearDown stops the server and clears the property.
 */
package repository

import me.ondoc.patient.data.PatientEndpoints
import network.BASE_URL_SETTING
import network.networkModule
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import server.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsRoundTripTest {

    private val server = ApiStandIn()

    @Before
    fun setUp() {
        System.setProperty(BASE_URL_SETTING, server.start().baseUrl)
        loadKoinModules(networkModule)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    @Test
    fun savedSettingsAreReadBackFromTheServer() {
        val endpoints = GlobalContext.get().get<Retrofit>().create(PatientEndpoints::class.java)
        val repository = NotificationSettingsRepositoryImpl(endpoints)
        val settings = repository.getNotifications().blockingFirst()
        // Starting false makes the true read at the end a value that went through the server.
        assertFalse(settings.medicamentSms)

        settings.medicamentSms = true
        // blockingFirst waits for the save to finish before reading back.
        repository.updateNotificationSettings(settings).blockingFirst()

        assertTrue(repository.getNotifications().blockingFirst().medicamentSms)
    }
}
