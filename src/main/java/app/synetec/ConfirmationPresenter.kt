/*
 * Forwards ClinicFavoriteAction events into a shared flow that events() exposes; events of every
 * other type are ignored.
 */
package app.synetec

import app.clinic.chat.ClinicFavoriteAction
import app.clinic.chat.ClinicFavoriteEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import presenter.BasePresenter

/**
 * Логика экрана предоставлении данных для оформления заказа.
 */
class ConfirmationPresenter : BasePresenter<ClinicFavoriteAction>(), ConfirmationEvents, ClinicFavoriteEvents {
    private val actions = MutableSharedFlow<ClinicFavoriteAction>(extraBufferCapacity = 16)

    override fun events(): Flow<ClinicFavoriteAction> = actions

    override fun onEvent(event: Any) {
        // tryEmit never suspends, so with no collector, or with a full 16-slot buffer, the action
        // is dropped.
        if (event is ClinicFavoriteAction) actions.tryEmit(event)
    }
}
