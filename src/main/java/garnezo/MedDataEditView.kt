/*
 * Reports edit request progress; error is set when the request failed.
 */
package garnezo

interface MedDataEditView {

    fun onMedDataEditProgress(isInProgress: Boolean, error: Throwable? = null)
}
