package me.ondoc.data.models

/** A medicament the server knows, offered while its name is typed; [instruction] is its leaflet. */
class MedicamentSuggestionModel(
    val id: Long = 0,
    val title: String = "",
    val isHomeopathy: Boolean = false,
    val instruction: String? = null,
)
