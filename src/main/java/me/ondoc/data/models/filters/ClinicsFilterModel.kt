package me.ondoc.data.models.filters

import java.io.Serializable

/** The older clinic search's filter (the complex search's), handed to its filter screen as an extra. */
class ClinicsFilterModel : Serializable
