package me.ondoc.patient

import androidx.test.core.app.ApplicationProvider
import app.logging.LoggingInitializer
import buildconfig.AppBuildConfig
import buildconfig.BuildVariant
import buildconfig.Language
import buildconfig.Localization
import buildconfig.ServerType
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.emptyFlow
import logging.Logger
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import session.UserIdProvider

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() = Logger.uprootAll()

    @Test
    fun applicationStartsKoinAndLoggingInitialisesOnce() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is PatientApplication)
        // The build values and the signed-in user come from parts not brought in yet.
        loadKoinModules(module {
            single { buildConfig(BuildVariant.Debug) }
            single<UserIdProvider> { object : UserIdProvider { override val userIds = emptyFlow<Long>() } }
        })
        val initializer = GlobalContext.get().get<LoggingInitializer>()
        assertFalse(Logger.hasTrees)
        initializer.initialize()
        assertTrue(Logger.hasTrees)
    }

    private fun buildConfig(variant: BuildVariant) = AppBuildConfig(
        versionName = "1", versionCode = 1, packageId = "p", applicationId = "a", tokenPrefix = "t",
        serverUrl = "http://127.0.0.1", wsUrl = "", locationServerUrl = "", locationWsUrl = "",
        bindingApiDevicesUrl = "", paymentsPublicKey = "", releaseTimestamp = ZonedDateTime.now(),
        gitCommitHash = "c", environment = variant, serverType = ServerType.Test, regionSettings = null,
        localizatin = Localization(setOf(Language.RUSSIAN), emptyList()),
    )
}
