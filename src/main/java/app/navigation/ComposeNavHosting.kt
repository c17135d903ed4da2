package app.navigation

import androidx.fragment.app.Fragment

/**
 * True for a fragment the Compose navigation placed as a screen: the interop host hands it the
 * opened destination under "DESTINATION_KEY" in its arguments.
 */
fun isHostedInComposeNav(fragment: Fragment): Boolean =
    fragment.arguments?.containsKey("DESTINATION_KEY") == true
