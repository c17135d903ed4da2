/*
 * Callback contract for code that reports a chosen clinic's LaneState.
 */
package clinic.selection

interface SelectedClinicHandler {
  fun onClinicSelected(selectedClinic: LaneState)
}
