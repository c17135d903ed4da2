/*
 * Declares a single no-argument destroy() call for implementers to define.
 */
package app.common

interface Destroyable2 {

    fun destroy()
}
