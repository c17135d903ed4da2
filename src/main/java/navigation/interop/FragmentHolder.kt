/*
 * Wraps a Compose mutable state holding a fragment's saved state, initially null.
 */
package navigation.interop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment

public class FragmentHolder(
    public val state: MutableState<Fragment.SavedState?> = mutableStateOf(null)
)
