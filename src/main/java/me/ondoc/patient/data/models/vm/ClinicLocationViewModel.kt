package me.ondoc.patient.data.models.vm

import me.ondoc.data.models.LocationModel

/** A clinic's marker on a map: where it is. */
class ClinicLocationViewModel(val location: LocationModel?)
