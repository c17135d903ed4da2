/*
 * Builds the fragment screen for a WelsaVio destination, packing its launch type and feature type
 * into the fragment arguments.
 */
package app.welsavio

import androidx.core.os.bundleOf
import et.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

fun Destination.WelsaVio.asFragmentArgs(): FragmentScreen {
    val args =
        bundleOf(
            "launch_type" to type,
            "feature_type" to featureType
        )
    // The key is added only when true, so the fragment sees it as either absent or true.
    if (isOnlyMy)
        args.putBoolean("extra::is_only_my", true)
    return FragmentScreen(WelsaVioFragment::class.java.name, args)
}
