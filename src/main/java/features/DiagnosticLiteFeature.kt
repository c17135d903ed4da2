package features

/** Whether bookings look for nearby clinics that do the same diagnostic; off until switched on. */
object DiagnosticLiteFeature {
    @Volatile
    var enabled: Boolean = false

    fun isEnabled(): Boolean = enabled
}
