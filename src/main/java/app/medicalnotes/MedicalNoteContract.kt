/*
 * Presenter contract for allergy note screens, which also accept a medical data id.
 */
package app.medicalnotes

import garnezo.MedDataIdSetter
import mvp.Presenter

interface MedicalNoteContract<V : AllergyNoteView> : Presenter<V>, MedDataIdSetter
