package finance.di

import app.invoice.ClinicBalanceTopUp
import finance.replenish.domain.RequestDepositReplenishmentUseCaseImpl
import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The finance definitions that the code's own module (finance/di/FinanceModuleKt.kt) leaves out:
 * the finance endpoints and the deposit top-up.
 */
val financeEndpointsModule: Module = module {
    single<FinanceEndpoints> { get<Retrofit>().create(FinanceEndpoints::class.java) }
    factory<ClinicBalanceTopUp> { RequestDepositReplenishmentUseCaseImpl(financesEndpoints = get()) }
}
