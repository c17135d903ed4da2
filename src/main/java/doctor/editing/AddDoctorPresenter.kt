/*
 * Holds three delegates built from the same router and action processor: one adds a doctor, one
 * resolves a city from coordinates, and one logs out. The fragment calls the first two directly,
 * and performLogout forwards to the third.
 */
package doctor.editing

import city.GetCityDelegate
import doctoradd.AddDoctorDelegate
import auth.flow.LogoutPresenter
import mvp.BaseStatefulPresenter as BasePresenter
import processing.ActionProcessor
import repository.AppRouter

class AddDoctorPresenter(
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<Any>() {

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    val addDoctorDelegate = AddDoctorDelegate<Any>(usecases, processor)

    val getCityDelegate = GetCityDelegate<Any>(usecases, processor)

    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)
}
