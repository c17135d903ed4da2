/*
 * Keeps the shared element behind a weak reference, so the holder does not keep it or its view
 * reachable.
 */
package app.navigation2

import java.lang.ref.WeakReference

internal class SharedElementHolderImpl : SharedElementHolder {
    private var sharedElementRef: WeakReference<SharedElement?> = WeakReference(null)

    override fun setSharedElement(sharedElement: SharedElement?) {
        sharedElementRef = WeakReference(sharedElement)
    }

    override fun getSharedElement(): SharedElement? {
        // Returns null once the element has been garbage-collected, even though one was set.
        return sharedElementRef.get()
    }
}
