package shared

import app.config.config
import buildconfig.AppBuildConfig
import me.ondoc.patient.data.RootEndpoints
import me.ondoc.platform.config.JsonConfig
import remoteconfig.loadJsonConfig
import org.koin.core.module.Module
import org.koin.dsl.module

/** What every part reads: the build values and the app's settings. */
object SharedModules {

    /** The settings are the server's (the clinic network's menus among them), else JsonConfig's defaults. */
    fun module(): Module = module {
        single<AppBuildConfig> { config }
        single { loadJsonConfig(get<RootEndpoints>()) }
    }
}
