/*
 * Registers a Koin singleton of DocsEndpoints created from the injected Retrofit instance.
 */
package app.docs.di

import me.ondoc.patient.libs.network.docs.data.DocsEndpoints
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val module: Module = module {
    single {
        get<Retrofit>().create(DocsEndpoints::class.java)
    }
}
