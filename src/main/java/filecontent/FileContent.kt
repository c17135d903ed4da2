/*
 * Displays a stored file in a Compose screen. The file is decoded once into a list of bitmaps: a
 * picture becomes one bitmap and a PDF one bitmap per page. These fill a scrolling column that
 * takes the height left by the optional download button.
 */
package filecontent

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import me.ondoc.patient.core.navigation.Destination
import resources.R
import java.io.File

/**
 * Shows [file]: a picture as it is, a PDF page by page. In FILE_ONLY mode a button under it calls
 * [download]; in CUSTOM mode the screen's bar holds the actions.
 */
@Composable
fun FileContent(
    mode: Destination.Documents.PdfViewer.Mode,
    file: File,
    image: Boolean,
    download: () -> Unit,
) {
    // The bitmaps are remembered per file and kind, so recomposition neither decodes nor renders
    // again; a new file or kind redoes the work during composition.
    val pages = remember(file, image) {
        // A picture that cannot be decoded gives null, and listOfNotNull turns that into an empty
        // list, so the column simply shows nothing.
        if (image) listOfNotNull(BitmapFactory.decodeFile(file.path)) else renderPdfPages(file)
    }
    Column(Modifier.fillMaxSize()) {
        // The weight gives the list only the height the button leaves, so a long PDF scrolls while
        // the button stays visible below it.
        LazyColumn(Modifier.weight(1f)) {
            items(pages) { page ->
                Image(page.asImageBitmap(), contentDescription = file.name, modifier = Modifier.fillMaxWidth().padding(8.dp))
            }
        }
        // Only FILE_ONLY mode adds the button; any other mode shows the file alone.
        if (mode is Destination.Documents.PdfViewer.Mode.FILE_ONLY) {
            Button(onClick = download, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                Text(stringResource(R.string.download))
            }
        }
    }
}

/** Each page of the PDF drawn on white. */
private fun renderPdfPages(file: File): List<Bitmap> =
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            (0 until renderer.pageCount).map { index ->
                renderer.openPage(index).use { page ->
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also { bitmap ->
                        bitmap.eraseColor(Color.WHITE)
                        // The bitmap is filled with white first so the page's blank areas show as
                        // white rather than transparent.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    }
