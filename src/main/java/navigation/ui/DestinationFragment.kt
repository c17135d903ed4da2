/*
 * Plain-fragment version of the destination lookup in BindingDestinationFragment. The transition
 * from the arguments is applied to the view passed to onViewCreated, and a missing destination
 * throws the same way.
 */
package navigation.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment

abstract class DestinationFragment<Destination : Parcelable> : Fragment() {

    val destination: Destination
        get() = requireNotNull(requireArguments().getParcelable<Destination>("DESTINATION_KEY")) {
            "Failed to retrieve destination the screen ${this::class.simpleName} was opened with"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyScreenTransition(this, view)
    }
}
