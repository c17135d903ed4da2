/*
 * Groups a presenter view and the two id setters with delegates for opening medical data details
 * and for appointment actions.
 */
package app.garnezo

import garnezo.AppointmentActions
import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordIdSetter
import mvp.PresenterView

interface GarneZoDelegateHost<V> :
    PresenterView<V>,
    MedDataIdSetter,
    MedRecordIdSetter {
    val goToMedDataDetailsDelegate: GoToMedDataDetailsDelegate

    val medDataAppointmentDelegate: AppointmentActions
}
