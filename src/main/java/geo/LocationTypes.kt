package geo

/** Play services' location types, imported here under this package. */
typealias LocationListener = com.google.android.gms.location.LocationListener

typealias LocationSettingsResult = com.google.android.gms.location.LocationSettingsResult
