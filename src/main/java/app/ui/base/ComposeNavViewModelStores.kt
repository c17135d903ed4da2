package app.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import app.fragment.base.ComponentProvider
import app.navigation.isHostedInComposeNav

/**
 * Null means the caller keeps the fragment's own store.
 */
internal fun Fragment.fixViewModelScope(): ViewModelStore?
    = fixViewModelScopeForComposeNav()

// Inside compose navigation the store of the current, not yet destroyed back stack entry is used.
fun Fragment.fixViewModelScopeForComposeNav(): ViewModelStore? =
    if(isHostedInComposeNav(this)
        .not()) null
    else (requireActivity() as? ComponentProvider)?.components?.navController?.currentBackStackEntry
        ?.takeIf {
            // A destroyed entry is skipped, so its store is never handed out.
            it.lifecycle.currentState !=
                Lifecycle.State.DESTROYED
        }?.viewModelStore
