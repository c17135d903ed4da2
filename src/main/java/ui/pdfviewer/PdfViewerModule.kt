package ui.pdfviewer

import config.BaseUrlProvider
import me.ondoc.patient.core.navigation.Destination
import mvi.EffectSuppressor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import presentation.PdfViewerViewModel

/** The document viewer: its view model (built per destination) and what its screen injects. */
val pdfViewerModule = module {
    single { BaseUrlProvider(get()) }
    single { EffectSuppressor() }
    viewModel { params ->
        PdfViewerViewModel(params.get(), get(), get(), androidContext().cacheDir, get(Destination.qualifier()))
    }
}
