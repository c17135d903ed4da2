package app.ui

import android.content.res.Resources
import androidx.viewbinding.ViewBinding

/**
 * Retrieves the [resources][Resources] for this binding.
 */
val ViewBinding.resources: Resources
    get() = root.resources
