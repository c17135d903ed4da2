package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Runs [effect] at once, in the composition, the first time the caller is composed. */
@Composable
fun ImmediateEffect(effect: () -> Unit) {
    remember { effect() }
}
