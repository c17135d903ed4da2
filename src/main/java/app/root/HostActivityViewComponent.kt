package app.root

import mvi.BasePresenter

/**
 * One presenter serves as both the host event listener and the state holder.
 */
internal class HostActivityViewComponent : BasePresenter<CloseClicked>(), HostEventListener, HostActivityStateHolder
