/*
 * Lets an activity expose its screen host, which BaseFragment finds by casting.
 */
package app.fragment.base

interface ScreenHostProvider {
    val screenHost: ScreenHost
}
