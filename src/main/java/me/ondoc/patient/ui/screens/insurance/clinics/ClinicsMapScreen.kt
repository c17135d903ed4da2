package me.ondoc.patient.ui.screens.insurance.clinics

/** The map of clinics a screen holds: the clinics' map fragment. */
typealias ClinicsMapScreen = me.ondoc.patient.ui.screens.clinics.maps.BaseClinicsMapFragment
