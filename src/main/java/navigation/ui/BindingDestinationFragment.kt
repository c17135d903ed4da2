/*
 * Base view-binding fragment for screens opened with a Parcelable destination stored under
 * "DESTINATION_KEY". Once the view exists, it applies the screen transition from the arguments to
 * the binding root, and it can find its ancestor directly under the nav host.
 */
package navigation.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseViewBindingFragment

abstract class BindingDestinationFragment<VB : ViewBinding, Destination : Parcelable>(
    layoutId: Int,
    vbFactory: (View) -> VB,
) : BaseViewBindingFragment<VB>(layoutId, vbFactory) {

    /**
     * Throws if the fragment has no arguments, and throws IllegalArgumentException with the class
     * name if the key is missing.
     */
    val destination: Destination
        get() = requireNotNull(requireArguments().getParcelable<Destination>("DESTINATION_KEY")) {
            "Failed to retrieve destination the screen ${this::class.simpleName} was opened with"
        }

    /**
     * Returns null when the fragment is inactive.
     */
    fun getInitialFragment(): Fragment? = findRootFragment(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyScreenTransition(this, viewBinding.root)
    }

    companion object
}
