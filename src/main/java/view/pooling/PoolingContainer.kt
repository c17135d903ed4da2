/*
 * Keeps pooling-container state on Android views through view tags. Each view gets a listener
 * holder the first time the holder is read, and a boolean tag marks a view as a pooling container.
 * Detach dispatch releases listeners either across the whole subtree or on direct children only.
 */
package view.pooling

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

private val PoolingContainerListenerHolderTag by lazy {
    R.id.pooling_container_listener_holder_tag
}

private val IsPoolingContainerTag by lazy { R.id.is_pooling_container_tag }

@SuppressLint("ExecutorRegistration")
fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    getPoolingContainerListenerHolder().addListener(listener)
}

fun View.dispatchDetach() {
    // allViews covers this view and every descendant, and the holder getter stores an empty holder
    // on any view that had none.
    allViews.forEach {
        it.getPoolingContainerListenerHolder().dispatchDetach()
    }
}

fun ViewGroup.dispatchDetachChildren() {
    children.forEach {
        it.getPoolingContainerListenerHolder().dispatchDetach()
    }
}

// The holder is created on first access and kept in the view's tag.
private fun View.getPoolingContainerListenerHolder(): PoolingContainerListenerHolder {
    return getTag(PoolingContainerListenerHolderTag) as PoolingContainerListenerHolder? ?: run {
        PoolingContainerListenerHolder().also {
            setTag(PoolingContainerListenerHolderTag, it)
        }
    }
}

var View.isPoolingContainer: Boolean
    get() = getTag(IsPoolingContainerTag) as? Boolean ?: false
    set(value) = setTag(IsPoolingContainerTag, value)

fun View.isWithinPoolingContainer(): Boolean =
    ancestors.any { it is View && it.isPoolingContainer }

@SuppressLint("ExecutorRegistration")
fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    getPoolingContainerListenerHolder().removeListener(listener)
}
