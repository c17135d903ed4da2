package ui.pdfviewer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.compose.navigationInject
import documents.esia.check.EsiaCheckMode
import me.ondoc.patient.core.navigation.Destination
import resources.R

/**
 * A document opened to be signed through the state services (ESIA): its sign button opens the ESIA
 * check of the document's consultation (the signed document's id is its event's). Nothing for any
 * other document.
 */
@Composable
internal fun SigningBar(destination: Destination.Documents.PdfViewer) {
    val signing = destination.args as? Destination.Documents.PdfViewer.Source.Signing ?: return
    if (signing.mode != Destination.Documents.PdfViewer.Source.Signing.Mode.ESIA) return
    val navigator = navigationInject()
    Button(
        onClick = { navigator.forwardTo(Destination.Documents.EsiaCheck(EsiaCheckMode.Event(signing.documentId))) },
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    ) {
        Text(stringResource(R.string.document_sign_esia))
    }
}
