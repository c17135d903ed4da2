/*
 * Progress callback for deleting a medicine, with the error on failure.
 */
package medicine.mvp

import presentation.ViewState

interface DeleteMedicineView : ViewState {

    fun onDeleteMedicineProgress(isInProgress: Boolean, error: Throwable? = null)

}
