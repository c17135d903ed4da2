package chat

/** A presenter that works for one clinic: the screen names the clinic, then asks for its data. */
interface ChatStarterContract {
    fun setClinicId(clinicId: Long)

    fun loadData()
}
