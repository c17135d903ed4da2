package app.synetec

import app.clinic.chat.ClinicFavoriteAction
import app.clinic.chat.ClinicFavoriteEvents
import presenter.BasePresenter

/**
 * Логика экрана предоставлении данных для оформления заказа.
 */
class ConfirmationPresenter : BasePresenter<ClinicFavoriteAction>(), ConfirmationEvents, ClinicFavoriteEvents
