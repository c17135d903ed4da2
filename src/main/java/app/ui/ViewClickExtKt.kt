package app.ui

import android.view.View

/**
 * Sets a click listener on the view with debouncing support.
 *
 * @param debounceIntervalMs The minimum time interval between valid clicks in milliseconds
 * @param listenerBlock The action to perform when a valid click occurs
 */
fun View.setDebouncedClickListener(
    debounceIntervalMs: Long,
    listenerBlock: (View) -> Unit,
) = setOnClickListener(
    DebouncedClickListener(
        interval = debounceIntervalMs,
        listenerBlock = listenerBlock,
    )
)
