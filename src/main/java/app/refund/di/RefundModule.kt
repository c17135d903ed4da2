/*
 * Registers in Koin a single RefundEndpoints instance that is built from the container's Retrofit.
 * Because createdAtStart is false, it is created only when first requested.
 */
package app.refund.di

import me.ondoc.patient.libs.network.refund.data.RefundEndpoints
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val module: Module = module(createdAtStart = false) { declareModule(this) }

fun declareModule(module: Module) {
    with(module) {
        single<RefundEndpoints> { get<Retrofit>().create(RefundEndpoints::class.java) }
    }
}
