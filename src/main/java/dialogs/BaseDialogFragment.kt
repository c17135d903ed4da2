package dialogs

/** The dialogs' base: a plain dialog fragment, which is all its callers use. */
typealias BaseDialogFragment = androidx.fragment.app.DialogFragment
