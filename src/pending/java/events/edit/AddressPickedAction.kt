package events.edit

import callbacks.ViewBinder
import eventeditor.ScreenAction

/**
 * Passes a null lat or lng through unchanged, so an address can lack coordinates.
 */
class AddressPickedAction(private val screen: ScreenAction) : ViewBinder<String, Double?, Double?, Unit> {

    override operator fun invoke(address: String, lat: Double?, lng: Double?) {
        screen.send(ScreenAction.Action.Click.AddressPicked(address, lat, lng))
    }
}
