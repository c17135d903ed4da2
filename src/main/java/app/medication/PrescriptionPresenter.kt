/*
 * Ties a presenter contract over a MedicationTimeView to MedRecordIdSetter, adding no members.
 */
package app.medication

import garnezo.MedRecordIdSetter
import presentation.PresenterContract

interface PrescriptionPresenter<View : MedicationTimeView> : PresenterContract<View>,
                                                             MedRecordIdSetter {

}
