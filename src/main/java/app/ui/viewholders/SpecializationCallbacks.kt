/*
 * Receives a picked specialization as a Triple built from its view model.
 */
package app.ui.viewholders

interface SpecializationCallbacks {
    fun onSpecializationSelected(specialization: Triple<Long, String, List<String>?>)
}
