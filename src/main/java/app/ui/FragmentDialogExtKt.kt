package app.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import logging.debug

/**
 * Safely shows the DialogFragment by a given fragment if the fragment's state is not saved
 *
 * @param fragment The fragment that hosts the dialog fragment
 */
fun DialogFragment.showDialogSafely(fragment: Fragment) {
    "DialogFragmentExt".debug(
        "fragment.isStateSaved: ${fragment.isStateSaved}, " +
                "childFragmentManager.isStateSaved: ${fragment.childFragmentManager.isStateSaved}"
    )

    // show() commits a transaction, which throws once state is saved. Both the host and its child
    // manager are checked.
    if (!fragment.isStateSaved && !fragment.childFragmentManager.isStateSaved) {
        // With a null tag, the dialog cannot be looked up by tag later.
        show(fragment.childFragmentManager, /* tag = */ null)
    } else {
        "DialogFragmentExt".debug("Cannot show the dialog fragment as host fragment has already saved its state")
    }
}
