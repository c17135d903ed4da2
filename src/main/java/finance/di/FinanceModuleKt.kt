/*
 * Registers a Koin module that wires the finance screens. The deposit, balance and invoice payment
 * bindings are factories, so each lookup builds a new instance from the endpoints already in the
 * graph. The two view models are resolved through Koin's viewModel DSL. Each gets its navigator
 * under the Destination qualifier and its other dependencies by type.
 */
package finance.di

import app.invoice.InvoicePayment
import balance.BalanceRepository
import balance.BalanceRepositoryImpl
import balance.InvoicePaymentImpl
import deposit.DepositRepository
import deposit.DepositRepositoryImpl
import finances.FinanceViewModel
import finances.FinanceViewModelImpl
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import replenish.ReplenishViewModel
import replenish.ReplenishViewModelImpl

val module = module {
    // Each of these factories takes only endpoints, so it depends on an endpoints binding being
    // registered in another module.
    factory<DepositRepository> {
        DepositRepositoryImpl(
            endpoints = get(),
        )
    }
    factory<BalanceRepository> {
        BalanceRepositoryImpl(
            endpoints = get(),
        )
    }
    factory<InvoicePayment> {
        InvoicePaymentImpl(
            endpoints = get(),
        )
    }
    viewModel<FinanceViewModel> {
        FinanceViewModelImpl(
            navigator = get(Destination.qualifier()),
            balanceRepository = get(),
            familyRepository = get(),
            clinicRepository = get(),
            selectionHolder = get(),
            apiBaseUrl = get(),
        )
    }
    // The replenish destination must be passed as an injection parameter, for example with
    // parametersOf; without it, resolution of this view model fails.
    viewModel<ReplenishViewModel> { (args: Destination.CustomDestination.OtherCustoms.Finances.ReplenishDestination) ->
        ReplenishViewModelImpl(
            args = args,
            apiBaseUrl = get(),
            navigator = get(Destination.qualifier()),
            selectionHolder = get(),
            depositRepository = get(),
            familyRepository = get(),
        )
    }
}
