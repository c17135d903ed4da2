/*
 * Groups the navigation controller and activity-result receiver a host offers; either may be null.
 */
package app.fragment.base

import androidx.navigation.NavHostController

interface HostComponents {
    val navController: NavHostController?
    val activityResultInterop: ActivityResultReceiver?
}
