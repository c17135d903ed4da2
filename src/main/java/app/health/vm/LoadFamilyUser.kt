/*
 * Invoking this object loads the family user through the view model's familyUserInteractor and
 * returns that Result unchanged.
 */
package app.health.vm

import family.FamilyMember

internal class LoadFamilyUser(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<FamilyMember> {
        return viewModel.familyUserInteractor.loadFamilyUser()
    }
}
