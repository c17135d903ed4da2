package analysis.indicators

import me.ondoc.patient.core.navigation.Destination
import org.koin.dsl.module
import search.PlaceSearchLauncher

/** What the analysis screens (part P12) get from Koin. */
val analysisModule = module {
    factory { PlaceSearchLauncher(get(Destination.navigatorQualifier())) }
}
