package navigation.ui

import androidx.fragment.app.Fragment

/**
 * findInitialFragment casts the host activity to this type.
 */
interface NavHostAwareActivity {
    /**
     * Fragment that hosts the navigation of this activity.
     */
    val navHostFragment: Fragment
}
