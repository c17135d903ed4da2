package viewcontract

import kotlinx.coroutines.flow.StateFlow

/** Receives events of any type from a screen. */
interface EventHandler {
    fun onEvent(data: Any)
}

/** Gives the last event of type [T] received, null before the first. */
interface Factory<T> {
    fun flow(): StateFlow<T?>
}
