package buildconfig

import buildinfo.BuildType
import java.time.ZonedDateTime

/** Values fixed when the app is built (app/config/AppConfigModule.kt gives them). */
data class AppBuildConfig(
    val versionName: String,
    val versionCode: Int,
    val packageId: String,
    val applicationId: String,
    val tokenPrefix: String,
    val serverUrl: String,
    val wsUrl: String,
    val locationServerUrl: String,
    val locationWsUrl: String,
    val bindingApiDevicesUrl: String,
    val paymentsPublicKey: String,
    val releaseTimestamp: ZonedDateTime,
    val gitCommitHash: String,
    val environment: BuildVariant,
    val serverType: ServerType,
    val regionSettings: Any?,
    val localizatin: Localization,
) {
    val commit: String get() = gitCommitHash

    fun isDebug(): Boolean = environment == BuildVariant.Debug

    /** Debug builds prefill the password field. */
    fun isDebugLoginEnabled(): Boolean = isDebug()

    /** The password a debug build prefills: none is kept in the build. */
    fun debugPassword(): String = ""

    /** The servers this build may switch between (the settings' developer switch). */
    val envType: EnvType
        get() = when (environment) {
            BuildVariant.Debug -> EnvType.DevProd
            BuildVariant.Staging -> EnvType.StageProd
            BuildVariant.Release -> EnvType.Prod
        }

    /** Builds made for the developers show the developer menu. */
    val isDevMenuAvailable: Boolean get() = environment != BuildVariant.Release

    /** Debug builds open the debugging tools. */
    val canOpenDebugTools: Boolean get() = isDebug()

    val buildType: BuildType
        get() = when (environment) {
            BuildVariant.Debug -> BuildType.DEBUG
            BuildVariant.Staging -> BuildType.STAGING
            BuildVariant.Release -> BuildType.PRODUCTION
        }
}
