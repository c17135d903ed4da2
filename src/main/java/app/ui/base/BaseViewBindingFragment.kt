/*
 * Base fragment inflated from a layout id that binds its view through a delegate and reports each
 * start to ScreenTracker.
 */
package app.ui.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.viewbinding.ViewBinding
import app.logging.ScreenTracker
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.inject

@pn.e_2
abstract class BaseViewBindingFragment<VB : ViewBinding>(
    layoutId: Int,
    vbFactory: (View) -> VB
) : Fragment(layoutId) {

    val viewBinding: VB by viewBinding(vbFactory)

    private val screenTracker: ScreenTracker by inject()

    /**
     * Under compose navigation this uses the current back stack entry's store while that entry is
     * not destroyed; otherwise it uses the fragment's own store.
     */
    final override val viewModelStore: ViewModelStore
        get() = fixViewModelScope() ?: super.viewModelStore

    override fun onStart() {
        super.onStart()
        screenTracker.trackFragment(this)
    }
}
