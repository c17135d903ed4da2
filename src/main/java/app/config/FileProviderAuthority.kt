package app.config

import androidx.fragment.app.Fragment
import app.files.fileProviderAuthority as appFileProviderAuthority

/** The app's file provider, which shares downloaded files with other apps. */
fun Fragment.fileProviderAuthority(): String = appFileProviderAuthority()
