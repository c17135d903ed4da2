/*
 * View for deleting a vaccination: a progress callback that also carries an optional error.
 */
package presentation.vaccination

import mvp.ViewState

import garnezo.MedDataDeleteListener

interface VaccinationDeleteView : ViewState, MedDataDeleteListener {
    fun showDeleteProgress(isInProgress: Boolean, error: Throwable? = null)
}
