package app.documents.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.esia.auth.EsaiAuth
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import presentation.EsiaCheckViewModel

/**
 * The state-services check: the sign-in prompt; its button fetches the link of the destination's
 * mode, whose page opens in the browser (and the screen closes); a failure shows its message.
 */
@Composable
fun EsiaCheckScreen(destination: Destination.Documents.EsiaCheck) {
    val viewModel = koinViewModel<EsiaCheckViewModel>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is EsiaCheckViewModel.Effect.OpenUrl -> {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                    viewModel.onLinkOpened()
                }
                is EsiaCheckViewModel.Effect.ShowMessage ->
                    Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
            }
        }
    }
    EsaiAuth(state, viewModel::onAuthClicked)
}
