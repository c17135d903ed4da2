/*
 * Checks that the test application is PatientApplication and that its start leaves Koin holding
 * the build config, the JSON config and the docs endpoints, with logging trees planted.
 */
package me.ondoc.patient

import androidx.test.core.app.ApplicationProvider
import app.config.config
import buildconfig.AppBuildConfig
import logging.Logger
import me.ondoc.patient.libs.network.docs.data.DocsEndpoints
import me.ondoc.platform.config.JsonConfig
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        System.clearProperty(BASE_URL_SETTING)
        Logger.uprootAll()
    }

    @Test
    fun applicationStartsKoinWithTheModulesAndInitialisesLogging() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is PatientApplication)
        // Set before DocsEndpoints is resolved below, with a local address; tearDown clears it so
        // later tests don't see it.
        System.setProperty(BASE_URL_SETTING, "http://127.0.0.1:9/")
        val koin = GlobalContext.get()
        // Koin must hand out the same config object, not a copy built from it.
        assertSame(config, koin.get<AppBuildConfig>())
        assertNotNull(koin.get<JsonConfig>())
        assertNotNull(koin.get<DocsEndpoints>())
        assertTrue(Logger.hasTrees)
    }
}
