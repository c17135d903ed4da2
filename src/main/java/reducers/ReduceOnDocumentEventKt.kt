package reducers

import documents.SignatureInfo
import me.ondoc.patient.core.navigation.Destination
import root.AppRootContract
import root.AppRootContract.Event.DocumentEvent
import app.root.AppRootViewModelImpl
import root.ExaminationDetailsPresenter

/**
 * Loading is always cleared, whatever the outcome. Navigation runs as a side effect inside also,
 * and the cleared state is still returned.
 */
public fun AppRootViewModelImpl.reduceDocumentEvent(
  appState: ExaminationDetailsPresenter,
  event: DocumentEvent,
): ExaminationDetailsPresenter =
  appState.copy(loading = false).also {
    when (event) {
      is DocumentEvent.Loaded -> {
        // A document without signature info only clears loading. return@also leaves the lambda,
        // not the function.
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
            document = args.file,
          ),
        )
      }

      is DocumentEvent.LoadFailed -> sendSideEffect(AppRootContract.SideEffect.ShowError(event.message)).getOrThrow()
    }
  }
