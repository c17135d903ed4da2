package app.files

import androidx.fragment.app.Fragment

/** The authority of the app's file provider (the manifest's), which shares downloaded files. */
fun Fragment.fileProviderAuthority(): String = requireContext().packageName + ".fileprovider"
