package me.ondoc.platform.config

/** Build-time settings of the app's features; AppModules hands out the app's own. */
interface FeaturesConfig {
    /** Whether the app shows treatment plans (a record's linked plans among them). */
    val treatmentPlans: Boolean
}

/** Build-time settings of the doctor screens. */
interface DoctorConfig

/** Build-time settings of the clinic screens. */
interface ClinicConfig
