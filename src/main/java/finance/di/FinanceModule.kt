package finance.di

import app.invoice.ClinicBalanceTopUp
import finance.replenish.domain.RequestDepositReplenishmentUseCaseImpl
import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The finance definitions that AppModules lists: the finance endpoints and the deposit top-up.
 * The code's own module file (finance/di/FinanceModuleKt.kt, still in src/pending) names view
 * models and repositories the code lacks; it replaces this one when they are in.
 */
val module: Module = module {
    single<FinanceEndpoints> { get<Retrofit>().create(FinanceEndpoints::class.java) }
    factory<ClinicBalanceTopUp> { RequestDepositReplenishmentUseCaseImpl(financesEndpoints = get()) }
}
