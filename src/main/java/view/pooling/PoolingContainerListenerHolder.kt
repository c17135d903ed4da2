package view.pooling

internal class PoolingContainerListenerHolder {

    private val listeners: ArrayList<PoolingContainerListener> = ArrayList()

    /**
     * An internal function to add a listener and associate it with the current view. Use the
     * `View.addPoolingContainerListener` function instead to add a listener.
     */
    fun addListener(listener: PoolingContainerListener) {
        // Duplicates are kept, so a listener added twice is released twice.
        listeners.add(listener)
    }

    /**
     * An internal function to notify listeners of a detach from their view. Use the
     * `View.dispatchDetach` function instead to notify listeners.
     */
    fun dispatchDetach() {
        // Releases run from newest to oldest. Going down by index lets a listener remove itself
        // without skipping others.
        for (i in listeners.indices.reversed()) {
            listeners[i].onRelease()
        }
    }

    /**
     * An internal function to remove a listener from the current view. Use the
     * `View.removePoolingContainerListener` function instead to remove a listener.
     */
    fun removeListener(listener: PoolingContainerListener) {
        // Removes only the first matching entry.
        listeners.remove(listener)
    }
}
