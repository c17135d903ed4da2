package screens

import android.os.Bundle

/** A fragment screen: the fragment class name [tag], which also tags the fragment, and its [arguments]. */
class FragmentScreen(val tag: String, val arguments: Bundle?)
