/*
 * Resolves a named file under "datastore" in the app's internal files directory.
 */
package storage.files

import android.content.Context
import java.io.File

internal fun Context.dataStoreFile(fileName: String): File = File(
    applicationContext.filesDir,
    "datastore/$fileName",
)
