package me.ondoc.patient.libs.network.insurance.data

import kotlinx.coroutines.runBlocking
import network.BASE_URL_SETTING
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import server.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class InsuranceEndpointsRoundTripTest {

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
    fun certificatesArePagedWithTheirContactsAndAnUnknownProgramThrows() = runBlocking {
        val endpoints = GlobalContext.get().get<Retrofit>().create(InsuranceEndpoints::class.java)

        val second = endpoints.getInsuranceCertificates(offset = 1, limit = 1)
        assertEquals(listOf("+70000000201"), second.map { it.contacts?.ambulancePhone })
        assertEquals("+70000000103", endpoints.getInsuranceCertificates(0, 10).first().contacts?.operatorAdditionalPhone)

        assertEquals(listOf(1L, 2L), endpoints.getCities(10).map { it.id })
        try {
            endpoints.getCities(99)
            fail("An unknown program must fail")
        } catch (e: HttpException) {
            assertEquals(404, e.code())
        }
    }
}
