/*
 * Contract for receiving the overview action a user picked.
 */
package clinics.overview

interface ClinicActionListener {
    fun onActionChosen(action: ClinicsOverviewAction)
}
