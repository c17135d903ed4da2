package ud

/** The maps SDK's classes (play-services-maps) under the names the address card imports. */
typealias GoogleMap = com.google.android.gms.maps.GoogleMap
typealias CameraUpdateFactory = com.google.android.gms.maps.CameraUpdateFactory
