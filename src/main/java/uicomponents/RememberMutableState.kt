package uicomponents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** A state kept across recompositions, starting at what [initial] gives. */
@Composable
fun <T> rememberMutableState(initial: () -> T): MutableState<T> = remember { mutableStateOf(initial()) }
