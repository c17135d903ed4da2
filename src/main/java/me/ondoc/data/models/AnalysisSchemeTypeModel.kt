package me.ondoc.data.models

/** A type of analysis scheme the server offers: its id and the name an analysis takes from it. */
data class AnalysisSchemeTypeModel(val id: String = "", val name: String? = null)
