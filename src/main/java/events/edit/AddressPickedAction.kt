/*
 * Passes a picked address and its optional latitude and longitude to the event edit view model as
 * one AddressPicked action.
 */
package events.edit

import callbacks.ViewBinder
import eventedit.EventEditViewModel

class AddressPickedAction(private val screen: EventEditViewModel) : ViewBinder<String, Double?, Double?, Unit> {

    override operator fun invoke(address: String, lat: Double?, lng: Double?) {
        screen.dispatch(EventEditViewModel.Action.Ui.AddressPicked(address, lat, lng))
    }
}
