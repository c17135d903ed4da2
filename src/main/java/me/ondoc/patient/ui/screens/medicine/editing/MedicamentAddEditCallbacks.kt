package me.ondoc.patient.ui.screens.medicine.editing

/** The medicament field's screen: a suggestion picked, the typed name, a failed search. */
interface MedicamentAddEditCallbacks {
    fun onMedicamentSelected(id: Long, title: String?, isHomeopathy: Boolean)
    fun showName(name: String)
    fun showDataError(error: Throwable)
}

/** The medicament field, told of the suggestion tapped. */
interface MedicamentSearchContract {
    fun onMedicamentSelected(id: Long, title: String?, isHomeopathy: Boolean)
}
