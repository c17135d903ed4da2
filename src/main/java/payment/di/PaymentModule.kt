package payment.di

import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import app.invoice.CardRemover
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import savedcards.DeleteSavedCardUseCase
import savedcards.DeleteSavedCardUseCaseImpl
import savedcards.MakeCardAsPrimaryUseCaseImpl

val module: Module = module {
    // One shared PaymentEndpoints proxy, created from the Retrofit that Koin provides.
    single<PaymentEndpoints> {
        get<Retrofit>().create(PaymentEndpoints::class.java)
    }
    factory<DeleteSavedCardUseCase> { DeleteSavedCardUseCaseImpl(get()) }
    factory<CardRemover> { MakeCardAsPrimaryUseCaseImpl(get()) }
}
