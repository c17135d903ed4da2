package me.ondoc.data.models.local

/** A place: its coordinates and its address as the geocoder wrote it. */
data class PlaceLocationModel(val latitude: Double, val longitude: Double, val address: String)
