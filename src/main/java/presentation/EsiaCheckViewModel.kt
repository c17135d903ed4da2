package presentation

import androidx.lifecycle.ViewModel
import app.navigation2.Navigator
import domain.esia.FetchEsiaAuthLink
import me.ondoc.patient.core.navigation.Destination

/** The state-services (ESIA) check's screen model. */
abstract class EsiaCheckViewModel : ViewModel()

/**
 * The check of [data]'s mode: [fetchEsiaAuthLink] is the link fetcher registered for that mode,
 * [navigator] the screens' navigator.
 */
class EsiaCheckViewModelImpl(
    private val navigator: Navigator<Destination>,
    private val data: Destination.Documents.EsiaCheck,
    private val fetchEsiaAuthLink: FetchEsiaAuthLink,
) : EsiaCheckViewModel()
