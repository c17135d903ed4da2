package garnezo

/**
 * Also receives onMedDataDeleted with the id of the deleted entry.
 */
interface MedDataDeleteView : MedDataDeleteListener {

    /**
     * @param error - выставлено, если во время запроса произошла ошибка
     */
    fun onMedDataDeleteProgress(isInProgress: Boolean, error: Throwable? = null)
}
