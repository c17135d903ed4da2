/*
 * Describes what an activity offers its fragments: toolbar setup and titles, a dialog that can be
 * shown and dismissed, host-level error and toast display, and hiding progress.
 */
package app.fragment.base

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.toolbar.ToolbarController

interface ScreenHost {
    val toolbarController: ToolbarController?

    fun setToolbar(toolbar: Toolbar)
    fun setTitle(@StringRes titleId: Int)
    fun setTitle(title: CharSequence)

    val isDialogShowing: Boolean

    fun showDialog()
    fun dismissDialog()

    fun showError(@StringRes errorResId: Int, errorMessage: CharSequence?, error: Throwable?)

    fun showToast(@StringRes messageResId: Int, message: CharSequence?)

    fun hideProgress()
}
