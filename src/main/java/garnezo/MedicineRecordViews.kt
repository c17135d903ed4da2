package garnezo

/** A record screen as its presenter needs it: files opened, an appointment booked. */
interface RecordActions : FileSelectionView, PaymentActionListener

/** A prescription's screen: whether its course may be edited. */
interface MedicineActions {
    fun setEditAvailable(canEdit: Boolean)
}
