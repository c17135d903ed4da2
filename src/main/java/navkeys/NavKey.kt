package navkeys

/**
 * Names a section of the bottom bar or the side menu. [Custom] sections open Compose screens,
 * [Legacy] sections the screens the app had before (see app.navigation.items.navItemForNavKey).
 */
sealed interface NavKey {

    sealed interface Custom : NavKey {
        data object Clinics : Custom
        data class HealthStrategy(val source: String) : Custom
        data object Finances : Custom
        data object MedicalReferrals : Custom
        data object EmcStart : Custom
        data object MyPrograms : Custom
        data object Events : Custom
        data object EmcDocuments : Custom
        data object Documents : Custom
        data object AnalysisStatus : Custom
        data object FamilyProfiles : Custom
        data object Health : Custom
    }

    sealed interface Legacy : NavKey {
        data object AccessDenied : Legacy
        data object Analyzes : Legacy
        data object AnalyzesOrders : Legacy
        data object Chats : Legacy
        data object Doctors : Legacy
        data object EmcPartnerPrograms : Legacy
        data object InfoClinic : Legacy
        data object InsuranceProgram : Legacy
        data object Loyalty : Legacy
        data object MedicalCard : Legacy
        data object Medicine : Legacy
        data object Monitoring : Legacy
        data object NotificationSettings : Legacy
        data object Services : Legacy
        data object Settings : Legacy
        data object SideMenu : Legacy
    }

    object Ordering {
        /** The home section first and the side menu last; the others keep the order they came in. */
        val ByPriority: Comparator<NavKey> = compareBy { key ->
            when (key) {
                homeNavKey() -> 0
                Legacy.SideMenu -> 2
                else -> 1
            }
        }
    }
}

/** The section the app opens on. */
fun homeNavKey(): NavKey = NavKey.Custom.Health
