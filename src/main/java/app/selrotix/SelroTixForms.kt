package app.selrotix

import androidx.annotation.StringRes
import app.authflow.BaseBottomSheetDialog
import recycler.StableIdAdapter

// The calls the doctors-online sheet makes in other forms than their declarations.

/** The sheet's error by its title text or by the failure. */
fun BaseBottomSheetDialog.showError(@StringRes titleStringId: Int = -1, throwable: Throwable? = null) =
    showError(errorResId = titleStringId, error = throwable)

/** Marks the sheet's request as going on, or as over. */
fun BaseBottomSheetDialog.setDismissing(isDismissing: Boolean) {
    dismissed = isDismissing
}

/** Replaces a list's items. */
fun <T> StableIdAdapter<T>.setData(data: List<T>) = setItems(data)

/** The lists' item decoration: a divider between the rows. */
typealias Processor = recycler.DividerItemDecoration
