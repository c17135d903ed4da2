package wd

/** The maps SDK's marker options under the name the address card imports. */
typealias MarkerOptions = com.google.android.gms.maps.model.MarkerOptions
