/*
 * File helpers for creating directories, looking up MIME types by extension, getting content URIs
 * through fileProviderUri and writing whole files.
 */
package app.android.ext

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

import app.logging.Logger

import java.io.File
import java.io.FileOutputStream

/**
 * Создает в директорию если она не существует.
 * @return true если все было создано, false иначе.
 */
fun File.ensureDirs(): Boolean {
    // mkdirs runs only when the path is missing, and false from it means the path could not be
    // created.
    if (!exists() && !mkdirs()) {
        Logger.logWarning("File::ensureDirs", "Can't create dirs path: $absolutePath")
        return false
    }
    return true
}

fun File.getMimeType(): String {
    // An unknown or missing extension gives an empty string.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
}

fun File.getUriForFile(context: Context, fileProviderAuthority: String): Uri {
    return fileProviderUri(context, fileProviderAuthority, this)
}

/**
 * Replaces any existing content, and use closes the stream even if write throws.
 */
fun File.writeBytes(byteArray: ByteArray) = FileOutputStream(this).use { it.write(byteArray) }
