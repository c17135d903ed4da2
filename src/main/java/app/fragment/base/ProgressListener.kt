/*
 * One callback that shows or hides a progress indicator according to its Boolean.
 */
package app.fragment.base

interface ProgressListener {
    fun setProgressVisible(visible: Boolean)
}
