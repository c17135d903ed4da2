/*
 * Contract for the vaccination details presenter, which takes the vaccination id.
 */
package presentation.vaccination

import mvp.PresenterContract

import garnezo.MedDataIdSetter

interface VaccinationDetailsContract<View : VaccinationDetailsView> : PresenterContract<View>, MedDataIdSetter
