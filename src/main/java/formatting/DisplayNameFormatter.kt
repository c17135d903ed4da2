package formatting

import buildconfig.AppBuildConfig

/** The app's version as the settings show it. */
object DisplayNameFormatter {
    fun format(config: AppBuildConfig): String = "${config.versionName} (${config.versionCode})"
}
