package app.navigation2

/** The navigator of the app's destinations, as the doctor search's module asks Koin for it. */
typealias DestinationNavigator = Navigator<me.ondoc.patient.core.navigation.Destination>
