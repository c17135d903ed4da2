/*
 * Fragment whose view models live in the compose navigation entry's store when one is available.
 */
package app.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

abstract class ComposeNavFragment : Fragment() {

    final override val viewModelStore: ViewModelStore
        get() = fixViewModelScope() ?: super.viewModelStore
}
