/*
 * Registers the Koin factory for the ESIA check view model, built from a destination supplied as a
 * parameter when it is resolved. The link fetcher is looked up by the mode's runtime class.
 */
package documents.esia.check

import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import presentation.EsiaCheckViewModel
import presentation.EsiaCheckViewModelImpl

val esiaCheckModule: Module = module {
    // Callers must pass the destination as the first parameter, or the destructuring fails.
    viewModel<EsiaCheckViewModel> { (destination: Destination.Documents.EsiaCheck) ->
        EsiaCheckViewModelImpl(
            navigator = get(Destination.qualifier()),
            data = destination,
            // The link fetcher is chosen by the concrete type of the check mode
            fetchEsiaAuthLink = get(TypeQualifier(destination.mode::class)) {
                // Forwards the same mode instance whose class selected the fetcher.
                parametersOf(destination.mode)
            }
        )
    }
}
