/*
 * Lets the user pick an active treatment plan from the list provided by
 * BaseTreatmentPlansFragment. Tapping a plan stores it and opens a ProfileActionDialog for its id.
 * The dialog's answer arrives in onProfileAction, which does one of two things. It can return the
 * id to the caller with an OK result and close the screen, or it can open the plan through the
 * presenter's active plans delegate.
 */
package zenrevo

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import app.android.ext.closeScreen
import app.android.ext.resultOk
import fragmentext.setFragmentResult
import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import doctor.search.ProfileActionDialog
import doctor.search.ProfileActionListener
import strings.StringRes

class SelectActiveTreatmentPlansFragment : BaseTreatmentPlansFragment(), ProfileActionListener {

    /**
     * Kept so the view action can pass this plan's medical record id, since the dialog only hands
     * back the plan id.
     */
    var selectedPlan: ZenreVoViewModel? = null

    override fun onCreateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(strings.R.menu.add, menu)
    }

    override fun titleResource(): Int {
        return StringRes.treatment_plan_completed
    }

    override fun onShown() {

    }

    override fun onHidden() {

    }

    override fun onPlanSelected(model: ZenreVoViewModel) {
        selectedPlan = model
        ProfileActionDialog.newInstance(model.id, StringRes.add, StringRes.view)
            .show(childFragmentManager, "profile_action_dialog")
    }

    /**
     * When addMenuItem() returns null, the safe call leaves visibility unchanged.
     */
    override fun setAddVisible(canAdd: Boolean) {
        addMenuItem()?.isVisible = canAdd
    }

    override fun onProfileAction(profileId: Long, actionType: String) {
        if (actionType == "select") {
            returnSelectedId(profileId)
        } else if (actionType == "view") {
            // If no plan was stored, 0 is passed as the medical record id.
            presenter.activeTreatmentPlansDelegate.openTreatmentPlan(profileId, selectedPlan?.medicalRecordId ?: 0L)
        }
    }

    /**
     * The result goes out under the key extra::med_data_id before closeScreen runs.
     */
    private fun returnSelectedId(medDataId: Long) {
        setFragmentResult(
            resultOk(), Intent().apply {
                putExtra("extra::med_data_id", medDataId)
            }).also {
            closeScreen()
        }
    }
}
