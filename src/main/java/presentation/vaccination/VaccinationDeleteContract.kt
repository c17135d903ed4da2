/*
 * Contract for a presenter that deletes a vaccination by its medical-data id.
 */
package presentation.vaccination

import mvp.PresenterContract

import garnezo.MedDataIdSetter

interface VaccinationDeleteContract<View : VaccinationDeleteView> : PresenterContract<View>, MedDataIdSetter
