package bundles

import android.os.Bundle
import androidx.core.os.bundleOf

/** Builds argument bundles from key-value pairs. */
object BundleBuilder {
    fun build(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
