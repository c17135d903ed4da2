/*
 * Reduces the result of loading a document for signing. Loading is always cleared; a loaded
 * document with signature info then opens the PDF viewer in signing mode, and a failure sends a
 * ShowError action.
 */
package reducers

import app.documents.SignatureInfo
import me.ondoc.patient.core.navigation.Destination
import app.root.AppRootState
import app.root.AppRootViewModel
import app.root.AppRootViewModelImpl

internal fun AppRootViewModelImpl.reduceDocumentEvent(
  appState: AppRootState,
  event: AppRootViewModel.Event.Document,
): AppRootState =
  appState.copy(loading = false).also {
    when (event) {
      is AppRootViewModel.Event.Document.Loaded -> {
        // A document without signature info ends here, with loading cleared and no navigation.
        val args = event.document.signature ?: return@also
        navigation.forwardTo(
          Destination.Documents.PdfViewer(
            args = Destination.Documents.PdfViewer.Source.Signing(
              event.document.id,
              when (args.signType) {
                SignatureInfo.SignType.ESIA -> Destination.Documents.PdfViewer.Source.Signing.Mode.ESIA
                SignatureInfo.SignType.EMAIL_OR_PHONE -> Destination.Documents.PdfViewer.Source.Signing.Mode.SMS_OR_EMAIL
              }
            ),
            fileModel = args.file,
          ),
        )
      }

      is AppRootViewModel.Event.Document.LoadFailed -> sendAction(AppRootViewModel.Action.ShowError(event.message)).getOrThrow()
    }
  }
