package shared

import app.config.config
import buildconfig.AppBuildConfig
import me.ondoc.platform.config.JsonConfig
import org.koin.core.module.Module
import org.koin.dsl.module

/** What every part reads: the build values and the app's settings. */
object SharedModules {

    /** The settings are JsonConfig's defaults. */
    fun module(): Module = module {
        single<AppBuildConfig> { config }
        single { JsonConfig() }
    }
}
