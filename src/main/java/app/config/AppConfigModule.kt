/*
 * Builds the one AppBuildConfig for this build and the Koin module list the app starts with. The
 * config fixes version, identifiers, server endpoints, release metadata and localization. The
 * module list puts two branding singletons in front of the shared modules from AppModules.
 */
package app.config

import app.di.AppModules
import branding.NotificationLogo
import branding.TitleHealth
import buildconfig.AppBuildConfig
import buildconfig.BuildVariant
import buildconfig.Language
import buildconfig.Localization
import buildconfig.ServerType
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The environment and the server type are both derived from the same fixed variant string, so they
 * always agree.
 */
val config: AppBuildConfig = AppBuildConfig(
    versionName = "2.50.0",
    versionCode = 303,
    packageId = "com.example.custom.clinicapp",
    applicationId = "clinic",
    tokenPrefix = "clinicapp",
    serverUrl = "https://mobile.app.example",
    wsUrl = "wss://mobile.app.example/ws",
    locationServerUrl = "https://mobile.app.example",
    locationWsUrl = "wss://mobile.app.example/ws",
    bindingApiDevicesUrl = "",
    paymentsPublicKey = "",
    releaseTimestamp = ZonedDateTime.parse("2025-02-26T14:03:31.124296527Z[Etc/UTC]", DateTimeFormatter.ISO_DATE_TIME),
    gitCommitHash = "0430846812c",
    environment = BuildVariant.fromValue("release"),
    serverType = when (BuildVariant.fromValue("release")) {
        // Debug and Staging builds both use the test server type. With the release value used
        // here, the when selects Production.
        BuildVariant.Debug,
        BuildVariant.Staging -> ServerType.Test
        BuildVariant.Release -> ServerType.Production
    },
    regionSettings = null,
    localizatin = Localization(
        supportedLanguages = setOf(Language.RUSSIAN),
        onboarding = listOf(
            R.drawable.screen_1,
            R.drawable.screen_2,
            R.drawable.screen_3,
            R.drawable.screen_4,
            R.drawable.screen_5,
            R.drawable.screen_6,
        ),
    ),
)

val modules: List<Module> = module {
    single { TitleHealth(title = R.string.title_health) }
    single { NotificationLogo(logo = R.drawable.ic_notification_logo) }
} + AppModules.getModules()
