/*
 * Presenter contract for medical data screens, which also accept a medical data id.
 */
package app.medicalnotes

import garnezo.MedDataIdSetter
import mvp.Presenter

interface MedicalDataContract<V : MedicalDataView> : Presenter<V>, MedDataIdSetter
