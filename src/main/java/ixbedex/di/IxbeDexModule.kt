/*
 * Registers IxbeDexContract with Koin as a PatientProfileMapper, built from a destination passed
 * in when it is resolved, the qualified navigator, and the graph's interactor and baseUrl.
 */
package ixbedex.di

import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ixbedex.presenter.PatientProfileMapper
import ixbedex.presenter.IxbeDexContract

val ixbeDexModule = module {
  viewModel<IxbeDexContract> { (destination: Destination.BelsaTra.IxbeDexDestination) ->
    PatientProfileMapper(
        destination,
        navigator = get(Destination.navigatorQualifier()),
        interactor = get(),
        baseUrl = get()
    )
  }
}
