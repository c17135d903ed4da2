/*
 * Declares the one action a bonus feed card reports, an info tap.
 */
package app.clinic.feed

interface BonusFeedCallbacks {
    fun onInfoClick()
}
