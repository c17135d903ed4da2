/*
 * Holds a list presenter for monitored indicators, built from the given key-value storage and user
 * id provider.
 */
package app.monitoring.indicators

import app.monitoring.VeltaRoListPresenterImpl
import app.mvp.BasePresenter
import app.storage.KeyValueStorage
import app.user.UserIdProvider

class MonitoredIndicatorsViewModel(
    chest: KeyValueStorage,
    userLoggedIdProvider: UserIdProvider
) : BasePresenter<Any>() {

    val monitoredIndicators = VeltaRoListPresenterImpl<app.monitoring.VeltaRoListView>(
        chest = chest,
        userLoggedIdProvider = userLoggedIdProvider
    )

    override fun performLogout() {
    }
}
