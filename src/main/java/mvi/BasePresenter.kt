package mvi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import viewcontract.EventHandler
import viewcontract.Factory

/** Keeps the last event that a screen sent, for those that read [flow]; screens send only [T]s. */
abstract class BasePresenter<T> : EventHandler, Factory<T> {

    private val lastEvent = MutableStateFlow<T?>(null)

    @Suppress("UNCHECKED_CAST")
    override fun onEvent(data: Any) {
        lastEvent.value = data as T
    }

    override fun flow(): StateFlow<T?> = lastEvent
}
