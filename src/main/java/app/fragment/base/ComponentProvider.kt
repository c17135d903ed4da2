/*
 * Gives a host's HostComponents through one read-only property.
 */
package app.fragment.base

interface ComponentProvider {
    val components: HostComponents
}
