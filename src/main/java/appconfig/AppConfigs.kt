package appconfig

import me.ondoc.platform.config.ClinicConfig
import me.ondoc.platform.config.DoctorConfig
import me.ondoc.platform.config.FeaturesConfig

/** This app's feature settings: the defaults. */
object FeaturesConfigImpl : FeaturesConfig {
    override val treatmentPlans: Boolean = true
}

/** This app's doctor screen settings: the defaults. */
object DoctorConfigImpl : DoctorConfig

/** This app's clinic screen settings: the defaults. */
object ClinicConfigImpl : ClinicConfig
