/*
 * Hosts the PDF viewer: it gets a view model built for the destination, wires a file downloader
 * whose listener feeds results back as actions, and turns one-shot effects into snackbars,
 * downloads or a settings dialog. The collected state drives both the top bar actions and the
 * body, each crossfaded by state class. The bottom bar is a signing bar unless the screen sits
 * inside an embedded scaffold. Effects reach the UI only while the effect suppressor is off, and
 * the collector lives as long as the composition.
 */
package ui.pdfviewer

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.compose.navigationInject
import appbar.NavigationBar
import vt.backNavigationIcon
import components.AppSnackbar
import components.Progress
import config.BaseUrlProvider
import dialogs.AlertDialog
import dialogs.dialogButton
import app.attachments2.FileDownloader
import files.fileName
import files.url
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import st.LocalScaffoldMode
import me.ondoc.patient.core.navigation.Destination
import mvi.EffectSuppressor
import gu.ScaffoldMode
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import presentation.PdfViewerViewModel
import presentation.PdfViewerViewModel.Effect as PdfViewerEffect
import presentation.PdfViewerViewModel.Ui.Action as PdfViewerAction
import resources.R
import system.applySystemBars
import app.theme.AppColors
import theme.color
import app.R as AppR

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun PdfViewerScreen(
    destination: Destination.Documents.PdfViewer,
) {
    // The cast throws ClassCastException if the composition's context is not an Activity.
    val context = LocalContext.current as Activity

    // Koin creates or reuses the view model for the current owner and passes the destination as
    // its parameter.
    val viewModel: PdfViewerViewModel = koinViewModel {
        parametersOf(destination)
    }

    val navigator = navigationInject()
    val urlProvider: BaseUrlProvider = koinInject()

    // Remembered without keys, so the downloader below keeps one listener for the whole
    // composition; its callbacks turn download outcomes into FileReady or Failed actions, or into
    // a ShowMessage effect.
    val listener = remember {
        PdfDownloadListener(
            context,
            { },
            { file -> viewModel.dispatch(PdfViewerAction.FileReady(file)) },
            { throwable -> viewModel.dispatch(PdfViewerAction.Failed(throwable)) },
            { message -> viewModel.sendEffect(PdfViewerEffect.ShowMessage(message)) },
        )
    }
    // Also remembered without keys, so it keeps the first context and listener for as long as the
    // screen stays composed.
    val download = remember { FileDownloader(AppR.string.app_name, context, listener) }
    // Set true by the Dialog effect and handed to AlertDialog as its state holder.
    val dialog = remember { mutableStateOf(false) }

    val snackbarHostState = remember { SnackbarHostState() }
    val statusBarColor = AppColors.Background.color()
    val containerColor = AppColors.Background.color()
    val effectSuppressor: EffectSuppressor = koinInject()

    // Effect handling
    LaunchedEffect(Unit) {
        // Keyed on Unit, the collector starts once and is cancelled with the composition; onEach
        // handles effects one at a time, so a later effect waits while showSnackbar suspends until
        // the current snackbar is dismissed.
        viewModel.effects().onEach { effect ->
            // Effects are dropped while suppressed
            if (effectSuppressor.isSuppressed().value) return@onEach

            when (effect) {
                is PdfViewerEffect.ShowMessage -> snackbarHostState.showSnackbar(message = effect.message)
                PdfViewerEffect.Download -> {
                    // A null name becomes an empty string, while a null URL built from the base
                    // URL skips the download without any message.
                    val fileName = destination.fileModel.fileName().orEmpty()
                    val fileUrl = destination.fileModel.url(urlProvider.baseUrl())
                    if (fileUrl != null) {
                        download.startDownload(fileName, fileUrl, "File download")
                    }
                }
                PdfViewerEffect.Dialog -> dialog.value = true
            }
        }.launchIn(this)
    }

    // State is read through .value inside the lambdas below, so mostly those scopes recompose when
    // it changes.
    val state = viewModel.state().collectAsState()

    // Unlike the Activity cast above, this cast yields null for a context that is not a
    // ComponentActivity, and the system bar call is then skipped.
    val componentActivity = LocalContext.current as? ComponentActivity
    // Runs once, so the status bar colour taken at first composition is not reapplied if the theme
    // colour changes later.
    LaunchedEffect(Unit) {
        componentActivity?.applySystemBars(statusBarColor = statusBarColor.toArgb())
    }

    // Inside an embedded scaffold the bottom bar is replaced by an empty spacer
    val isEmbedded = LocalScaffoldMode.current is ScaffoldMode.Embedded

    // Both modes get the same top bar; the mode only matters inside NavigationBarContent.
    Scaffold(
        topBar = {
            when (destination.mode) {
                is Destination.Documents.PdfViewer.Mode.CUSTOM,
                is Destination.Documents.PdfViewer.Mode.FILE_ONLY -> AppColors.TopBar.NavigationBar(
                    stringResource(R.string.document),
                    backNavigationIcon(remember(viewModel) { DismissCallback(viewModel) }),
                ) {
                    NavigationBarContent(destination, state.value, context)
                }
            }
        },
        bottomBar = {
            if (isEmbedded) {
                Spacer(Modifier.height(0.dp))
            } else {
                SigningBar(destination)
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState, snackbar = { AppSnackbar(it) })
        },
        containerColor = containerColor,
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .consumeWindowInsets(padding)
                .imePadding(),
        ) {
            // Keyed by state class through ContentStateClassMapper, the body fades only when the
            // kind of state changes, for example Loading to Ready, and recomposes in place between
            // two Ready states.
            updateTransition(state.value, label = null).Crossfade(contentKey = ContentStateClassMapper) { contentState ->
                PdfViewerContent(
                    contentState = contentState,
                    viewer = destination,
                    viewModel = viewModel,
                )
            }
        }
    }
    Progress(false)

    // The dialog's strings are resolved only while it is shown; confirming navigates forward to
    // family settings.
    if (dialog.value) {
        val text = stringResource(R.string.documents_for_signature_no_profiles_desc_ios)
        val settings = stringResource(R.string.settings)
        AlertDialog(
            state = dialog,
            text = text,
            confirmButton = dialogButton(
                settings,
                onClick = { navigator.forwardTo(Destination.FamilySettings) },
            ),
            dismissButton = dialogButton(stringResource(R.string.ok)),
        )
    }
}
