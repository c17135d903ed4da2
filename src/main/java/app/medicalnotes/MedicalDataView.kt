/*
 * View contract for medical data screens with delete progress and a delete result.
 */
package app.medicalnotes

import garnezo.MedDataDeleteView
import mvp.ViewState

interface MedicalDataView : ViewState, MedDataDeleteView
