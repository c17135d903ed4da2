package app.root

import viewcontract.Factory

/**
 * State holder whose factory type is the CloseClicked event.
 */
internal interface HostActivityStateHolder : Factory<CloseClicked>
