package payment.di

import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val module: Module = module {
    // One shared PaymentEndpoints proxy, created from the Retrofit that Koin provides.
    single<PaymentEndpoints> {
        get<Retrofit>().create(PaymentEndpoints::class.java)
    }
}
