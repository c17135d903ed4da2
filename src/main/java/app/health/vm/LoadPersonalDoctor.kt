/*
 * Invoking this object runs the view model's personal doctor fetch and returns its Result
 * unchanged.
 */
package app.health.vm

import doctor.PersonalDoctor

internal class LoadPersonalDoctor(
    private val viewModel: HealthViewModelImpl
) {
    suspend operator fun invoke(): Result<PersonalDoctor> {
        return viewModel.fetchPersonalDoctor()
    }
}
