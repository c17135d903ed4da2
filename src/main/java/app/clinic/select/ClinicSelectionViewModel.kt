/*
 * Declares an abstract presenter over BlockState that is also a clinic selection event listener
 * and a block state factory.
 */
package app.clinic.select

import appointment.state.BlockState
import appointment.state.BlockStateFactory
import presenter.BasePresenter

abstract class ClinicSelectionViewModel : BasePresenter<BlockState>(), ClinicSelectionEventListener, BlockStateFactory {

}
