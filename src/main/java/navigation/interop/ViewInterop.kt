package navigation.interop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import app.navigation.compose.LocalDestinationController

/**
 * Hosts a fragment screen in Compose. [createView] inflates the screen's views and names the
 * container the fragment goes into; [attachFragment] places the fragment there, given its saved
 * state, the arguments and the holder it may keep the fragment in. The arguments carry the
 * current destination under "DESTINATION_KEY". When the screen leaves the composition the kept
 * fragment's state is saved and the fragment removed; the state is handed back when the screen
 * is composed again.
 */
@Composable
internal fun <B> ViewInterop(
    fillMaxSize: Boolean,
    createView: (LayoutInflater, ViewGroup, Boolean) -> Pair<B, View>,
    attachFragment: (B, Fragment.SavedState?, Bundle, MutableState<Fragment?>) -> Unit,
) {
    val destination = LocalDestinationController.current
    val holder = FragmentHolder(rememberSaveable { mutableStateOf<Fragment.SavedState?>(null) })
    val fragment = remember { mutableStateOf<Fragment?>(null) }

    AndroidView(
        modifier = if (fillMaxSize) Modifier.fillMaxSize() else Modifier,
        factory = { context ->
            FrameLayout(context).also { parent ->
                val (binding, container) = createView(LayoutInflater.from(context), parent, true)
                // Screens shown at once (during a transition) each get their own container.
                container.id = View.generateViewId()
                // The fragment is placed once the container is in the window, where its manager
                // finds it, and at once: a screen composed and left in the same frame (as when the
                // navigator pops to the start) would otherwise leave a pending fragment whose
                // container is gone.
                parent.doOnAttach {
                    attachFragment(binding, holder.state.value, bundleOf("DESTINATION_KEY" to destination), fragment)
                    fragment.value?.let { placed -> runCatching { placed.parentFragmentManager }.getOrNull()?.executePendingTransactions() }
                }
            }
        },
    )

    DisposableEffect(Unit) {
        onDispose {
            fragment.value?.takeIf { it.isAdded }?.let { kept ->
                val manager = kept.parentFragmentManager
                holder.state.value = manager.saveFragmentInstanceState(kept)
                manager.beginTransaction().remove(kept).commitAllowingStateLoss()
            }
            fragment.value = null
        }
    }
}
