package ui.pdfviewer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.compose.navigationInject
import app.signing.DocumentSigningViewModel
import documents.esia.check.EsiaCheckMode
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import resources.R

/**
 * A document opened to be signed through the state services (ESIA): its sign button opens the ESIA
 * check of the document's consultation (the signed document's id is its event's). One signed with a
 * code (email or phone): its sign button sends the code and opens the code screen. Nothing for any
 * other document.
 */
@Composable
internal fun SigningBar(destination: Destination.Documents.PdfViewer) {
    val signing = destination.args as? Destination.Documents.PdfViewer.Source.Signing ?: return
    if (signing.mode == Destination.Documents.PdfViewer.Source.Signing.Mode.SMS_OR_EMAIL) return CodeSigningBar(signing.documentId)
    val navigator = navigationInject()
    Button(
        onClick = { navigator.forwardTo(Destination.Documents.EsiaCheck(EsiaCheckMode.Event(signing.documentId))) },
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    ) {
        Text(stringResource(R.string.document_sign_esia))
    }
}

@Composable
private fun CodeSigningBar(documentId: Long) {
    val viewModel = koinViewModel<DocumentSigningViewModel> { parametersOf(documentId) }
    val error by viewModel.error().collectAsState()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        error?.let { Text(it) }
        Button(onClick = viewModel::sign, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.sign_code_button))
        }
    }
}
