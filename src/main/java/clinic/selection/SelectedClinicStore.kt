/*
 * Republishes each reported clinic selection through the selectedClinics flow.
 */
package clinic.selection

import kotlinx.coroutines.flow.MutableSharedFlow

class SelectedClinicStore : SelectedClinicHandler, FilterEventsDispatcher {

  /**
   * With an unbounded buffer tryEmit never fails, but with no collectors the values are dropped.
   */
  override val selectedClinics = MutableSharedFlow<LaneState>(extraBufferCapacity = Int.MAX_VALUE)

  override fun onClinicSelected(selectedClinic: LaneState) {
    selectedClinics.tryEmit(selectedClinic)
  }
}
